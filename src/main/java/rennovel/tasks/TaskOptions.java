package rennovel.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Singleton;

import net.runelite.api.GroundObject;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;

@Singleton
public class TaskOptions
{
    private int targetX;
    private final Queue<WorldPoint> path = new LinkedList<>();
    private final List<WorldPoint> worldPoints = new ArrayList<>();
    private final List<WorldPoint> markedTiles = new ArrayList<>();
    private final List<GroundObject> groundObjects = new ArrayList<>();
    private final Map<GroundObject, Integer> primaryObjectLabels = new HashMap<>();
    private final Map<GroundObject, Integer> secondaryObjectLabels = new HashMap<>();
    private final List<Projectile> primaryProjectiles = new ArrayList<>();
    private final List<Projectile> secondaryProjectiles = new ArrayList<>();

    public void reset()
    {
        targetX = 0;
        path.clear();
        worldPoints.clear();
        markedTiles.clear();
        groundObjects.clear();
        primaryObjectLabels.clear();
        secondaryObjectLabels.clear();
        primaryProjectiles.clear();
        secondaryProjectiles.clear();
    }

    public void goToX(int x)
    {
        targetX = x;
    }

    public int getTargetX()
    {
        return targetX;
    }

    public int getMaxCount()
    {
        return targetX;
    }

    public Queue<WorldPoint> getPath()
    {
        return path;
    }

    public Iterable<WorldPoint> getWorldPoints()
    {
        return worldPoints;
    }

    public List<WorldPoint> getMarkedTiles()
    {
        return markedTiles;
    }

    public Iterable<GroundObject> getGroundObjects()
    {
        return groundObjects;
    }

    public Map<GroundObject, Integer> getPrimaryObjectLabels()
    {
        return primaryObjectLabels;
    }

    public Map<GroundObject, Integer> getSecondaryObjectLabels()
    {
        return secondaryObjectLabels;
    }

    public List<Projectile> getPrimaryProjectiles()
    {
        return primaryProjectiles;
    }

    public List<Projectile> getSecondaryProjectiles()
    {
        return secondaryProjectiles;
    }
}

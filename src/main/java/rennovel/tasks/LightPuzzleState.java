package rennovel.tasks;

import java.awt.Point;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.client.Static;

// A layout of the light puzzle (tiles 0-63 within its region): the tiles to clear, the mirror spots
// with the orientation each mirror must face, and where to stand to watch the light
public class LightPuzzleState
{
    private static final int PUZZLE_REGION = 14674;
    private static final int MIRROR_ID = 45455;

    private static final List<LightPuzzleState> LAYOUTS = List.of(
            new LightPuzzleState(List.of(new Point(30, 28)),
                    Map.of(new Point(28, 31), 512, new Point(28, 34), 1024, new Point(34, 36), 1536),
                    new Point(32, 26)),
            new LightPuzzleState(List.of(new Point(34, 28)),
                    Map.of(new Point(36, 31), 1536, new Point(36, 34), 0, new Point(30, 36), 512),
                    new Point(32, 26)));

    private final Collection<Point> moveTiles;
    private final Map<Point, Integer> rotatableSpots;
    private final Point standingSpot;

    private LightPuzzleState(Collection<Point> moveTiles, Map<Point, Integer> rotatableSpots, Point standingSpot)
    {
        this.moveTiles = moveTiles;
        this.rotatableSpots = rotatableSpots;
        this.standingSpot = standingSpot;
    }

    // The layout with a mirror on one of its spots (the others may still lack one), or null
    public static LightPuzzleState getCurrent()
    {
        for (LightPuzzleState layout : LAYOUTS)
        {
            if (layout.rotatableSpots.keySet().stream().anyMatch(spot -> !TileObjects.getAll(
                    o -> o.getId() == MIRROR_ID && o.getWorldLocation().equals(layout.toWorldPoint(spot))).isEmpty()))
            {
                return layout;
            }
        }
        return null;
    }

    public Collection<Point> getMoveTiles()
    {
        return moveTiles;
    }

    public Map<Point, Integer> getRotatableSpots()
    {
        return rotatableSpots;
    }

    public Point getStandingSpot()
    {
        return standingSpot;
    }

    public WorldPoint toWorldPoint(Point point)
    {
        Client client = Static.getClient();
        return BaseToaTask.toLocalWorldPoint(new RegionPoint(point.x, point.y, client.getPlane(), PUZZLE_REGION));
    }

    // Whether the point lies within the layout's tiles
    public boolean contains(WorldPoint point)
    {
        return rotatableSpots.keySet().stream().anyMatch(spot -> toWorldPoint(spot).equals(point))
                || moveTiles.stream().anyMatch(tile -> toWorldPoint(tile).equals(point));
    }

    @Override
    public String toString()
    {
        return "light puzzle " + rotatableSpots;
    }
}

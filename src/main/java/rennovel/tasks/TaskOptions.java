/*
 * Collects state from game events while the player is in the puzzle room or the Kephri room, and
 * hands it to the tasks as live collections. In the puzzle region, light tiles go to one list, and
 * lit plates go to the walk order when lit away from the player or to the player's presses when
 * lit under the player. Lit obelisks are kept once each by location, and Kephri-room projectiles
 * are split by whether they have an actor target. reset clears all of it, and as a singleton, the
 * same instance is seen by every task injected with it.
 */
package rennovel.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

// What the puzzle room (14162) shows, fed from its events: the plates lit in order (the order to walk,
// numbered as shown, and the plates the player pressed), the obelisks lit in order and the light
// puzzle's floor; and the projectiles of the Kephri room (14164), to a tile or to an actor.
@Singleton
public class TaskOptions
{
    private static final int PUZZLE_REGION = 14162;
    private static final int KEPHRI_REGION = 14164;
    private static final int LIT_PLATE = 45341;
    private static final int LIGHT_TILE = 45344;
    private static final int LIT_OBELISK = 11699;

    private final Client client;
    private final LocationTracker location;
    /**
     * Column set through goToX by PuzzleRoomTask.execute; getTargetX and getMaxCount both return
     * it, and reset sets it to 0.
     */
    private int targetX;
    /**
     * path and worldPoints receive the same plates in the same order; path is a queue a consumer
     * can poll, while worldPoints keeps the whole order.
     */
    private final Queue<WorldPoint> path = new LinkedList<>();
    private final List<WorldPoint> worldPoints = new ArrayList<>();
    private final List<WorldPoint> markedTiles = new ArrayList<>();
    private final List<GroundObject> groundObjects = new ArrayList<>();
    /**
     * Each label is the map size plus one at insertion, so plates are numbered 1, 2, 3 in the
     * order they light.
     */
    private final Map<GroundObject, Integer> primaryObjectLabels = new HashMap<>();
    private final Map<GroundObject, Integer> secondaryObjectLabels = new HashMap<>();
    private final List<Projectile> primaryProjectiles = new ArrayList<>();
    private final List<Projectile> secondaryProjectiles = new ArrayList<>();

    @Inject
    TaskOptions(Client client, LocationTracker location)
    {
        this.client = client;
        this.location = location;
    }

    @Subscribe
    public void onGroundObjectSpawned(GroundObjectSpawned event)
    {
        GroundObject object = event.getGroundObject();
        // Checked before anything is stored, so events from other regions leave the state alone.
        if (!location.isInRegion(PUZZLE_REGION))
        {
            return;
        }
        // A light tile is stored here and then leaves at the plate check below, since its id
        // differs.
        if (object.getId() == LIGHT_TILE)
        {
            groundObjects.add(object);
        }
        if (object.getId() != LIT_PLATE)
        {
            return;
        }
        WorldPoint plate = object.getWorldLocation();
        // Compared with the player's tile at the moment the plate appears, which separates the
        // player's presses from the shown order.
        if (plate.equals(client.getLocalPlayer().getWorldLocation()))
        {
            // lit by the player's step
            secondaryObjectLabels.put(object, secondaryObjectLabels.size() + 1);
            return;
        }
        // lit while the room shows the order
        path.add(plate);
        worldPoints.add(plate);
        // Example: the third plate lit away from the player gets label 3.
        primaryObjectLabels.put(object, primaryObjectLabels.size() + 1);
    }

    @Subscribe
    public void onNpcChanged(NpcChanged event)
    {
        WorldPoint obelisk = event.getNpc().getWorldLocation();
        // contains keeps each obelisk location once, even when that NPC changes again.
        if (event.getNpc().getId() == LIT_OBELISK && location.isInRegion(PUZZLE_REGION) && !markedTiles.contains(obelisk))
        {
            markedTiles.add(obelisk);
        }
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event)
    {
        Projectile projectile = event.getProjectile();
        // A null getInteracting() puts a projectile in primaryProjectiles, and any actor target
        // puts it in secondaryProjectiles; both lists grow until reset.
        if (location.isInRegion(KEPHRI_REGION))
        {
            (projectile.getInteracting() == null ? primaryProjectiles : secondaryProjectiles).add(projectile);
        }
    }

    public void reset()
    {
        // Clears each collection in place, so references already handed out by the getters stay
        // valid and see the empty state.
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

    /**
     * Same value as getTargetX; PuzzleRoomTask compares a subclass's count against it.
     */
    public int getMaxCount()
    {
        return targetX;
    }

    /**
     * The getters return the fields themselves, so callers see later events, and any change a
     * caller makes alters the shared state.
     */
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
        // PuzzleTask treats an empty map as the player not having pressed a plate yet.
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

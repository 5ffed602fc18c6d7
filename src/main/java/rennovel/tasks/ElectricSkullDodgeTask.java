package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging electric skull",
        blocking = true,
        priority = 30,
        register = true
)
public class ElectricSkullDodgeTask extends BaseTask
{
    private static final int spawnGraphicId = 1447;
    private static final int clearGraphicId = 2198;
    private static final int distanceThreshold = 4;
    private static final int walkingDelay = 35;
    private static final int despawnTicks = 5;

    private int expiryTick;
    private WorldPoint skullTile;

    @Inject
    protected ElectricSkullDodgeTask(Client client, RaidContext ctx, TOAConfig config)
    {
        super(client, ctx, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
    {
        return null;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event)
    {
        WorldPoint point = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());

        if (event.getGraphicsObject().getId() == spawnGraphicId)
        {
            if (point.distanceTo(Players.getLocal()) > distanceThreshold)
            {
                return;
            }

            skullTile = point;
            expiryTick = client.getTickCount() + despawnTicks;
        }
        else if (event.getGraphicsObject().getId() == clearGraphicId)
        {
            if (point.equals(skullTile))
            {
                skullTile = null;
            }
        }
    }

    /**
     * Calculates the nearest safe tile next to the skull tile.
     * A safe tile is one that is walkable, outside the boss's area, and not the skull tile.
     * @return The nearest safe tile or null if no safe tile is found.
     */
    private WorldPoint findNearestSafeTile() {
        // Generate adjacent tiles
        WorldPoint[] adjacent = new WorldPoint[] {
                skullTile.dx(-1),
                skullTile.dx(+1),
                skullTile.dy(-1),
                skullTile.dy(+1)
        };

        // Filter the tiles for safety and return the closest one
        return Stream.of(adjacent)
                .filter(tile -> !tile.equals(skullTile)) // Not the skull tile
                .filter(tile -> !getBoss().getWorldArea().contains(tile)) // Outside the boss's area
                .filter(Reachable::isWalkable) // Is walkable
                .min(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(Players.getLocal().getWorldLocation()))) // Find nearest
                .orElse(null); // Return null if no safe tile is found
    }

    /**
     * This is used if there are no safe tiles adjacent to the skull: picks a tile
     * around the player that is more than four tiles away from the skull center.
     * @return The nearest such tile or null if there is none.
     */
    private WorldPoint findFallbackTile() {
        return Players.getLocal().getWorldLocation()
                // Tiles around the player
                .createWorldArea(3)
                .toWorldPointList()
                .stream()
                // Safe from skull center
                .filter(tile -> tile.distanceTo(skullTile) > distanceThreshold)
                // Walkable
                .filter(Reachable::isWalkable)
                // Whichever is closest to the player
                .min(Comparator.comparingInt(tile -> tile.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    @Override
    public boolean execute()
    {
        if (skullTile == null || client.getTickCount() > expiryTick)
        {
            skullTile = null;
            return false;
        }

        int distance = skullTile.distanceTo(Players.getLocal().getWorldLocation());
        if (distance == 1 || distance > distanceThreshold)
        {
            // We are safe.
            return true;
        }

        setDelay(walkingDelay);

        // Try to find a close safe tile
        WorldPoint point = findNearestSafeTile();
        if (point == null)
        {
            // Find something safe
            point = findFallbackTile();
            if (point == null)
            {
                return false;
            }
        }
        Movement.setDestination(point);
        return true;
    }

    @Override
    public void reset()
    {
        super.reset();
        skullTile = null;
    }
}

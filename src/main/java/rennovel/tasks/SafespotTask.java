/*
 * Keeps the player on a safespot in region 15184, moving for a few ticks to one of two alternative
 * tiles when a warning graphic lands on the default tile. The graphics handler and execute share
 * ticksLeft and targetSafespot. The handler arms them. execute decrements ticksLeft on each call
 * and heads for the target while the count is positive, then falls back to the default tile. Tiles
 * are Point pairs turned into world tiles by toWorldPoint, and reset disarms both fields.
 */
package rennovel.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Moving to safespot",
        blocking = true,
        priority = 25,
        register = true
)
@Singleton
public class SafespotTask extends BaseTask
{
    private static final int firstGraphicId = 2236;
    private static final int secondGraphicId = 2235;

    private static final Point defaultSafespot = new Point(28, 37);
    private static final Point secondSafespot = new Point(29, 38);
    private static final Point firstSafespot = new Point(30, 37);

    private int ticksLeft;
    private Point targetSafespot;

    @Inject
    protected SafespotTask(Client client, RaidContext ctx, TOAConfig config)
    {
        super(client, ctx, config);
        ticksLeft = 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
    {
        return null;
    }

    // The Wardens' room, where SolidifyDodgeTask pauses this task
    @Override
    public int getRegionId()
    {
        return 15184;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event)
    {
        int id = event.getGraphicsObject().getId();
        if (id == firstGraphicId || id == secondGraphicId)
        {
            WorldPoint point = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());
            // Only graphics on exactly the default tile count; the same ids anywhere else are
            // ignored.
            if (point.equals(toWorldPoint(defaultSafespot)))
            {
                // The first id gives 6 calls at (30,37); the second gives 10 calls at (29,38).
                ticksLeft = (id == firstGraphicId) ? 6 : 10;
                targetSafespot = (id == firstGraphicId) ? firstSafespot : secondSafespot;
            }
        }
    }

    @Override
    public boolean execute()
    {
        WorldPoint worldPoint = toWorldPoint(defaultSafespot);
        if (ticksLeft > 0)
        {
            ticksLeft--;
            // With the second target the task waits first: ticksLeft 10 becomes 9 through 5 on
            // five calls that return false, and the sixth call (4) starts the move.
            if (targetSafespot == secondSafespot && ticksLeft > 4)
            {
                return false;
            }

            worldPoint = toWorldPoint(targetSafespot);
        }

        // Already standing on the safespot
        if (client.getLocalPlayer().getWorldLocation().equals(worldPoint))
        {
            return false;
        }

        // Don't move while a game object covers the safespot
        final WorldPoint point = worldPoint;
        // point is a final copy because the lambda may only capture effectively final locals, and
        // worldPoint is reassigned above.
        if (TileObjects.getAll(o -> o instanceof GameObject && ((GameObject) o).getWorldArea().contains(point)).size() > 0)
        {
            return false;
        }

        Movement.setDestination(worldPoint);
        return true;
    }

    @Override
    public void reset()
    {
        super.reset();
        targetSafespot = null;
        ticksLeft = 0;
    }
}

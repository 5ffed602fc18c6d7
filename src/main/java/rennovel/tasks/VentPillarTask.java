/*
 * Picks the nearest reachable object offering Repair or Neutralise and uses it. When the player
 * stands on a tile for which hasObjectAt holds, it first walks to the free tile nearest that
 * object instead. It returns false only when no such object is found.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

// Apmeken's puzzle room: once ToaTask has fetched the supplies, works the vents and pillars
@TaskDesc(name = "Fixing vents and pillars", priority = 10, blocking = true)
public class VentPillarTask extends ToaTask
{
    /**
     * An object offering either action qualifies, and interact is given both.
     */
    private static final String[] ACTIONS = {"Repair", "Neutralise"};

    @Inject
    protected VentPillarTask(Client client, RaidContext raidContext, TOAConfig config)
    {
        super(client, raidContext, config);
    }

    @Override
    public boolean isDone()
    {
        // Reachable.isInteractable keeps out objects the player cannot use from the current
        // position.
        TileObject target = TileObjects.getNearest(o -> o.hasAction(ACTIONS) && Reachable.isInteractable(o));
        if (target == null)
        {
            return false;
        }

        // off a hazard first, to the free tile nearest the target
        WorldPoint here = Players.getLocal().getWorldLocation();
        // The move takes this run; the object is used on a later run, once the player is off that
        // tile.
        if (hasObjectAt(here))
        {
            walkToTile(nearestFreeTile(here, target.getWorldLocation()));
            return true;
        }

        target.interact(ACTIONS);
        return true;
    }
}

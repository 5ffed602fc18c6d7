/*
 * Moves the player off any tile covered by the nearest Warden's area, using the same
 * closest-walkable-tile-outside search as SkullEvadeTask. It returns false when no Warden is
 * found, the Warden does not cover the player, or no walkable tile outside is found.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

// Steps out from under the Warden when it stands on the player (SafespotTask keeps the safespot itself)
@TaskDesc(name = "Moving out from under warden", priority = 25, blocking = true)
public class WardenSafespotTask extends WardenTask {

    @Inject
    protected WardenSafespotTask(Client client, RaidContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public boolean execute() {
        NPC warden = getNearestWarden();
        WorldPoint playerLoc = Players.getLocal().getWorldLocation();
        // The null check comes first because the area check needs the NPC.
        if (warden == null || !warden.getWorldArea().contains(playerLoc)) {
            return false;
        }

        // Null means no candidate passed the outside-and-walkable filters, so the task yields and
        // tries again on its next run.
        WorldPoint nextLoc = SkullEvadeTask.closestTileOutside(warden.getWorldArea(), playerLoc);
        if (nextLoc == null) {
            return false;
        }

        // Only the destination is set here; the walk carries on after the task returns.
        Movement.setDestination(nextLoc);
        return true;
    }
}

/*
 * Deals with the nearest living Volatile Baboon in region 15186. Within distance 1, the player
 * steps two tiles away from it on each axis. Otherwise it is attacked in the task's gear unless
 * the player already targets it. The task returns false when there is no baboon or the attack is
 * already under way.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

// Apmeken's puzzle room: a volatile baboon explodes next to the player, so it is attacked from
// a distance and stepped away from when it gets adjacent
@TaskDesc(name = "Dealing with volatile baboons", priority = 20, blocking = true)
public class VolatileBaboonTask extends BaseTask
{
    private static final String VOLATILE_BABOON = "Volatile Baboon";

    @Inject
    protected VolatileBaboonTask(Client client, RaidContext raidContext, TOAConfig config)
    {
        super(client, raidContext, config);
    }

    @Override
    public int getRegionId()
    {
        return 15186;
    }

    @Override
    public boolean execute()
    {
        NPC baboon = NPCs.getNearest(npc -> npc.getName().equals(VOLATILE_BABOON) && !npc.isDead());
        if (baboon == null)
        {
            return false;
        }

        Player local = Players.getLocal();
        WorldPoint here = local.getWorldLocation();
        WorldPoint from = baboon.getWorldLocation();
        // distanceTo below 2 means the baboon is on or next to the player's tile.
        if (baboon.distanceTo(local) < 2)
        {
            // signum gives -1, 0 or 1 per axis, so the step is two tiles away from the baboon, or
            // zero on an axis they share. With the player at (25,21) and the baboon at (26,20), dx
            // is 2*signum(-1) = -2 and dy is 2*signum(1) = 2, giving (23,23).
            Movement.setDestination(here.dx(2 * Integer.signum(here.getX() - from.getX()))
                    .dy(2 * Integer.signum(here.getY() - from.getY())));
            return true;
        }

        // The attack is not clicked again while the player already targets this baboon.
        if (local.getInteracting() == baboon)
        {
            return false;
        }

        // Gear goes on before the click so the attack is made in the configured setup.
        equipGear();
        baboon.interact("Attack");
        return true;
    }
}

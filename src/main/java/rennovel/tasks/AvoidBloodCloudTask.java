package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Avoiding Blood Cloud",
    priority = 15,
    blocking = true
)
public class AvoidBloodCloudTask extends ZebakCombatTask
{
    private static int[] constants;

    static
    {
        initConstants();
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    private static boolean intGreaterThan(int first, int second)
    {
        return first > second;
    }

    @Inject
    protected AvoidBloodCloudTask(Client client, RaidContext raidContext, TOAConfig configStore)
    {
        super(client, raidContext, configStore);
    }

    @Override
    public boolean runTask()
    {
        NPC npc = this.getNearestAttackable();
        if (isNull(npc))
        {
            return (constants[0] & 1) != 0;
        }
        else
        {
            Player local = Players.getLocal();
            if (intGreaterThan(npc.distanceTo(local), constants[1]))
            {
                return (constants[0] & 1) != 0;
            }
            else
            {
                // Walkable, unblocked tile nearby that is farthest from the npc
                WorldPoint destination = local.getWorldArea()
                    .offset(constants[2])
                    .toWorldPointList()
                    .stream()
                    .filter((tile) ->
                    {
                        return (!isZero(this.isBlockedAt(tile) ? 1 : 0) ? constants[0] : constants[3]) != 0;
                    })
                    .filter(Reachable::isWalkable)
                    .max(Comparator.comparingDouble((tile) ->
                    {
                        return tile.distanceTo2DHypotenuse(npc.getWorldLocation());
                    }))
                    .orElse(null);
                if (isNull(destination))
                {
                    return (constants[0] & 1) != 0;
                }
                else
                {
                    Movement.setDestination(this.findPathTo(local.getWorldLocation(), destination));
                    return (constants[3] & 1) != 0;
                }
            }
        }
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static void initConstants()
    {
        constants = new int[4];
        constants[0] = 0;
        constants[1] = "  ".length();
        constants[2] = "   ".length();
        constants[3] = " ".length();
    }
}

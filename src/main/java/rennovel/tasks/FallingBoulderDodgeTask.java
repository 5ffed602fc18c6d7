package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging falling boulder", priority = 5)
public class FallingBoulderDodgeTask extends BabaTask
{

    @Inject
    protected FallingBoulderDodgeTask(Client client, RaidContext context, TOAConfig configStore)
    {
        super(client, context, configStore);
    }

    @Override
    public boolean isActive()
    {
        final NPC babaMage = findNearestNpc();

        if (isNonNull(babaMage) &&
                !isNonZero(babaMage.getWorldArea().contains(Players.getLocal()) ? 1 : 0))
        {
            boolean isBoulderIncoming = s[0] != 0;

            for (GraphicsObject graphicsObject : client.getGraphicsObjects())
            {
                final WorldPoint graphicsLocation = WorldPoint.fromLocal(client, graphicsObject.getLocation());

                if (notEquals(graphicsObject.getId(), s[1]))
                {
                    continue;
                }

                if (greaterThan(graphicsObject.getFrame(), s[2]))
                {
                    continue;
                }

                if (isNonZero(graphicsLocation.equals(Players.getLocal().getWorldLocation()) ? 1 : 0))
                {
                    isBoulderIncoming = s[3] != 0;
                    break;
                }
            }

            if (isBoulderIncoming)
            {
                Movement.setDestination(Players.getLocal().getWorldLocation().dx(s[4]));
                return s[3] != 0;
            }
            return s[0] != 0;
        }
        return s[0] != 0;
    }

    private static boolean greaterThan(int val1, int val2)
    {
        return val1 > val2;
    }

    private static boolean isNonNull(Object obj)
    {
        return obj != null;
    }

    private static boolean notEquals(int val1, int val2)
    {
        return val1 != val2;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    /* CONSTANTS/GLOBAL FIELDS START */

    private static int[] s;

    static
    {
        initConstants();
    }

    private static void initConstants()
    {
        s = new int[5];
        s[0] = 0;
        s[1] = 2251;
        s[2] = 45;
        s[3] = 1;
        s[4] = -1;
    }

    /* CONSTANTS/GLOBAL FIELDS END */
}

package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Moving to center", priority = 30)
public class MoveToCenterTask extends ZebakCombatTask
{

    private static final RegionPoint centerPoint;
    private static int[] constants;

    @Inject
    protected MoveToCenterTask(Client client, RaidContext raidContext, TOAConfig config)
    {
        super(client, raidContext, config, AttackStyle.ATTACK);
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isLessOrEqual(int a, int b)
    {
        return a <= b;
    }

    @Override
    public boolean runTask()
    {
        if (isZero(isMechanicPhase() ? 1 : 0) && isNonZero(Combat.isSpecEnabled() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        if (isZero(getProjectileTargetPoints().isEmpty() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        WorldPoint nearestPoint = WorldPoint.toLocalInstance(client, centerPoint.toWorld())
                .stream()
                .min(Comparator.comparingInt(p -> p.distanceTo2D(playerLocation)))
                .orElse(null);

        if (isNull(nearestPoint))
        {
            return constants[0] != 0;
        }

        if (isLessOrEqual(nearestPoint.distanceTo(playerLocation), constants[1])
                && isGreaterOrEqual(playerLocation.getWorldX(), nearestPoint.getWorldX()))
        {
            return constants[0] != 0;
        }

        if (isNotNull(getNearestAttackable()))
        {
            return constants[0] != 0;
        }

        if (isNonZero(isBlockedAt(nearestPoint) ? 1 : 0))
        {
            return constants[0] != 0;
        }

        walkTo(nearestPoint, this::isInAttackRange);
        return constants[2] != 0;
    }

    private static void initConstants()
    {
        constants = new int[6];
        constants[0] = (0xf0 ^ 0x98 ^ (0x13 ^ 0x24)) & (114 + 26 - -4 + 8 ^ 27 + 96 - -35 + 41 ^ -" ".length());
        constants[1] = "  ".length();
        constants[2] = " ".length();
        constants[3] = 0x8a ^ 0x93;
        constants[4] = 0x6c ^ 0x73;
        constants[5] = ~0x282 & 0x3fd6;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isNotNull(Object value)
    {
        return value != null;
    }

    private static boolean isGreaterOrEqual(int a, int b)
    {
        return a >= b;
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    static
    {
        initConstants();
        centerPoint = new RegionPoint(
                constants[3], constants[4],
                constants[0], constants[5]);
    }
}

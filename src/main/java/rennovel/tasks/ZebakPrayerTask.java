package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling zebak prayers", priority = Integer.MAX_VALUE, register = true)
public class ZebakPrayerTask extends PrayerTask
{
    private static final int graphicsId;
    private static int[] constants;

    private Prayer currentPrayer = Prayer.PROTECT_FROM_MISSILES;
    private int graphicsTick;

    @Override
    public boolean shouldPray()
    {
        return this.rennoVel.nearestNpcMatches(npc ->
        {
            return (isNotEqual(npc.getId(), constants[7]) && !isEqual(npc.getId(), constants[8]) ? constants[9] : constants[3]) != 0;
        });
    }

    @Override
    public boolean isActive()
    {
        return constants[3] != 0;
    }

    @Override
    public int getRegionId()
    {
        return constants[2];
    }

    private static boolean isNotEqual(int a, int b)
    {
        return a != b;
    }

    private static boolean isEqual(int a, int b)
    {
        return a == b;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isGreater(int a, int b)
    {
        return a > b;
    }

    @Override
    public PrayerMode getMode()
    {
        return PrayerMode.FLICK;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event)
    {
        if (isEqual(event.getProjectile().getId(), constants[4]))
        {
            currentPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
        else if (isNonZero(WorldState.projectileIds.contains(event.getProjectile().getId()) ? 1 : 0))
        {
            currentPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event)
    {
        if (isEqual(event.getGraphicsObject().getId(), graphicsId))
        {
            graphicsTick = Static.getClient().getTickCount() + constants[6];
        }
    }

    @Override
    public List<Prayer> getTargetPrayers()
    {
        NPC zebak = rennoVel.getNearestNpc();
        if (isNull(zebak))
        {
            return List.of(getPrimaryPrayer(), currentPrayer);
        }

        // Health as a percentage of the health bar
        int healthPercent = zebak.getHealthRatio() * constants[0] / zebak.getHealthScale();

        // On the graphics tick, above the health threshold, pray magic
        if (isEqual(Static.getClient().getTickCount(), graphicsTick) && isGreater(healthPercent, constants[1]))
        {
            return List.of(getPrimaryPrayer(), Prayer.PROTECT_FROM_MAGIC);
        }

        return List.of(getPrimaryPrayer(), currentPrayer);
    }

    @Inject
    public ZebakPrayerTask(
            SquireRennoVel rennoVel,
            TOAConfig config)
    {
        super(rennoVel, config);
    }

    private static void initConstants()
    {
        constants = new int[10];
        constants[0] = 0x74 ^ 0x10;
        constants[1] = 0x9c ^ 0x85;
        constants[2] = -(~0x3c20 & 0x7e29) & (~1 & 0x7f5d);
        constants[3] = " ".length();
        constants[4] = -(~0x8a6 & 0x6bb7) & (~0x1440 & 0x7fd5);
        constants[5] = ~0x4a04 & 0x4b7d;
        constants[6] = "  ".length();
        constants[7] = ~0x4221 & 0x6ff3;
        constants[8] = ~0x200 & 0x2fd4;
        constants[9] = (0x6f ^ 0xf) & ~(0x65 ^ 5);
    }

    static
    {
        initConstants();
        graphicsId = constants[5];
    }
}

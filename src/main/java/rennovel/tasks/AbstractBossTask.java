package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class AbstractBossTask extends BaseTask
{
    private static final int regionId;

    private static final int graphicId;

    private static final int objectId;

    private static final int animationId;

    private static int[] constants;

    static
    {
        initConstants();
        graphicId = constants[13];
        regionId = constants[0];
        objectId = constants[3];
        animationId = constants[11];
    }

    private static boolean intEquals(int first, int second)
    {
        return first == second;
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    @Inject
    protected AbstractBossTask(Client client, RaidContext raidContext, TOAConfig configStore)
    {
        super(client, raidContext, configStore);
    }

    @Override
    public boolean isRoomActive()
    {
        int phase = this.getPhase();
        return intNotEquals(phase, constants[4]) && intNotEquals(phase, constants[5])
                && intNotEquals(phase, constants[6]) && !intEquals(phase, constants[7]) ? (constants[2] & 1) != 0
                : (constants[1] & 1) != 0;
    }

    @Override
    public boolean shouldHoldPosition()
    {
        int[] ids = new int[constants[1]];
        ids[constants[2]] = constants[3];
        return isNull(TileObjects.getNearest(ids)) && intAtMostZero(this.getPhase()) ? (constants[1] & 1) != 0
                : (constants[2] & 1) != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig()
    {
        return this.config.finalWardenSpec();
    }

    @Override
    public boolean isEnabled()
    {
        return constants[2] != 0;
    }

    // Lookup table of ids, indices and flags used by this task
    private static void initConstants()
    {
        constants = new int[14];
        constants[0] = 15696;
        constants[1] = " ".length();
        constants[2] = 0;
        constants[3] = 44942;
        constants[4] = 11761;
        constants[5] = 11762;
        constants[6] = 11763;
        constants[7] = 11764;
        constants[8] = 4;
        constants[9] = "  ".length();
        constants[10] = "   ".length();
        constants[11] = 9685;
        constants[12] = 6;
        constants[13] = 2251;
    }

    public NPC getNearestNpc() {
        int[] ids = new int[AbstractBossTask.constants[8]];
        ids[AbstractBossTask.constants[2]] = AbstractBossTask.constants[4];
        ids[AbstractBossTask.constants[1]] = AbstractBossTask.constants[5];
        ids[AbstractBossTask.constants[9]] = AbstractBossTask.constants[6];
        ids[AbstractBossTask.constants[10]] = AbstractBossTask.constants[7];
        return NPCs.getNearest(ids);
    }
    public boolean isSwapPhase() {
        return !intNotEquals(this.getPhase(), AbstractBossTask.constants[6]) ||
                intEquals(this.getPhase(), AbstractBossTask.constants[7]);
    }
    public Set<WorldPoint> getWarningTiles() {
        return this.getTilesByFrame(AbstractBossTask.constants[12]);
    }

    @Override
    public int getRegionId()
    {
        return regionId;
    }

    private static boolean isNotNull(Object value)
    {
        return value != null;
    }

    private static boolean intGreaterThan(int first, int second)
    {
        return first > second;
    }

    private static boolean intAtMostZero(int value)
    {
        return value <= 0;
    }

    public boolean isNpcAnimating()
    {
        NPC npc = this.getNearestNpc();
        return isNotNull(npc) && intEquals(npc.getAnimation(), animationId) ? (constants[1] & 1) != 0
                : (constants[2] & 1) != 0;
    }

    private static boolean intNotEquals(int first, int second)
    {
        return first != second;
    }

    public Set<WorldPoint> getTilesByFrame(int minFrame)
    {
        Set<WorldPoint> result = new HashSet<>();

        client.getGraphicsObjects().forEach(gfx -> {
            if (intEquals(gfx.getId(), graphicId) && intGreaterThan(gfx.getFrame(), minFrame))
            {
                result.add(WorldPoint.fromLocal(client, gfx.getLocation()));
            }
        });

        return result;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
    {
        return this.config.finalWardenGear();
    }
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

// A task of Akkha's room
public abstract class AkkhaRoomTask extends BaseTask
{
    private static final int AKKHA_REGION = 14676;
    private static final int[] AKKHA_IDS = {11790, 11791, 11792};
    // Akkha in the last phase, when the player circles her
    private static final int FINAL_AKKHA_ID = 11795;

    @Inject
    protected SpawnTracker spawnTracker;

    private int lastMoveTick;

    protected AkkhaRoomTask(Client client, RaidContext raidContext, TOAConfig config)
    {
        super(client, raidContext, config);
    }

    @Override
    public int getRegionId()
    {
        return AKKHA_REGION;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
    {
        return config.butterfly() ? config.mageGearAkkha() : config.rangeGearAkkha();
    }

    // Akkha's last phase is on
    public boolean isActive()
    {
        return NPCs.getNearest(FINAL_AKKHA_ID) != null;
    }

    public void onMoving()
    {
        lastMoveTick = client.getTickCount();
    }

    // The tiles to circle in the last phase, or null outside it
    public PuzzleLayout getLayout()
    {
        return isActive() ? PuzzleLayout.FINAL_PHASE : null;
    }

    public boolean isTargetValid(NPC npc)
    {
        return npc != null && !npc.isDead();
    }

    // Akkha while she can be attacked, else null
    public NPC getTarget()
    {
        NPC akkha = NPCs.getNearest(AKKHA_IDS);
        if (akkha == null)
        {
            akkha = NPCs.getNearest(FINAL_AKKHA_ID);
        }
        return isTargetValid(akkha) ? akkha : null;
    }

    // The element of the memory special shown next, or null
    public AttackType currentAttackType()
    {
        return spawnTracker.getPending().peek();
    }

    public boolean isInCombat()
    {
        return Players.getLocal().getInteracting() != null;
    }

    public List<NPC> getTrackedNpcs()
    {
        return spawnTracker.getNpcs();
    }

    public NPC getTrackedNpc()
    {
        return spawnTracker.getTrackedNpc();
    }

    public boolean isMoving()
    {
        return Players.getLocal().isMoving();
    }

    public void walkTo(WorldPoint point)
    {
        walkTo(point, tile -> true);
    }
}

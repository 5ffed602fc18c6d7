package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;

// Attacks Akkha while she can be reached; her last phase is fought by AttackAkkhaButterfly
@TaskDesc(name = "Attacking Akkha", priority = 10, blocking = true)
public class AkkhaTask extends AkkhaRoomTask
{
    @Inject
    protected AkkhaTask(Client client, RaidContext ctx, TOAConfig config)
    {
        super(client, ctx, config);
    }

    @Override
    public boolean execute()
    {
        NPC akkha = getTarget();
        if (isActive() || isInCombat() || !isTargetReachable(akkha))
        {
            return false;
        }
        equipGear();
        akkha.interact("Attack");
        return true;
    }
}

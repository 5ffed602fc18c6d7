package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

// Holds the player still while Akkha is away between her phases, with no element or shadow to deal with
@TaskDesc(name = "Waiting for Akkha", priority = 5, blocking = true)
public class AkkhaWaitTask extends AkkhaRoomTask
{
    @Inject
    protected AkkhaWaitTask(Client client, RaidContext ctx, TOAConfig config)
    {
        super(client, ctx, config);
    }

    @Override
    public boolean execute()
    {
        return getTarget() == null && currentAttackType() == null && getTrackedNpcs().isEmpty();
    }
}

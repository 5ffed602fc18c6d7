package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

// Claims what the nexus offers before the next path is entered
@TaskDesc(name = "Claiming in the nexus", priority = 25, blocking = true)
public class ClaimTask extends BaseToaTask {
    @Inject
    protected ClaimTask(Client client) {
        super(client);
    }

    @Override
    public boolean run() {
        if (!isInToaRegion()) {
            return false;
        }

        TileObject claimable = TileObjects.getNearest(o -> o.hasAction("Claim"));
        if (claimable == null) {
            return false;
        }

        claimable.interact("Claim");
        return true;
    }
}

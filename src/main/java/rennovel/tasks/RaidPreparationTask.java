package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.unethicalite.api.widgets.Prayers;

// Prepares for the next path in the nexus: prayers are turned off there to keep the points
@TaskDesc(name = "Preparing in the nexus", priority = 1000)
public class RaidPreparationTask extends BaseToaTask {
    @Inject
    protected RaidPreparationTask(Client client) {
        super(client);
    }

    @Override
    public boolean run() {
        if (!isInToaRegion() || !Prayers.anyActive()) {
            return false;
        }

        Prayers.disableAll();
        return true;
    }
}

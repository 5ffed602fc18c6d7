package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "RaidPreparationTask")
public class RaidPreparationTask extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

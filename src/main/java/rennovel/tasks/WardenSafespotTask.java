package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "WardenSafespotTask")
public class WardenSafespotTask extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "ClaimTask")
public class ClaimTask extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

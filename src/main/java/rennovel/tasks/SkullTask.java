package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "SkullTask")
public class SkullTask extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

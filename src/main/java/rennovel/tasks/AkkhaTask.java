package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "AkkhaTask")
public class AkkhaTask extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

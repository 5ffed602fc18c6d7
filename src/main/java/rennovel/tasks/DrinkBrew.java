package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "DrinkBrew")
public class DrinkBrew extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

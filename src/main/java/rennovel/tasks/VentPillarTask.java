package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "VentPillarTask")
public class VentPillarTask extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

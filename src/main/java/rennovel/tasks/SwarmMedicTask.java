package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "SwarmMedicTask")
public class SwarmMedicTask extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

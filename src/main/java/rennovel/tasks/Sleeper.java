package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "Sleeper")
@javax.inject.Singleton
public class Sleeper extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

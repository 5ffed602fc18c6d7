package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "DrinkPotion")
public class DrinkPotion extends Task
{
    @Override
    public boolean run()
    {
        return false;
    }
}

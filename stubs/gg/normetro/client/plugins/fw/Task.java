// Stand-in for the client's Task: one step the framework runs each game tick.
package gg.normetro.client.plugins.fw;

import net.unethicalite.client.Static;

public abstract class Task
{
    private int sleepTicks;

    public abstract boolean run();

    // the framework skips this task's run for that many ticks
    public void sleep(int ticks)
    {
        sleepTicks = Math.max(sleepTicks, ticks);
        Static.getClient().act(getClass().getSimpleName() + " sleeps " + ticks + " ticks");
    }

    boolean isSleeping()
    {
        if (sleepTicks > 0)
        {
            sleepTicks--;
            return true;
        }
        return false;
    }
}

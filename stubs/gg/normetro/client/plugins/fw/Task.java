// Stand-in for the client's Task: one step the framework runs each game tick.
package gg.normetro.client.plugins.fw;

import net.unethicalite.client.Static;

public abstract class Task
{
    // a pause shared by all tasks, in ticks, counted down by the framework
    private static int delay;
    private int sleepTicks;

    public static int getDelay()
    {
        return delay;
    }

    public static void setDelay(int ticks)
    {
        delay = ticks;
    }

    static void countDownDelay()
    {
        if (delay > 0)
        {
            delay--;
        }
    }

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

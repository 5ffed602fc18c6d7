// Stand-in for the client's Squire automation switch.
package gg.normetro.client;

import net.unethicalite.client.Static;

public class Squire
{
    private static boolean running = true;

    public static void stop()
    {
        running = false;
        Static.getClient().act("stop automation");
    }

    public static boolean isRunning()
    {
        return running;
    }
}

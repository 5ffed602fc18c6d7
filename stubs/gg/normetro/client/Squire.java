// Stand-in for the client's Squire automation switch.
package gg.normetro.client;

import net.unethicalite.client.Static;

public class Squire
{
    public static void stop()
    {
        Static.getClient().act("stop automation");
    }
}

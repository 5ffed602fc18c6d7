// Stand-in for the client's world list and world hopper.
package net.unethicalite.api.game;

import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public class Worlds
{
    public static World getCurrentWorld()
    {
        return Static.getClient().currentWorld;
    }

    // the first matching world of the list: the stand-in keeps the choice repeatable
    public static World getRandom(Predicate<World> filter)
    {
        return Static.getClient().worlds.stream().filter(filter).findFirst().orElse(null);
    }

    public static boolean isHopperOpen()
    {
        return Static.getClient().hopperOpen;
    }

    public static void openHopper()
    {
        Client client = Static.getClient();
        client.hopperOpen = true;
        client.act("open world hopper");
    }

    public static void hopTo(World world)
    {
        Client client = Static.getClient();
        client.currentWorld = world;
        client.act("hop to " + world);
    }
}

// Stand-in for the client's Movement: walking sets the destination (the player does not move by itself), and run.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
    public static void setDestination(WorldPoint point)
    {
        Client client = Static.getClient();
        client.destination = point;
        client.act("walk to " + point);
    }

    public static boolean walkTo(WorldPoint point)
    {
        setDestination(point);
        return true;
    }

    public static WorldPoint getDestination()
    {
        return Static.getClient().destination;
    }

    public static boolean isRunEnabled()
    {
        return Static.getClient().runEnabled;
    }

    public static void toggleRun()
    {
        Client client = Static.getClient();
        client.runEnabled = !client.runEnabled;
        client.act("toggle run " + (client.runEnabled ? "on" : "off"));
    }

    public static int getRunEnergy()
    {
        return Static.getClient().runEnergy;
    }

    public static boolean isStaminaBoosted()
    {
        return Static.getClient().staminaBoosted;
    }
}

// Stand-in for the client's Static accessors: the one running client and its item manager.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public class Static
{
    private static Client client;

    public static void setClient(Client running)
    {
        client = running;
    }

    public static Client getClient()
    {
        return client;
    }

    public static ItemManager getItemManager()
    {
        return new ItemManager(client);
    }
}

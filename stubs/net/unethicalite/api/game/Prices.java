// Stand-in for the client's price lookup: the client's price table, 0 when unknown.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Prices
{
    public static int getItemPrice(int itemId)
    {
        return Static.getClient().prices.getOrDefault(itemId, 0);
    }
}

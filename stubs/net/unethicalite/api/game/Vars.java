// Stand-in for the client's Vars: varbits and varps, 0 when unset.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars
{
    public static int getBit(int varbit)
    {
        return Static.getClient().getVarbitValue(varbit);
    }

    public static int getVarp(int varp)
    {
        return Static.getClient().varps.getOrDefault(varp, 0);
    }
}

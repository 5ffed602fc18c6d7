// Stand-in for the client's Bank state.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public class Bank
{
    public static boolean isOpen()
    {
        return Static.getClient().bankOpen;
    }

    public static boolean isPinWindowOpen()
    {
        return Static.getClient().pinWindowOpen;
    }
}

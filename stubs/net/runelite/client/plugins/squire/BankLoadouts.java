// Stand-in for the client's BankLoadouts: withdraws a loadout from the open bank.
package net.runelite.client.plugins.squire;

import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

public class BankLoadouts
{
    public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
    {
        Static.getClient().act("withdraw loadout " + loadout + " (" + retries + " retries)");
        return Boolean.TRUE;
    }
}

// Stand-in for the client's BankLoadouts: withdraws a loadout; it succeeds only while the bank is open and holds items.
package net.runelite.client.plugins.squire;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.client.Static;

public class BankLoadouts
{
    public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
    {
        Client client = Static.getClient();
        client.act("withdraw loadout " + loadout + " (" + retries + " retries)");
        return client.bankOpen && !client.bank.isEmpty();
    }
}

// Stand-in for the client's BankLoadout: a saved set of items to withdraw.
package net.runelite.client.plugins.squire.bankloadouts;

public class BankLoadout
{
    private final String name;
    private final boolean needsToBank;

    public BankLoadout(String name, boolean needsToBank)
    {
        this.name = name;
        this.needsToBank = needsToBank;
    }

    public boolean needsToBank()
    {
        return needsToBank;
    }

    @Override
    public String toString()
    {
        return name;
    }
}

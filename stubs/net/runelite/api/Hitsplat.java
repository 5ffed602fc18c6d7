// Stand-in for the client's Hitsplat.
package net.runelite.api;

public class Hitsplat
{
    private final int amount;
    private final boolean mine;

    /**
     * RuneLite derives isMine from the splat type.
     */
    public Hitsplat(int amount, boolean mine)
    {
        this.amount = amount;
        this.mine = mine;
    }

    public int getAmount()
    {
        return amount;
    }

    public boolean isMine()
    {
        return mine;
    }
}

// Stand-in for the client's RunePouch: whether one is carried and the rune count of each slot.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class RunePouch
{
    public static boolean hasPouch()
    {
        return Static.getClient().runePouch;
    }

    public enum RuneSlot
    {
        FIRST,
        SECOND,
        THIRD,
        FOURTH;

        public int getQuantity()
        {
            return Static.getClient().runePouchQuantities[ordinal()];
        }
    }
}

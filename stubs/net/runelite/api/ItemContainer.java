// Stand-in for the client's ItemContainer: a fixed row of item slots.
package net.runelite.api;

public class ItemContainer
{
    private final Item[] items;

    public ItemContainer(Item[] items)
    {
        this.items = items;
    }

    public Item[] getItems()
    {
        return items;
    }

    public Item getItem(int slot)
    {
        return slot >= 0 && slot < items.length ? items[slot] : null;
    }
}

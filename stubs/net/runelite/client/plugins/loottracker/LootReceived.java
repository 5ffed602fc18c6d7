// Stand-in for the client's LootReceived event.
package net.runelite.client.plugins.loottracker;

import java.util.Collection;
import net.runelite.client.game.ItemStack;

/**
 * Has only name and items, not the client's loot type.
 */
public class LootReceived
{
    private final String name;
    private final Collection<ItemStack> items;

    public LootReceived(String name, Collection<ItemStack> items)
    {
        this.name = name;
        this.items = items;
    }

    public String getName()
    {
        return name;
    }

    public Collection<ItemStack> getItems()
    {
        return items;
    }
}

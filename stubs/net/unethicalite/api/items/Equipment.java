// Stand-in for the client's worn equipment queries.
package net.unethicalite.api.items;

import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Equipment
{
    public static Item fromSlot(EquipmentInventorySlot slot)
    {
        return Static.getClient().equipment.get(slot);
    }

    public static boolean contains(Predicate<Item> filter)
    {
        return Static.getClient().equipment.values().stream().anyMatch(filter);
    }
}

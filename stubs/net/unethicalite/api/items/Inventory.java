// Stand-in for the client's inventory queries: up to 28 items in slot order.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Entities;
import net.unethicalite.client.Static;

public class Inventory
{
    private static List<Item> items()
    {
        return Static.getClient().inventory;
    }

    public static Item getFirst(Predicate<Item> filter)
    {
        return items().stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids)
    {
        return getFirst(i -> Entities.idIn(i.getId(), ids));
    }

    public static Item getFirst(String... names)
    {
        return getFirst(i -> Entities.nameIn(i.getName(), names));
    }

    public static List<Item> getAll(Predicate<Item> filter)
    {
        return items().stream().filter(filter).collect(Collectors.toList());
    }

    public static List<Item> getAll(int... ids)
    {
        return getAll(i -> Entities.idIn(i.getId(), ids));
    }

    public static boolean contains(Predicate<Item> filter)
    {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids)
    {
        return getFirst(ids) != null;
    }

    public static boolean contains(String... names)
    {
        return getFirst(names) != null;
    }

    public static int getCount(int id)
    {
        return items().stream().filter(i -> i.getId() == id).mapToInt(i -> i.quantity).sum();
    }

    public static boolean isFull()
    {
        return items().size() >= 28;
    }

    public static int getFreeSlots()
    {
        return 28 - items().size();
    }
}

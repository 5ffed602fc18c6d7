// Stand-in for the client's ground item queries.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
    public static List<TileItem> getAll()
    {
        return getAll(i -> true);
    }

    public static List<TileItem> getAll(Predicate<TileItem> filter)
    {
        return Entities.all(Static.getClient().tileItems, filter);
    }

    public static TileItem getNearest(int... ids)
    {
        return Entities.nearest(Static.getClient().tileItems, Players.getLocal().getWorldLocation(),
                TileItem::getWorldLocation, i -> Entities.idIn(i.getId(), ids));
    }
}

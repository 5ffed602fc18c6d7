// Stand-in for the client's scene object queries over the client's object list.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects
{
    private static List<TileObject> objects()
    {
        return Static.getClient().objects;
    }

    public static TileObject getNearest(WorldPoint from, Predicate<TileObject> filter)
    {
        return Entities.nearest(objects(), from, TileObject::getWorldLocation, filter);
    }

    public static TileObject getNearest(Predicate<TileObject> filter)
    {
        return getNearest(Players.getLocal().getWorldLocation(), filter);
    }

    public static TileObject getNearest(int... ids)
    {
        return getNearest(o -> Entities.idIn(o.getId(), ids));
    }

    public static TileObject getNearest(String... names)
    {
        return getNearest(o -> Entities.nameIn(o.getName(), names));
    }

    public static List<TileObject> getAll(Predicate<TileObject> filter)
    {
        return Entities.all(objects(), filter);
    }

    public static List<TileObject> getAll(int... ids)
    {
        return getAll(o -> Entities.idIn(o.getId(), ids));
    }

    public static List<TileObject> getAll(String... names)
    {
        return getAll(o -> Entities.nameIn(o.getName(), names));
    }

    public static TileObject getFirstAt(WorldPoint point, String... names)
    {
        return objects().stream()
                .filter(o -> o.getWorldLocation().equals(point) && Entities.nameIn(o.getName(), names))
                .findFirst().orElse(null);
    }
}

// Stand-in helper shared by the client's queries: nearest and all matches of the scene lists, id and name matching.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.coords.WorldPoint;

public final class Entities
{
    static <T> List<T> all(List<T> source, Predicate<? super T> filter)
    {
        return source.stream().filter(filter).collect(Collectors.toList());
    }

    static <T> T nearest(List<T> source, WorldPoint from, Function<T, WorldPoint> where, Predicate<? super T> filter)
    {
        return source.stream().filter(filter)
                .min(Comparator.comparingInt(t -> from.distanceTo(where.apply(t))))
                .orElse(null);
    }

    public static boolean idIn(int id, int... ids)
    {
        for (int i : ids)
        {
            if (i == id)
            {
                return true;
            }
        }
        return false;
    }

    public static boolean nameIn(String name, String... names)
    {
        if (name == null || name.isEmpty() || names == null)
        {
            return false;
        }
        for (String n : names)
        {
            if (name.equals(n))
            {
                return true;
            }
        }
        return false;
    }
}

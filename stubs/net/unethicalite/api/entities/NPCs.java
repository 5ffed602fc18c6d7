// Stand-in for the client's NPC queries over the client's NPC list.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPCs
{
    private static List<NPC> npcs()
    {
        return Static.getClient().npcs;
    }

    public static NPC getNearest(WorldPoint from, Predicate<NPC> filter)
    {
        return Entities.nearest(npcs(), from, NPC::getWorldLocation, filter);
    }

    public static NPC getNearest(Predicate<NPC> filter)
    {
        return getNearest(Players.getLocal().getWorldLocation(), filter);
    }

    public static NPC getNearest(int... ids)
    {
        return getNearest(n -> Entities.idIn(n.getId(), ids));
    }

    public static NPC getNearest(String... names)
    {
        return getNearest(n -> Entities.nameIn(n.getName(), names));
    }

    public static NPC getNearest(WorldPoint from, String... names)
    {
        return getNearest(from, n -> Entities.nameIn(n.getName(), names));
    }

    public static List<NPC> getAll(Predicate<NPC> filter)
    {
        return Entities.all(npcs(), filter);
    }

    public static List<NPC> getAll(int... ids)
    {
        return getAll(n -> Entities.idIn(n.getId(), ids));
    }
}

// Stand-in for the client's Reachable checks: every tile is walkable and every entity reachable,
// unless the client marks it blocked (an obstacle), unwalkable (no obstacle, as water) or unreachable.
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable
{
    public static boolean isWalkable(WorldPoint point)
    {
        return !isObstacle(point) && !Static.getClient().unwalkableTiles.contains(point);
    }

    public static boolean isObstacle(WorldPoint point)
    {
        return Static.getClient().blockedTiles.contains(point);
    }

    public static boolean isInteractable(Locatable target)
    {
        return target != null && !Static.getClient().unreachable.contains(target);
    }
}

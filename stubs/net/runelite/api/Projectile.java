// Stand-in for the client's Projectile: a missile flying to an actor or a tile.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Projectile
{
    public int id;
    public Actor interacting;
    public WorldPoint target;
    public int endCycle;

    public int getId()
    {
        return id;
    }

    public Actor getInteracting()
    {
        return interacting;
    }

    public LocalPoint getTarget()
    {
        WorldPoint to = target != null ? target : interacting != null ? interacting.getWorldLocation() : null;
        return to == null ? null : LocalPoint.fromWorld(Static.getClient(), to);
    }

    public int getEndCycle()
    {
        return endCycle;
    }
}

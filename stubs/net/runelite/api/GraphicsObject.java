// Stand-in for the client's GraphicsObject: a spot animation on a tile.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class GraphicsObject
{
    public int id;
    public int frame;
    public WorldPoint location = new WorldPoint(0, 0, 0);

    public GraphicsObject()
    {
    }

    public GraphicsObject(int id, WorldPoint location)
    {
        this.id = id;
        this.location = location;
    }

    public int getId()
    {
        return id;
    }

    public int getFrame()
    {
        return frame;
    }

    /**
     * Derived from the world point each call; RuneLite stores a LocalPoint.
     */
    public LocalPoint getLocation()
    {
        return LocalPoint.fromWorld(Static.getClient(), location);
    }
}

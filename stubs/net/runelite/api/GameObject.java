// Stand-in for the client's GameObject: a scene object that may cover several tiles.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;

public class GameObject extends TileObject
{
    public int width = 1;
    public int height = 1;
    public int orientation;

    public WorldArea getWorldArea()
    {
        return new WorldArea(location, width, height);
    }

    public int getOrientation()
    {
        return orientation;
    }
}

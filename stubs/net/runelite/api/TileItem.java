// Stand-in for the client's TileItem: an item lying on the ground.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileItem implements Locatable
{
    public int id;
    public String name = "";
    public int quantity = 1;
    public boolean tradable = true;
    public WorldPoint location = new WorldPoint(0, 0, 0);

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name == null ? "" : name;
    }

    public boolean isTradable()
    {
        return tradable;
    }

    @Override
    public WorldPoint getWorldLocation()
    {
        return location;
    }

    public void interact(String action)
    {
        // Only passes a text description to act, instead of sending a menu action.
        Static.getClient().act("ground item " + getName() + "(" + id + ")@" + location + " " + action);
    }
}

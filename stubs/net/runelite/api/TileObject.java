// Stand-in for the client's TileObject: a scene object on one tile; its state is set by the caller.
package net.runelite.api;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObject implements Locatable
{
    public int id;
    public String name = "";
    public WorldPoint location = new WorldPoint(0, 0, 0);
    public final List<String> actions = new ArrayList<>();

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name == null ? "" : name;
    }

    @Override
    public WorldPoint getWorldLocation()
    {
        return location;
    }

    public int getWorldX()
    {
        return location.getX();
    }

    public boolean hasAction(String... wanted)
    {
        return Item.anyIn(actions, wanted);
    }

    public void interact(String... chosen)
    {
        // Only passes a text description of this object and the chosen actions to act, where the
        // client's interact sends a menu action.
        Static.getClient().act("object " + this + " " + Arrays.toString(chosen));
    }

    public Polygon getCanvasTilePoly()
    {
        return Perspective.getCanvasTilePoly(Static.getClient(), LocalPoint.fromWorld(Static.getClient(), location));
    }

    @Override
    public String toString()
    {
        return getName() + "(" + id + ")@" + location;
    }
}

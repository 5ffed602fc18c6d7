// Stand-in for the client's Actor: a creature in the scene; its state is set by the caller.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class Actor implements Locatable
{
    public int id = -1;
    public String name = "";
    public WorldPoint location = new WorldPoint(0, 0, 0);
    public int size = 1;
    public int animation = -1;
    public int graphic = -1;
    public boolean dead;
    public Actor interacting;

    public int getId()
    {
        return id;
    }

    /**
     * A null name gives an empty string here, while RuneLite's Actor.getName can return null.
     */
    public String getName()
    {
        return name == null ? "" : name;
    }

    public int getAnimation()
    {
        return animation;
    }

    public boolean isDead()
    {
        return dead;
    }

    public boolean isAnimating()
    {
        return animation != -1;
    }

    public int getGraphic()
    {
        return graphic;
    }

    public Actor getInteracting()
    {
        return interacting;
    }

    @Override
    public WorldPoint getWorldLocation()
    {
        return location;
    }

    public WorldArea getWorldArea()
    {
        return new WorldArea(location, size, size);
    }

    public int getWorldX()
    {
        return location.getX();
    }

    public int getWorldY()
    {
        return location.getY();
    }

    public int distanceTo(WorldPoint point)
    {
        return location.distanceTo(point);
    }

    public int distanceTo(Locatable other)
    {
        return location.distanceTo(other.getWorldLocation());
    }

    @Override
    public String toString()
    {
        return getName() + "(" + id + ")@" + location;
    }
}

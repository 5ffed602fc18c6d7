// Stand-in for the client's NPC.
package net.runelite.api;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class NPC extends Actor
{
    public int index;
    public int orientation;
    public int animationFrame;
    public final List<String> actions = new ArrayList<>();

    public NPC()
    {
    }

    public NPC(int id, String name, WorldPoint location)
    {
        this.id = id;
        this.name = name;
        this.location = location;
    }

    public int getIndex()
    {
        return index;
    }

    public int getOrientation()
    {
        return orientation;
    }

    public int getAnimationFrame()
    {
        return animationFrame;
    }

    /**
     * This is a fixed 30 of 30 while alive and 0 when dead, whereas RuneLite gives -1 when no
     * health bar shows.
     */
    public int getHealthRatio()
    {
        return dead ? 0 : 30;
    }

    public int getHealthScale()
    {
        return 30;
    }

    public Shape getConvexHull()
    {
        return Perspective.getCanvasAreaPoly(Static.getClient(), getWorldArea());
    }

    public boolean hasAction(String... wanted)
    {
        return Item.anyIn(actions, wanted);
    }

    public void interact(String action)
    {
        Static.getClient().act("npc " + this + " " + action);
    }
}

// Stand-in for the client's HitsplatApplied event.
package net.runelite.api.events;

import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;

/**
 * Both values are fixed at construction here, unlike RuneLite's event, which also has setActor and
 * setHitsplat.
 */
public class HitsplatApplied
{
    private final Actor actor;
    private final Hitsplat hitsplat;

    public HitsplatApplied(Actor actor, Hitsplat hitsplat)
    {
        this.actor = actor;
        this.hitsplat = hitsplat;
    }

    public Actor getActor()
    {
        return actor;
    }

    public Hitsplat getHitsplat()
    {
        return hitsplat;
    }
}

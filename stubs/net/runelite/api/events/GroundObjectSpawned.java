// Stand-in for the client's GroundObjectSpawned event.
package net.runelite.api.events;

import net.runelite.api.GroundObject;

/**
 * Carries no tile, unlike the client's event, which also gives it.
 */
public class GroundObjectSpawned
{
    private final GroundObject groundObject;

    public GroundObjectSpawned(GroundObject groundObject)
    {
        this.groundObject = groundObject;
    }

    public GroundObject getGroundObject()
    {
        return groundObject;
    }
}

// Stand-in for the client's GroundObject: a flat object on a tile's floor.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.unethicalite.client.Static;

public class GroundObject extends TileObject
{
    public LocalPoint getLocalLocation()
    {
        return LocalPoint.fromWorld(Static.getClient(), location);
    }
}

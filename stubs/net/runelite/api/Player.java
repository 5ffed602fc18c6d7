// Stand-in for the client's Player.
package net.runelite.api;

import java.util.HashSet;
import java.util.Set;
import net.runelite.api.coords.LocalPoint;
import net.unethicalite.client.Static;

/**
 * Gives a tile centre, unlike the client's sub-tile position while walking.
 */
public class Player extends Actor
{
    public boolean moving;
    public int poseAnimation = 808;
    public final Set<Integer> spotAnims = new HashSet<>();

    public boolean isMoving()
    {
        return moving;
    }

    public int getPoseAnimation()
    {
        return poseAnimation;
    }

    public boolean hasSpotAnim(int graphicId)
    {
        return spotAnims.contains(graphicId);
    }

    public LocalPoint getLocalLocation()
    {
        return LocalPoint.fromWorld(Static.getClient(), location);
    }
}

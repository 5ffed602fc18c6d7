// Stand-in for the client's LocalPoint: a point in the loaded scene, 128 units per tile, tile centre at +64.
package net.runelite.api.coords;

import net.runelite.api.Client;

public class LocalPoint
{
    private final int x;
    private final int y;

    public LocalPoint(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public static LocalPoint fromWorld(Client client, WorldPoint point)
    {
        // A null point gives null here, while the client's version reads its plane first and so
        // throws.
        if (point == null || point.getPlane() != client.getPlane())
        {
            return null;
        }
        int sceneX = point.getX() - client.getBaseX();
        int sceneY = point.getY() - client.getBaseY();
        if (sceneX < 0 || sceneY < 0 || sceneX >= Client.SCENE_SIZE || sceneY >= Client.SCENE_SIZE)
        {
            return null;
        }
        return new LocalPoint((sceneX << 7) + 64, (sceneY << 7) + 64);
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getSceneX()
    {
        return x >> 7;
    }

    public int getSceneY()
    {
        return y >> 7;
    }
}

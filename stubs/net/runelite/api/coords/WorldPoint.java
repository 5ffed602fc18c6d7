// Stand-in for the client's WorldPoint: a tile of the world, equal by value.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

public class WorldPoint implements Locatable
{
    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane)
    {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public static WorldPoint fromLocal(Client client, LocalPoint point)
    {
        return new WorldPoint(client.getBaseX() + point.getSceneX(), client.getBaseY() + point.getSceneY(), client.getPlane());
    }

    public static WorldPoint fromLocalInstance(Client client, LocalPoint point)
    {
        // Returns the scene tile as it stands, with no instance mapping; the client's version maps
        // an instanced tile back to its template tile, so inside an instance the two differ.
        return fromLocal(client, point);
    }

    public static WorldPoint fromScene(Client client, int sceneX, int sceneY, int plane)
    {
        return new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY, plane);
    }

    // the stand-in keeps no instance templates: a point stands for itself
    public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint point)
    {
        return Collections.singletonList(point);
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWorldX()
    {
        return x;
    }

    public int getWorldY()
    {
        return y;
    }

    public int getPlane()
    {
        return plane;
    }

    public int getRegionID()
    {
        return (x >> 6) << 8 | (y >> 6);
    }

    @Override
    public WorldPoint getWorldLocation()
    {
        return this;
    }

    public WorldPoint dx(int d)
    {
        return new WorldPoint(x + d, y, plane);
    }

    public WorldPoint dy(int d)
    {
        return new WorldPoint(x, y + d, plane);
    }

    public WorldArea toWorldArea()
    {
        return new WorldArea(this, 1, 1);
    }

    public WorldArea createWorldArea(int radius)
    {
        return new WorldArea(x - radius, y - radius, 2 * radius + 1, 2 * radius + 1, plane);
    }

    public WorldArea createWorldArea(int width, int height)
    {
        return new WorldArea(this, width, height);
    }

    public int distanceTo(WorldPoint other)
    {
        return other.plane != plane ? Integer.MAX_VALUE : distanceTo2D(other);
    }

    public int distanceTo(Locatable other)
    {
        return distanceTo(other.getWorldLocation());
    }

    public int distanceTo2D(WorldPoint other)
    {
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public float distanceTo2DHypotenuse(WorldPoint other)
    {
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    public float distanceToHypotenuse(WorldPoint other)
    {
        return other.plane != plane ? Float.MAX_VALUE : distanceTo2DHypotenuse(other);
    }

    // length of the straight walk to the point; the stand-in has no collision map
    public int distanceToPath(Client client, WorldPoint other)
    {
        return distanceTo(other);
    }

    public List<WorldPoint> pathTo(Client client, WorldPoint other)
    {
        List<WorldPoint> path = new ArrayList<>();
        WorldPoint at = this;
        path.add(at);
        while (!at.equals(other) && at.plane == other.plane)
        {
            at = new WorldPoint(at.x + Integer.signum(other.x - at.x), at.y + Integer.signum(other.y - at.y), plane);
            path.add(at);
        }
        return path;
    }

    public boolean isInScene(Client client)
    {
        int sceneX = x - client.getBaseX();
        int sceneY = y - client.getBaseY();
        return sceneX >= 0 && sceneY >= 0 && sceneX < Client.SCENE_SIZE && sceneY < Client.SCENE_SIZE;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y && ((WorldPoint) o).plane == plane;
    }

    @Override
    public int hashCode()
    {
        return (x * 31 + y) * 31 + plane;
    }

    @Override
    public String toString()
    {
        // Prints "(x, y, plane)", unlike the client's Lombok text "WorldPoint(x=…, y=…, plane=…)";
        // the descriptions that TileObject and TileItem pass to act embed this form.
        return "(" + x + ", " + y + ", " + plane + ")";
    }
}

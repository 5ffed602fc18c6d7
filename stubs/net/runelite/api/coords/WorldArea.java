// Stand-in for the client's WorldArea: a rectangle of tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Locatable;

public class WorldArea
{
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    public WorldArea(WorldPoint southWest, int width, int height)
    {
        this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getPlane()
    {
        return plane;
    }

    public List<WorldPoint> toWorldPointList()
    {
        List<WorldPoint> points = new ArrayList<>();
        for (int dx = 0; dx < width; dx++)
        {
            for (int dy = 0; dy < height; dy++)
            {
                points.add(new WorldPoint(x + dx, y + dy, plane));
            }
        }
        return points;
    }

    public WorldArea offset(int n)
    {
        return new WorldArea(x - n, y - n, width + 2 * n, height + 2 * n, plane);
    }

    public WorldPoint getCenter()
    {
        return new WorldPoint(x + (width - 1) / 2, y + (height - 1) / 2, plane);
    }

    public boolean contains(WorldPoint point)
    {
        return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
                && point.getY() >= y && point.getY() < y + height;
    }

    public boolean contains(Locatable locatable)
    {
        return contains(locatable.getWorldLocation());
    }

    public boolean isInMeleeDistance(WorldPoint point)
    {
        if (contains(point) || point.getPlane() != plane)
        {
            return false;
        }
        boolean besideX = point.getX() == x - 1 || point.getX() == x + width;
        boolean besideY = point.getY() == y - 1 || point.getY() == y + height;
        boolean withinX = point.getX() >= x && point.getX() < x + width;
        boolean withinY = point.getY() >= y && point.getY() < y + height;
        return besideX && withinY || besideY && withinX;
    }

    public int distanceTo(Locatable locatable)
    {
        WorldPoint point = locatable.getWorldLocation();
        return point.getPlane() != plane ? Integer.MAX_VALUE : distanceTo2D(point);
    }

    public int distanceTo2D(WorldPoint point)
    {
        int dx = point.getX() < x ? x - point.getX() : Math.max(0, point.getX() - (x + width - 1));
        int dy = point.getY() < y ? y - point.getY() : Math.max(0, point.getY() - (y + height - 1));
        return Math.max(dx, dy);
    }
}

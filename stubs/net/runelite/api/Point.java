// Stand-in for the client's Point: a 2D point (canvas or region-local).
package net.runelite.api;

public class Point
{
    private final int x;
    private final int y;

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode()
    {
        return x * 31 + y;
    }

    @Override
    public String toString()
    {
        // Prints "(x, y)", unlike the client's Lombok form "Point(x=…, y=…)".
        return "(" + x + ", " + y + ")";
    }
}

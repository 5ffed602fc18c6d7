// Stand-in for the client's Perspective: a plain top-down projection of the scene onto the canvas
// (north up, TILE pixels per tile); the client's 3D renderer is not rebuilt.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class Perspective
{
    public static final int TILE = 8;
    public static final int CANVAS = Client.SCENE_SIZE * TILE;

    private static Point toCanvas(int localX, int localY)
    {
        int x = localX * TILE / 128;
        int y = CANVAS - localY * TILE / 128;
        return x < 0 || y < 0 || x > CANVAS || y > CANVAS ? null : new Point(x, y);
    }

    /**
     * The client, plane and height arguments are ignored, so points never shift with terrain or
     * camera as they do in RuneLite's projection.
     */
    public static Point localToCanvas(Client client, LocalPoint point, int plane)
    {
        return point == null ? null : toCanvas(point.getX(), point.getY());
    }

    public static Point localToCanvas(Client client, int localX, int localY, int height)
    {
        return toCanvas(localX, localY);
    }

    public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
    {
        if (point == null)
        {
            return null;
        }
        int x = (point.getX() >> 7) * TILE;
        int y = CANVAS - ((point.getY() >> 7) + 1) * TILE;
        return new Polygon(new int[]{x, x + TILE, x + TILE, x}, new int[]{y, y, y + TILE, y + TILE}, 4);
    }

    // the outline of an area of tiles, or null when it lies outside the scene
    public static Polygon getCanvasAreaPoly(Client client, WorldArea area)
    {
        LocalPoint sw = LocalPoint.fromWorld(client, new WorldPoint(area.getX(), area.getY(), area.getPlane()));
        if (sw == null)
        {
            return null;
        }
        int x = sw.getSceneX() * TILE;
        int y = CANVAS - (sw.getSceneY() + area.getHeight()) * TILE;
        int w = area.getWidth() * TILE;
        int h = area.getHeight() * TILE;
        return new Polygon(new int[]{x, x + w, x + w, x}, new int[]{y, y, y + h, y + h}, 4);
    }

    /**
     * zOffset is ignored here, while RuneLite raises the text by it.
     */
    public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset)
    {
        Point centre = localToCanvas(client, point, 0);
        if (centre == null)
        {
            return null;
        }
        int width = text == null ? 0 : graphics.getFontMetrics().stringWidth(text);
        return new Point(centre.getX() - width / 2, centre.getY());
    }

    public static Point tileCenter(Client client, WorldPoint point)
    {
        return localToCanvas(client, LocalPoint.fromWorld(client, point), point.getPlane());
    }
}

// Stand-in for the client's OverlayUtil drawing helpers; a null shape or point draws nothing.
package net.runelite.client.ui.overlay;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import net.runelite.api.Point;

public class OverlayUtil
{
    public static void renderPolygon(Graphics2D graphics, Shape shape, Color color)
    {
        renderPolygon(graphics, shape, color, new Color(0, 0, 0, 50), new BasicStroke(2));
    }

    public static void renderPolygon(Graphics2D graphics, Shape shape, Color color, Stroke stroke)
    {
        renderPolygon(graphics, shape, color, new Color(0, 0, 0, 50), stroke);
    }

    public static void renderPolygon(Graphics2D graphics, Shape shape, Color outline, Color fill, Stroke stroke)
    {
        if (shape == null)
        {
            return;
        }
        graphics.setColor(outline);
        // The stroke stays set on the graphics afterwards, unlike RuneLite, which restores the
        // previous stroke once the shape is filled.
        graphics.setStroke(stroke);
        graphics.draw(shape);
        graphics.setColor(fill);
        graphics.fill(shape);
    }

    public static void renderTextLocation(Graphics2D graphics, Point point, String text, Color color)
    {
        if (point == null || text == null)
        {
            return;
        }
        graphics.setColor(Color.BLACK);
        graphics.drawString(text, point.getX() + 1, point.getY() + 1);
        graphics.setColor(color);
        graphics.drawString(text, point.getX(), point.getY());
    }
}

// Stand-in for the client's PanelComponent: a box of lines drawn one under another.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent
{
    /**
     * The width is fixed at 180, whereas RuneLite's panel uses a settable preferred size.
     */
    private static final int WIDTH = 180;
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();

    public List<LayoutableRenderableEntity> getChildren()
    {
        return children;
    }

    public Dimension render(Graphics2D graphics)
    {
        int lineHeight = graphics.getFontMetrics().getHeight();
        graphics.setColor(new Color(30, 30, 30, 180));
        graphics.fillRect(0, 0, WIDTH, children.size() * lineHeight + 8);
        int y = 4;
        for (LayoutableRenderableEntity child : children)
        {
            y += child.render(graphics, 4, y, WIDTH - 8);
        }
        return new Dimension(WIDTH, y + 4);
    }
}

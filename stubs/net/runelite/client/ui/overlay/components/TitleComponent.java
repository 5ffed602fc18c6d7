// Stand-in for the client's TitleComponent: a centred, coloured title line.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;

public class TitleComponent implements LayoutableRenderableEntity
{
    private final String text;
    private final Color color;

    private TitleComponent(String text, Color color)
    {
        this.text = text;
        this.color = color;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Returns only the line height, whereas RuneLite's entries return a Dimension from render.
     */
    @Override
    public int render(Graphics2D graphics, int x, int y, int width)
    {
        String shown = String.valueOf(text);
        graphics.setColor(color);
        graphics.drawString(shown, x + (width - graphics.getFontMetrics().stringWidth(shown)) / 2, y + graphics.getFontMetrics().getAscent());
        return graphics.getFontMetrics().getHeight();
    }

    public static class Builder
    {
        private String text;
        private Color color = Color.WHITE;

        public Builder text(String text)
        {
            this.text = text;
            return this;
        }

        public Builder color(Color color)
        {
            this.color = color;
            return this;
        }

        public TitleComponent build()
        {
            return new TitleComponent(text, color);
        }
    }
}

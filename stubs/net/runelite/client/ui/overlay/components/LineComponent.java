// Stand-in for the client's LineComponent: a left and a right text on one line.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;

public class LineComponent implements LayoutableRenderableEntity
{
    private final String left;
    private final String right;

    private LineComponent(String left, String right)
    {
        this.left = left;
        this.right = right;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    @Override
    public int render(Graphics2D graphics, int x, int y, int width)
    {
        int baseline = y + graphics.getFontMetrics().getAscent();
        graphics.setColor(Color.WHITE);
        // Null text is drawn as the word null, always white and never wrapped, whereas RuneLite
        // treats null as empty and wraps long lines.
        graphics.drawString(String.valueOf(left), x, baseline);
        String text = String.valueOf(right);
        graphics.drawString(text, x + width - graphics.getFontMetrics().stringWidth(text), baseline);
        return graphics.getFontMetrics().getHeight();
    }

    public static class Builder
    {
        private String left;
        private String right;

        public Builder left(String left)
        {
            this.left = left;
            return this;
        }

        public Builder right(String right)
        {
            this.right = right;
            return this;
        }

        public LineComponent build()
        {
            return new LineComponent(left, right);
        }
    }
}

// Stand-in for the client's Overlay: something drawn over the game each frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay
{
    private OverlayPosition position = OverlayPosition.TOP_LEFT;
    /**
     * Stored but never read here, where the client's overlay manager orders and layers overlays by
     * these.
     */
    private OverlayPriority priority = OverlayPriority.LOW;
    private OverlayLayer layer = OverlayLayer.UNDER_WIDGETS;

    public void setPosition(OverlayPosition position)
    {
        this.position = position;
    }

    public void setPriority(OverlayPriority priority)
    {
        this.priority = priority;
    }

    public void setLayer(OverlayLayer layer)
    {
        this.layer = layer;
    }

    public OverlayPosition getPosition()
    {
        return position;
    }

    public abstract Dimension render(Graphics2D graphics);
}

// Stand-in for the client's panel entries: one line of an overlay panel.
package net.runelite.client.ui.overlay.components;

import java.awt.Graphics2D;

public interface LayoutableRenderableEntity
{
    // draws the entry at the given top-left corner and returns its height
    int render(Graphics2D graphics, int x, int y, int width);
}

// Stand-in for the client's OverlayPosition.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
    DYNAMIC,
    TOP_LEFT
}

// Stand-in for the client's OverlayLayer.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
    ABOVE_SCENE,
    UNDER_WIDGETS
}

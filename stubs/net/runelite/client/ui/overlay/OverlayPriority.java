// Stand-in for the client's OverlayPriority.
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
    HIGH,
    LOW
}

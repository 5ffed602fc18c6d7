// Stand-in for the client's Direction.
package net.runelite.api.coords;

public enum Direction
{
    NORTH,
    SOUTH,
    EAST,
    WEST
}

// Stand-in for the client's GameTick event, posted once per game tick.
package net.runelite.api.events;

public class GameTick
{
}

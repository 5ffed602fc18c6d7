// Stand-in for the client's Skill list.
package net.runelite.api;

public enum Skill
{
    HITPOINTS,
    MAGIC,
    MINING,
    PRAYER,
    RANGED,
    STRENGTH
}

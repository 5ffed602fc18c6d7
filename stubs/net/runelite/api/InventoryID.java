// Stand-in for the client's InventoryID.
package net.runelite.api;

public enum InventoryID
{
    EQUIPMENT,
    TOA_REWARD_CHEST
}

// Stand-in for the client's item manager: item stats from the client's table of two-handed weapons.
package net.runelite.client.game;

import net.runelite.api.Client;

public class ItemManager
{
    private final Client client;

    public ItemManager(Client client)
    {
        this.client = client;
    }

    public ItemStats getItemStats(int itemId, boolean allowNote)
    {
        // Ignores allowNote and fills in only the two-handed flag, where the client reads full
        // stats from its item data.
        return new ItemStats(new ItemEquipmentStats(client.twoHanded.contains(itemId)));
    }

    public static class ItemStats
    {
        private final ItemEquipmentStats equipment;

        ItemStats(ItemEquipmentStats equipment)
        {
            this.equipment = equipment;
        }

        public ItemEquipmentStats getEquipment()
        {
            return equipment;
        }
    }

    public static class ItemEquipmentStats
    {
        private final boolean twoHanded;

        ItemEquipmentStats(boolean twoHanded)
        {
            this.twoHanded = twoHanded;
        }

        public boolean isTwoHanded()
        {
            return twoHanded;
        }
    }
}

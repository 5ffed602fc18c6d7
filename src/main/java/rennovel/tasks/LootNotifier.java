package rennovel.tasks;

import java.util.Collection;

import net.runelite.client.game.ItemStack;

public class LootNotifier
{
    public static void sendLootNotification(ItemStack item, Collection<ItemStack> items, String raidSlot, boolean anonymize)
    {
    }
}

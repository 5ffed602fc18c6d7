package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collection;

import net.runelite.client.game.ItemStack;
import net.unethicalite.api.entities.Players;

// Sends the loot of a raid, built with SettingsMap, to the address the settings give
public class LootNotifier
{
    @Inject
    private static TOAConfig config;

    private static final HttpClient http = HttpClient.newHttpClient();

    public static void sendLootNotification(ItemStack item, Collection<ItemStack> items, String raidSlot, boolean anonymize)
    {
        String address = config.lootNotificationAddress();
        if (address.isEmpty())
        {
            return;
        }

        SettingsMap notification = new SettingsMap();
        if (!anonymize)
        {
            notification.put("player", Players.getLocal().getName());
        }
        notification.put("raidSlot", raidSlot);
        notification.put("item", item == null ? null : item.getId());
        notification.put("items", items.stream().map(ItemStack::getId).toArray(Integer[]::new));

        HttpRequest request = HttpRequest.newBuilder(URI.create(address))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(notification.toString()))
                .build();
        http.sendAsync(request, HttpResponse.BodyHandlers.discarding());
    }
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

// Drinks nectar, the raid's brew, when health falls below the drink helper's threshold
@TaskDesc(name = "Drinking brew", priority = 85)
public class DrinkBrew extends BaseToaTask {
    private final LootTracker lootTracker;

    @Inject
    protected DrinkBrew(Client client, LootTracker lootTracker) {
        super(client);
        this.lootTracker = lootTracker;
    }

    @Override
    public boolean run() {
        if (!isInRaidRoom() || !lootTracker.isHealthBelowThreshold() || !lootTracker.isSupplyDelayOver()) {
            return false;
        }

        Item nectar = Inventory.getFirst(i -> ItemIds.NECTAR.matches(i.getId()));
        if (nectar == null) {
            return false;
        }

        nectar.interact("Drink");
        lootTracker.recordDrinkTick();
        return true;
    }
}

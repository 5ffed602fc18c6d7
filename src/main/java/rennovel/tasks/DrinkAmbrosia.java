package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

// Drinks ambrosia on the boss side when health is low (SunKerisTask stands down while it is carried)
@TaskDesc(name = "Drinking ambrosia", priority = 100)
public class DrinkAmbrosia extends BaseToaTask {
    private final LootTracker lootTracker;

    @Inject
    protected DrinkAmbrosia(Client client, LootTracker lootTracker) {
        super(client);
        this.lootTracker = lootTracker;
    }

    @Override
    public boolean run() {
        if (!isOnBossSide() || !lootTracker.isHealthLow() || !lootTracker.isAfterDrinkTick()) {
            return false;
        }

        Item ambrosia = Inventory.getFirst(i -> ItemIds.AMBROSIA.matches(i.getId()));
        if (ambrosia == null) {
            return false;
        }

        ambrosia.interact("Drink");
        lootTracker.recordDrinkTick();
        return true;
    }
}

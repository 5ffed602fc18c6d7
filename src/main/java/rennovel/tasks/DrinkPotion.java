package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.BoostingPotion;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

// Drinks a ranging potion in a raid room once the Ranged boost has worn down
@TaskDesc(name = "Drinking boost potion", priority = 85)
public class DrinkPotion extends BaseToaTask {
    private final LootTracker lootTracker;

    @Inject
    protected DrinkPotion(Client client, LootTracker lootTracker) {
        super(client);
        this.lootTracker = lootTracker;
    }

    @Override
    public boolean run() {
        if (!isInRaidRoom() || !lootTracker.isSupplyDelayOver()) {
            return false;
        }

        int boosted = Skills.getLevel(Skill.RANGED) + BoostingPotion.RANGING_POTION.getBoostAmount(Skill.RANGED);
        if (Skills.getBoostedLevel(Skill.RANGED) > boosted - 3) {
            return false;
        }

        String name = PotionKind.RANGING_POTION.getItemName().toLowerCase();
        Item potion = Inventory.getFirst(i -> i.getName().toLowerCase().contains(name));
        if (potion == null) {
            return false;
        }

        potion.interact("Drink");
        lootTracker.recordDrinkTick();
        return true;
    }
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Applying Silk", priority = 100)
public class ApplySilkTask extends BaseToaTask {

    private static String[] strings;

    private final SquireRennoVel toa;
    private final LootTracker lootTracker;
    private int lastApplyTick;

    static {
        initStrings();
    }

    @Inject
    protected ApplySilkTask(Client client, LootTracker lootTracker, SquireRennoVel toa) {
        super(client);
        this.lootTracker = lootTracker;
        this.toa = toa;
    }

    public boolean run() {
        if (toa.isStarted()) {
            return false;
        }

        if (!isOnBossSide()) {
            return false;
        }

        if (Combat.getMissingHealth() < 30) {
            return false;
        }

        if (!lootTracker.isHealDelayOver()) {
            return false;
        }

        if (client.getTickCount() - lastApplyTick < 100) {
            return false;
        }

        Item silk = Inventory.getFirst(i -> i.getName().startsWith(strings[1]));
        if (silk != null) {
            silk.interact(strings[0]);
            lastApplyTick = client.getTickCount();
            lootTracker.recordHealTick();
            return true;
        }

        return false;
    }

    // Decodes the string table once when the class loads.
    private static void initStrings() {
        strings = new String[2];
        strings[0] = xorDecode("", "");
        strings[1] = xorDecode("", "");
    }

    // Base64-decodes the data and XORs it with the repeating key.
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(result);
    }
}

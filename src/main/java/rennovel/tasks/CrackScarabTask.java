package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Cracking scarab", priority = 50)
public class CrackScarabTask extends BaseToaTask {

    private static String[] strings;

    private final SquireRennoVel toa;
    private final LootTracker lootTracker;
    private int lastTick;

    static {
        initStrings();
    }

    @Inject
    protected CrackScarabTask(Client client, LootTracker lootTracker, SquireRennoVel toa) {
        super(client);
        this.lootTracker = lootTracker;
        this.toa = toa;
    }

    public boolean run() {
        if (client.getTickCount() - lastTick < 40) {
            return false;
        }

        if (Skills.getLevel(Skill.PRAYER) - Skills.getBoostedLevel(Skill.PRAYER) < 10) {
            return false;
        }

        Item scarab = Inventory.getFirst(i -> ItemIds.BLESSED_CRYSTAL_SCARAB.matches(i.getId()));
        if (scarab == null) {
            return false;
        }

        scarab.interact(strings[0]);
        lastTick = client.getTickCount();
        return true;
    }

    // Decodes the string table once when the class loads.
    private static void initStrings() {
        strings = new String[1];
        strings[0] = xorDecode("", "");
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

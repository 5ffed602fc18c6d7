package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Using sun keris special", priority = 1500)
public class SunKerisTask extends BaseToaTask {
    private final LootTracker lootTracker;
    private final SquireRennoVel toa;
    @Inject
    protected TOAConfig config;

    public boolean run() {
        var boss = toa.getNearestNpc();
        if (boss != null && boss.getName().contains(strings[0]) && config.dehydration())
            return false;
        if (isOnBossSide()) {
            if (!isNpcAnimating()) {
                if (getTrackedVarp() >= 11753
                        && Combat.getSpecEnergy() < 100
                        && Combat.getCurrentHealth() > 35)
                    return false;
                if (getTrackedVarp() == 11690)
                    return false;
                if (getTrackedVarp() != 11690
                        && Inventory.contains(item -> ItemIds.AMBROSIA.matches(item.getId())))
                    return false;

                toa.setHealthThreshold(46);
            }
        }

        if (isNpcAnimating())
            toa.setHealthThreshold(27);
        if (Combat.getCurrentHealth() > toa.getHealthThreshold()) {
            toa.reset();
            return false;
        }

        return manageResources();
    }

    @Inject
    protected SunKerisTask(Client client, SquireRennoVel toa, LootTracker lootTracker) {
        super(client);
        this.toa = toa;
        this.lootTracker = lootTracker;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    private static String[] strings;

    private static void initStrings() {
        strings = new String[1];
        strings[0] = SunKerisTask.decryptXor("", "");
    }

    static {
        SunKerisTask.initStrings();
    }
}

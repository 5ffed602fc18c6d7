package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating Food", priority = 250)
public class FoodEatTask
extends BaseToaTask {
    private static String[] stringTable;
    private final SquireRennoVel rennoVel;
    private final LootTracker lootTracker;
    private static int[] intConstants;
    static {
        FoodEatTask.initIntConstants();
        FoodEatTask.initStringTable();
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    // Decrypts Base64 input with DES, keyed by the truncated digest of the key string.
    private static String decryptDes(String encoded, String key) {
        try {
            Cipher cipher;
            SecretKeySpec keySpec;
            MessageDigest digest = MessageDigest.getInstance("");
            int keyLength = intConstants[3];
            cipher = Cipher.getInstance("DES");
            keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), keyLength), "DES");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        if (FoodEatTask.isNonZero(this.rennoVel.isStarted() ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        if (FoodEatTask.isZero(client.isInInstancedRegion() ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        if (!FoodEatTask.isNonZero(this.lootTracker.isHealDelayOver() ? 1 : 0) || FoodEatTask.isZero(this.lootTracker.isHealthLow() ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        Item item = Inventory.getFirst(i -> {
            String action = stringTable[intConstants[1]];
            return i.hasAction(itemAction -> action.equals(itemAction));
        });
        if (FoodEatTask.isNotNull(item)) {
            this.lootTracker.recordHealTick();
            item.interact(stringTable[intConstants[0]]);
            return intConstants[1] != 0;
        }
        return intConstants[0] != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    @Inject
    protected FoodEatTask(Client client, LootTracker lootTracker, SquireRennoVel rennoVel) {
        super(client);
        this.lootTracker = lootTracker;
        this.rennoVel = rennoVel;
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[2]];
        stringTable[intConstants[0]] = FoodEatTask.decryptDes("", "");
        stringTable[intConstants[1]] = FoodEatTask.decryptDes("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 85 + 78 - 106 + 77 ^ 69 + 30 - 39 + 83 & (137 + 21 - 123 + 167 ^ 150 + 76 - 151 + 120 ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = 0x78 ^ 0x72 ^ "  ".length();
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }
}

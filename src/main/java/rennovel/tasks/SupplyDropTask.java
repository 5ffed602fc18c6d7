package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dropping unnecessary supplies", priority = 10)
public class SupplyDropTask
extends BaseToaTask {
    private static int[] intConstants;
    private static String[] stringTable;
    private final LootTracker lootTracker;

    static {
        SupplyDropTask.initIntConstants();
        SupplyDropTask.initStringTable();
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[8]];
        stringTable[intConstants[0]] = SupplyDropTask.xorDecode("", "");
        stringTable[intConstants[2]] = SupplyDropTask.decryptDes("", "");
        stringTable[intConstants[1]] = SupplyDropTask.decryptDes("", "");
        stringTable[intConstants[3]] = SupplyDropTask.xorDecode("", "");
        stringTable[intConstants[4]] = SupplyDropTask.decryptCipher("", "");
        stringTable[intConstants[5]] = SupplyDropTask.decryptCipher("", "");
        stringTable[intConstants[6]] = SupplyDropTask.decryptCipher("", "");
        stringTable[intConstants[7]] = SupplyDropTask.decryptCipher("", "");
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNonPositive(int value) {
        return value <= 0;
    }

    // Decrypts Base64 input with DES, keyed by the truncated digest of the key string.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec;
            Cipher cipher;
            MessageDigest digest = MessageDigest.getInstance("");
            int keyLength = intConstants[8];
            cipher = Cipher.getInstance("DES");
            keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), keyLength), "DES");
            cipher.init(intConstants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 input with a key derived from the digest of the given key string.
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec;
            Cipher cipher;
            MessageDigest digest = MessageDigest.getInstance("");
            cipher = Cipher.getInstance("");
            keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            cipher.init(intConstants[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    // Decodes Base64 input, then XORs it with the repeating key.
    private static String xorDecode(String encoded, String key) {
        int keyIndex = intConstants[0];
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = intConstants[0];
        while (SupplyDropTask.isLessThan(index, length)) {
            char c = chars[index];
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(result);
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    @Inject
    protected SupplyDropTask(Client client, LootTracker lootTracker) {
        super(client);
        this.lootTracker = lootTracker;
    }

    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }

    @Override
    public boolean run() {
        if (SupplyDropTask.isNonZero(this.isOnBossSide() ? 1 : 0) && !SupplyDropTask.isNonPositive(this.getTrackedVarp())) {
            Item item;
            if (SupplyDropTask.isGreaterThan(Inventory.getFreeSlots(), intConstants[1]))
                return intConstants[0] != 0;
            if (SupplyDropTask.isNonZero(Inventory.contains(i -> i.getName().toLowerCase().contains(stringTable[intConstants[7]])) ? 1 : 0)) {
                Inventory.getFirst(i -> i.getName().toLowerCase().contains(stringTable[intConstants[6]])).interact(stringTable[intConstants[0]]);
                return intConstants[2] != 0;
            }
            PotionKind[] potions = PotionKind.values();
            int potionCount = potions.length;
            int index = intConstants[0];
            while (SupplyDropTask.isLessThan(index, potionCount)) {
                PotionKind potion = potions[index];
                item = Inventory.getFirst(i -> i.getName().toLowerCase().contains(potion.getItemName().toLowerCase()));
                if (SupplyDropTask.isNotNull(item)) {
                    item.interact(stringTable[intConstants[2]]);
                    return intConstants[2] != 0;
                }
                ++index;
            }
            Item tears = Inventory.getFirst(i -> ItemIds.TEARS_OF_ELIDINIS.matches(i.getId()));
            if (SupplyDropTask.isPositive(this.lootTracker.getItemCounts().getOrDefault(ItemIds.AMBROSIA, intConstants[0])) && SupplyDropTask.isNotNull(tears) && SupplyDropTask.isNonZero(this.isNpcAnimating() ? 1 : 0) && SupplyDropTask.isZero(Inventory.contains(i -> ItemIds.AMBROSIA.matches(i.getId())) ? 1 : 0)) {
                String action;
                if (SupplyDropTask.isLessThan(Prayers.getPoints(), Skills.getLevel(Skill.PRAYER))) {
                    action = stringTable[intConstants[1]];
                } else {
                    action = stringTable[intConstants[3]];
                }
                tears.interact(action);
                sleep(intConstants[4]);
                return intConstants[2] != 0;
            }
            item = Inventory.getFirst(i -> ItemIds.NECTAR.matches(i.getId()));
            if (SupplyDropTask.isPositive(this.lootTracker.getItemCounts().getOrDefault(ItemIds.AMBROSIA, intConstants[0])) && SupplyDropTask.isNonZero(this.isNpcAnimating() ? 1 : 0) && SupplyDropTask.isZero(Inventory.contains(i -> ItemIds.AMBROSIA.matches(i.getId())) ? 1 : 0)) {
                if (SupplyDropTask.isNull(item))
                    return intConstants[0] != 0;
                item.interact(SupplyDropTask.isPositive(Combat.getMissingHealth()) ? stringTable[intConstants[4]] : stringTable[intConstants[5]]);
                sleep(intConstants[4]);
                return intConstants[2] != 0;
            }
            return intConstants[0] != 0;
        }
        return intConstants[0] != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = (0xe3 ^ 0xa1 ^ (0x9c ^ 0x99)) & (0x91 ^ 0x88 ^ (0xcd ^ 0x93) ^ -" ".length());
        intConstants[1] = "  ".length();
        intConstants[2] = " ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0xb ^ 0xf;
        intConstants[5] = 0x59 ^ 0x2e ^ (0x58 ^ 0x2a);
        intConstants[6] = 0x88 ^ 0x8e;
        intConstants[7] = 0x65 ^ 0x62;
        intConstants[8] = 7 ^ 0x3a ^ (0x2e ^ 0x1b);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }
}

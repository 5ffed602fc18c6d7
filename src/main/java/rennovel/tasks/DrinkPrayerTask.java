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
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Drinking prayer", priority = 85)
public class DrinkPrayerTask extends BaseToaTask {
    private final LootTracker lootTracker;
    private static String[] strings;
    private static int[] numbers;

    static {
        initNumbers();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[numbers[5]];
        strings[numbers[1]] = decryptDes("", "");
        strings[numbers[2]] = decryptWithHashKey("", "");
        strings[numbers[3]] = decryptXor("", "");
        strings[numbers[4]] = decryptDes("", "");
    }

    @Inject
    protected DrinkPrayerTask(Client client, LootTracker lootTracker) {
        super(client);
        this.lootTracker = lootTracker;
    }

    private static boolean isGreater(int first, int second) {
        return first > second;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    // Base64 input decrypted with DES, keyed by a digest of the key string
    private static String decryptDes(String encoded, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), numbers[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], key);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Base64 input XORed character by character with the repeating key
    private static String decryptXor(String encoded, String keyText) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = keyText.toCharArray();
        int keyIndex = numbers[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = numbers[1];
        while (isLess(index, length)) {
            char ch = chars[index];
            decoded.append((char)(ch ^ keyChars[keyIndex++ % keyChars.length]));
            ++index;
        }
        return String.valueOf(decoded);
    }

    // Base64 input decrypted with a key that is the full digest of the key string
    private static String decryptWithHashKey(String encoded, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[3], key);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initNumbers() {
        numbers = new int[7];
        numbers[0] = 148 ^ 167;
        numbers[1] = (3 ^ 80 ^ (14 ^ 80)) & (65 ^ 99 ^ (90 ^ 117) ^ -1);
        numbers[2] = 1;
        numbers[3] = 2;
        numbers[4] = 3;
        numbers[5] = 156 + 143 - 222 + 82 ^ 58 + 43 - 71 + 125;
        numbers[6] = 21 ^ 29;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    public boolean run() {
        int threshold;
        if (isNonZero(this.isOnBossSide() ? 1 : 0)) {
            threshold = numbers[0];
        } else {
            threshold = numbers[1];
        }
        if (isGreater(Prayers.getPoints(), threshold)) {
            return numbers[1] != 0;
        }
        Item item = Inventory.getFirst(candidate -> {
            int selected;
            if (isZero(ItemIds.TEARS_OF_ELIDINIS.matches(candidate.getId()) ? 1 : 0) && isZero(candidate.getName().contains(strings[numbers[2]]) ? 1 : 0) && isZero(candidate.getName().contains(strings[numbers[3]]) ? 1 : 0) && !isNonZero(candidate.getName().contains(strings[numbers[4]]) ? 1 : 0)) {
                selected = numbers[1];
            } else {
                selected = numbers[2];
            }
            return (selected & 1) != 0;
        });
        if (isNotNull(item) && isNonZero(this.lootTracker.isSupplyDelayOver() ? 1 : 0)) {
            item.interact(strings[numbers[1]]);
            this.lootTracker.recordDrinkTick();
            return numbers[2] != 0;
        }
        return numbers[1] != 0;
    }
}

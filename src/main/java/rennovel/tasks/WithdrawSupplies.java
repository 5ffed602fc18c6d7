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

@TaskDesc(
        name = "Withdrawing supplies",
        priority = 5000,
        blocking = true
)
public class WithdrawSupplies extends BaseToaTask
{
    private final LootTracker lootTracker;
    private static String[] strings;

    static {
        initStrings();
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean run() {
        Item supplyItem = Inventory.getFirst(new String[]{strings[0]});
        if (supplyItem == null) return false;
        if (lootTracker.getItemCounts().isEmpty()) {
            supplyItem.interact(strings[1]);
            return true;
        }
        if (withdrawPotion(ItemIds.SMELLING_SALTS)) return true;
        if (!canWithdraw()) return false;
        if (Inventory.isFull() && !Inventory.contains(item -> ItemIds.LIQUID_ADRENALINE.matches(item.getId()))) {
            dropItems((item) -> item.getName().toLowerCase().contains(strings[5]) || item.getName().toLowerCase().contains(strings[6]) || item.getName().toLowerCase().contains(strings[7]));
        }
        if (canWithdraw() && Inventory.getFreeSlots() > 1 && Prayers.anyActive()) {
            supplyItem.interact(strings[2]);
        }
        if (withdrawPotion(ItemIds.LIQUID_ADRENALINE)) return true;
        if (withdrawPotion(ItemIds.AMBROSIA)) return true;
        if (withdrawPotion(ItemIds.NECTAR)) return true;
        if (withdrawPotion(ItemIds.SILK_DRESSING)) return true;
        if (withdrawPotion(ItemIds.TEARS_OF_ELIDINIS)) {
            return true;
        }
        return false;
    }

    // Decodes the class's string table.
    private static void initStrings() {
        strings = new String[8];
        strings[0] = decryptWithDigestKey("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptXor("", "");
        strings[6] = decryptWithDigestKey("", "");
        strings[7] = decryptDes("", "");
    }

    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int keyIndex = 0;
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int i = 0;

        while (i < length) {
            char current = encodedChars[i];
            decoded.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            i++;
        }

        return String.valueOf(decoded);
    }

    @Inject
    protected WithdrawSupplies(Client client, LootTracker lootTracker)
    {
        super(client);
        this.lootTracker = lootTracker;
    }

    private boolean withdrawPotion(ItemIds potion) {
        Item supplyItem = Inventory.getFirst(new String[]{strings[3]});
        if (supplyItem == null) return false;
        if (this.lootTracker.getItemCounts().getOrDefault(potion, 0) <= 0) return false;

        if (Inventory.getFirst(item -> potion.getItemIds().contains(item.getId())) == null) {
            if (Inventory.isFull()) return false;
            if (getDelay() > 0) return false;
            if (this.lootTracker.isBankOpen()) {
                this.lootTracker.withdrawItem(potion);
                return true;
            }

            supplyItem.interact(strings[4]);
            return true;
        }

        return false;
    }
}

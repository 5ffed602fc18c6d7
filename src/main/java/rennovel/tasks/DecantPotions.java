package rennovel.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Decanting potions",
        priority = 1000,
        blocking = true
)
public class DecantPotions extends BaseToaTask
{
    private static String[] strings;

    static {
        initStrings();
    }

    public boolean run()
    {
        Item averageDose = Inventory.getFirst(new String[]{strings[0]});
        if (averageDose != null) {
            averageDose.interact(strings[1]);
            return true;
        }

        Set<String> potionBaseNames = Inventory.getAll(
                        item -> item.getName().contains(strings[7]))
                .stream()
                .filter(potion -> potion.hasAction(new String[]{strings[6]}))
                .map(potion -> potion.getName().split(strings[5])[0].trim())
                .collect(Collectors.toSet());
        for (String baseName : potionBaseNames) {
            if (combineMatchingItems(baseName)) return true;
        }

        return false;
    }

    private boolean combineMatchingItems(String baseName)
    {
        List<Item> matchingItems = Inventory.getAll(item ->
                ItemIds.fromItemId(item.getId()) == null
                        && item.getName().contains(baseName)
                        && !item.getName().contains(strings[4]));

        if (matchingItems.size() <= 1) {
            return false;
        }

        Item lowestDose = matchingItems.stream()
                .min(Comparator.comparingInt(potion -> parseQuantity(potion.getName())))
                .orElse(null);
        Item highestDose = matchingItems.stream()
                .filter(potion -> potion != lowestDose)
                .max(Comparator.comparingInt(potion -> parseQuantity(potion.getName())))
                .orElse(null);

        if (highestDose == null) {
            return false;
        }

        lowestDose.useOn(highestDose);

        return true;
    }

    private int parseQuantity(String potionName) {
        String doses = potionName.split(strings[2])[1].split(strings[3])[0];
        return Integer.parseInt(doses);
    }

    // Decodes the class's string table.
    private static void initStrings() {
        strings = new String[8];
        strings[0] = decryptDes("", "");
        strings[1] = decryptWithDigestKey("", "");
        strings[2] = decryptWithDigestKey("", "");
        strings[3] = decryptXor("", "");
        strings[4] = decryptWithDigestKey("", "");
        strings[5] = decryptWithDigestKey("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decryptXor("", "");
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
    protected DecantPotions(Client client)
    {
        super(client);
    }
}

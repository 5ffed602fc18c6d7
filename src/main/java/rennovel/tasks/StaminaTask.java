package rennovel.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina", priority = 100)
public class StaminaTask extends BaseToaTask {
    private static String[] stringTable;
    private static int[] intConstants;
    static {
        initIntConstants();
        initStringTable();
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = (5 ^ 0x48) & ~(0x44 ^ 9);
        intConstants[1] = ~0x43e4 & 0x7bec;
        intConstants[2] = 0x23 ^ 0x29;
        intConstants[3] = "   ".length() & ~"  ".length();
        intConstants[4] = ("   ").length() - (" " + "").length();
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[4]];
        stringTable[intConstants[0]] = xorDecode("", "");
        stringTable[intConstants[3]] = decryptCipher("", "");
    }

    @Override
    public boolean run() {
        if (isNonZero(Movement.isStaminaBoosted() ? 1 : 0))
            return intConstants[0] != 0;
        if (isPositive(Vars.getBit(intConstants[1])))
            return intConstants[0] != 0;
        Item stam = Inventory.getFirst(i -> i.getName().startsWith(stringTable[intConstants[3]]));
        if (isNull(stam))
            return intConstants[0] != 0;
        if (isGreaterThan(Movement.getRunEnergy(), intConstants[2]))
            return intConstants[0] != 0;
        stam.interact(stringTable[intConstants[0]]);
        return intConstants[3] != 0;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    // Decrypts Base64 input with a key derived from the digest of the given key string.
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec;
            MessageDigest digest = MessageDigest.getInstance("");
            Cipher cipher = Cipher.getInstance("");
            keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            cipher.init(intConstants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
        while (isLessThan(index, length)) {
            char c = chars[index];
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(result);
    }

    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }

    @Inject
    protected StaminaTask(Client client) {
        super(client);
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }
}

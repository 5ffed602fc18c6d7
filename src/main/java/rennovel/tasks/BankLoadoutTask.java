package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;

@TaskDesc(name = "Banking to go back in", priority = 10, blocking = true)
public class BankLoadoutTask extends ConfiguredTask
{
    private static int[] intConstants;
    private static String[] stringConstants;

static {
    initIntConstants();
    initStringConstants();
}
    @Override
    public boolean execute()
    {
        final BankLoadout bankLoadout = config.loadout().selected(BankLoadout.class);
        if (isZero(bankLoadout.needsToBank() ? 1 : 0)) {
            Log.info(stringConstants[intConstants[0]]);
            return intConstants[0] != 0;
        }
        if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0)) {
            Log.info(stringConstants[intConstants[1]]);
            return intConstants[0] != 0;
        }
        if (isZero(Bank.isOpen() ? 1 : 0)) {
            final TileObject tileObject = TileObjects.getNearest(stringConstants[intConstants[2]]);
            if (isNull(tileObject)) {
                return intConstants[0] != 0;
            }
            tileObject.interact(stringConstants[intConstants[3]]);
            return intConstants[1] != 0;
        }
        if (isZero(BankLoadouts.withdrawWithRetries(bankLoadout, intConstants[4]).booleanValue() ? 1 : 0)) {
            Log.info(stringConstants[intConstants[5]]);
            return intConstants[0] != 0;
        }
        return intConstants[1] != 0;
    }

    @Inject
    protected BankLoadoutTask(final Client client, final TOAConfig config)
    {
        super(client, config);
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    // Base64-decodes the text, then XORs each char with the repeating key.
    private static String decodeXor(String ciphertext, final String key) {
        ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = intConstants[0];
        for (final char c : ciphertext.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (-" ".length() >= ((0xAE ^ 0x9D) & ~(0x67 ^ 0x54))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static void initIntConstants() {
        (intConstants = new int[7])[0] = (0x3A ^ 0xB) & ~(0xAA ^ 0x9B);
        BankLoadoutTask.intConstants[1] = " ".length();
        BankLoadoutTask.intConstants[2] = "  ".length();
        BankLoadoutTask.intConstants[3] = "   ".length();
        BankLoadoutTask.intConstants[4] = 0x92 ^ 0x97;
        BankLoadoutTask.intConstants[5] = 0x96 ^ 0x92;
        BankLoadoutTask.intConstants[6] = 0x62 ^ 0x6A;
    }
    
    private static void initStringConstants() {
        (stringConstants = new String[BankLoadoutTask.intConstants[4]])[BankLoadoutTask.intConstants[0]] = decodeXor("", "");
        BankLoadoutTask.stringConstants[BankLoadoutTask.intConstants[1]] = decryptDes("", "");
        BankLoadoutTask.stringConstants[BankLoadoutTask.intConstants[2]] = decodeXor("", "");
        BankLoadoutTask.stringConstants[BankLoadoutTask.intConstants[3]] = decodeXor("", "");
        BankLoadoutTask.stringConstants[BankLoadoutTask.intConstants[5]] = decryptDes("", "");
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    // Decrypts Base64 DES ciphertext with a key taken from the digest of the given key.
    private static String decryptDes(String base64EncryptedString, String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), BankLoadoutTask.intConstants[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(BankLoadoutTask.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(base64EncryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}

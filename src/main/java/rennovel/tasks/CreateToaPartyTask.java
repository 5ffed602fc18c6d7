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
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Creating TOA Party", priority = 5, blocking = true)
public class CreateToaPartyTask extends ConfiguredTask
{
    private static String[] messages;
    private static int[] intConstants;

    static
    {
        initIntConstants();
        initMessages();
    }

    private static boolean intEquals(int i1, int i2)
    {
        return i1 == i2;
    }

    @Inject
    protected CreateToaPartyTask(Client client, TOAConfig config)
    {
        super(client, config);
    }

    // Base64 text XORed with the repeating key string
    private static String decodeXorString(String cipherText, String cipherKey)
    {
        cipherText = new String(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keys = cipherKey.toCharArray();
        int keyIndex = intConstants[2];
        for (char cipherTextCharacter : cipherText.toCharArray())
        {
            char cipherKeyCharacter = keys[keyIndex % keys.length];
            keyIndex++;
            builder.append((char) (cipherTextCharacter ^ cipherKeyCharacter));
        }
        return String.valueOf(builder);
    }

    private static boolean isNonZero(int i)
    {
        return i != 0;
    }

    private static void initIntConstants()
    {
        intConstants = new int[10];
        intConstants[0] = -(~0x583A & 0x59BF) & (~0x4430 & 0x7DBD);
        intConstants[1] = " ".length();
        intConstants[2] = (0x13 ^ 0x19) & ~(0xAD ^ 0xA7);
        intConstants[3] = -(~0x202E & 0x23AF) & (~0x782D & 0x3047BED);
        intConstants[4] = "  ".length();
        intConstants[5] = -(~0x3308 & 0x7B0C) & (~0x400 & 0xFFF7);
        intConstants[6] = -(~0x513C & 0x553F) & (~0x808 & 0xBFFF);
        intConstants[7] = "   ".length();
        intConstants[8] = 0x15 ^ 0x11;
        intConstants[9] = 103 + 53 - 56 + 78 ^ 1 + 82 - -103 + 0;
    }

    @Override
    public boolean execute()
    {
        boolean hasPartyVarbitEnabled = intEquals(Vars.getBit(partyVarbit), intConstants[1]);
        if (hasPartyVarbitEnabled)
            return (intConstants[2] != 0);
        boolean needsBanking = isNonZero(
                config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0);
        if (needsBanking)
            return (intConstants[2] != 0);
        Widget warningWidget = client.getWidget(intConstants[3]);
        if (isNonZero(Widgets.isVisible(warningWidget) ? 1 : 0))
        {
            Log.info(messages[intConstants[2]]);
            warningWidget.interact(messages[intConstants[1]]);
            return (intConstants[1] != 0);
        }
        TileObject decayingMystic = TileObjects.getNearest(intConstants[5], intConstants[6]);
        if (isNotNull(decayingMystic))
        {
            Log.info(messages[intConstants[4]]);
            decayingMystic.interact(messages[intConstants[7]]);
            return (intConstants[1] != 0);
        }
        return (intConstants[2] != 0);
    }

    private static boolean isNotNull(Object obj)
    {
        return obj != null;
    }

    private static final int partyVarbit = intConstants[0];

    private static void initMessages()
    {
        messages = new String[intConstants[8]];
        messages[intConstants[2]] = decryptDes("",
                "");
        messages[intConstants[1]] = decryptStringDefault("", "");
        messages[intConstants[4]] = decryptDes("",
                "");
        messages[intConstants[7]] = decodeXorString("",
                "");
    }

    // Base64 text decrypted with DES, keyed by the truncated digest of the key string
    private static String decryptDes(String cipherText, String cipherKey)
    {
        try
        {
    MessageDigest md = MessageDigest.getInstance("");
    byte[] bytesOfMessage = cipherKey.getBytes(StandardCharsets.UTF_8);
    byte[] key = md.digest(bytesOfMessage);
    key = Arrays.copyOf(key, intConstants[9]);
    SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
    Cipher cipher = Cipher.getInstance("DES");
    cipher.init(intConstants[4], secretKey);
    return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    // Base64 text decrypted with the key string's full digest as key
    private static String decryptStringDefault(String cipherText, String cipherKey)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] bytesOfMessage = cipherKey.getBytes(StandardCharsets.UTF_8);
            byte[] key = md.digest(bytesOfMessage);
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
}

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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming Rewards (Outside)", priority = Integer.MAX_VALUE, blocking = true)
public class ClaimRewardsOutsideTask extends ConfiguredTask
{

    private static int[] intConstants;
    private static String[] stringTable;

    static {
        initIntConstants();
        initStrings();
    }

    private static boolean isNotNull(Object obj)
    {
        return obj != null;
    }

    @Override
    public boolean execute()
    {
        TileObject table = TileObjects.getNearest(stringTable[intConstants[1]]);
        if(isNotNull(table) && !isZero(table.hasAction(stringTable[intConstants[0]]) ? 1 : 0))
        {
            Widget rewardWidget = Widgets.get(rewardWidgetGroup, rewardWidgetChild);
            if(isNonZero(Widgets.isVisible(rewardWidget) ? 1 : 0))
            {
                Log.info(stringTable[intConstants[4]]);
                rewardWidget.interact(stringTable[intConstants[5]]);
                return (intConstants[0] != 0);
            } else
            {
                Log.info(stringTable[intConstants[3]]);
                table.interact(stringTable[intConstants[6]]);
                return (intConstants[0] != 0);
            }
        }
        return (intConstants[1] != 0);
    }

    private static final int rewardWidgetGroup = intConstants[2];
    private static final int rewardWidgetChild = intConstants[3];

    @Inject
    protected ClaimRewardsOutsideTask(Client client, TOAConfig config)
    {
        super(client, config);
    }

    private static boolean isZero(int i)
    {
        return i == 0;
    }

    private static void initStrings()
    {
        stringTable = new String[intConstants[7]];
        stringTable[intConstants[1]] = decryptDes("", "");
        stringTable[intConstants[0]] = decryptStringDefault("", "");
        stringTable[intConstants[4]] = decryptDes("",
                "");
        stringTable[intConstants[5]] = decryptStringDefault("", "");
        stringTable[intConstants[3]] = decryptDes("",
                "");
        stringTable[intConstants[6]] = decryptDes("", "");
    }

    // Base64 text decrypted with DES, keyed by the truncated digest of the key string
    private static String decryptDes(String cipherText, String cipherKey)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] bytesOfMessage = cipherKey.getBytes(StandardCharsets.UTF_8);
            byte[] key = md.digest(bytesOfMessage);
            key = Arrays.copyOf(key, intConstants[8]);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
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

    private static boolean isNonZero(int i)
    {
        return i != 0;
    }

    private static void initIntConstants()
    {
        intConstants = new int[9];
        intConstants[0] = " ".length();
        intConstants[1] = ((0x26 ^ 0x6E) & ~(0xD ^ 0x4E)) & (~((0x17 ^ 0x5C) & ~(0x71 ^ 0x31)) & ((0xD ^ 0x69)
                & ~(0x84 ^ 0xB7)));
        intConstants[2] = ~0x1CBC & 0x1FBF;
        intConstants[3] = 0x9F ^ 0x90 ^ (0x71 ^ 0x7A);
        intConstants[4] = "  ".length();
        intConstants[5] = "   ".length();
        intConstants[6] = 0x54 ^ 0x51;
        intConstants[7] = 0x11 ^ 0x17;
        intConstants[8] = 0x9D ^ 0x95;
    }
}

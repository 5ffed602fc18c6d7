package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Escaping water", priority = 50, blocking = true)
public class EscapeWaterTask extends ZebakCombatTask
{

    private static String[] objectNames;
    private static int[] constants;

    @Inject
    protected EscapeWaterTask(Client client, RaidContext raidContext, TOAConfig config)
    {
        super(client, raidContext, config);
    }

    private static boolean isNotSame(Object a, Object b)
    {
        return a != b;
    }

    // Decrypts a Base64 Blowfish string, keyed by the digest of the given key
    private static String decryptBlowfish(String data, String key)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] hashedKey = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec decryptKey = new SecretKeySpec(hashedKey, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, decryptKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean runTask()
    {
        if (isNull(getZebak()))
        {
            return constants[0] != 0;
        }

        Point pos = new Point(constants[1], constants[1]);
        if (isZero(Reachable.isWalkable(toWorldPoint(pos)) ? 1 : 0)
                && !isNonZero(Reachable.isObstacle(toWorldPoint(pos)) ? 1 : 0))
        {
            TileObject nearestObject = TileObjects.getNearest(new String[]{objectNames[constants[0]]});

            if (isNull(nearestObject))
            {
                return constants[0] != 0;
            }

            // Outside the attack phase, only walk towards the object
            if (isNotSame(detectPhase(), AttackStyle.ATTACK))
            {
                Movement.setDestination(nearestObject.getWorldLocation());
                return constants[2] != 0;
            }

            nearestObject.interact(objectNames[constants[2]]);
            return constants[2] != 0;
        }

        return constants[0] != 0;
    }

    private static void initConstants()
    {
        constants = new int[4];
        constants[0] = (0x19 ^ 0x37 ^ (0xbc ^ 0xc6)) & (114 + 235 - 205 + 103 ^ 22 + 128 - -7 + 6 ^ -" ".length());
        constants[1] = 0x29 ^ 0x37;
        constants[2] = " ".length();
        constants[3] = "  ".length();
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static void initObjectNames()
    {
        objectNames = new String[constants[3]];
        objectNames[constants[0]] = decryptBlowfish("", "");
        objectNames[constants[2]] = decryptBlowfish("", "");
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    static
    {
        initConstants();
        initObjectNames();
    }
}

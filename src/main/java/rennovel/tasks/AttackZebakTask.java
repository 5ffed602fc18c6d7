package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Gear;

@TaskDesc(
        name = "Attacking Zebak",
        priority = 10
)
public class AttackZebakTask extends ZebakCombatTask
{
    private static String[] strings;

    private static int[] constants;

    private static final Point zebakTile;

    static
    {
        initConstants();
        initStrings();
        zebakTile = new Point(constants[2], constants[3]);
    }

    private static void initStrings()
    {
        strings = new String[constants[1]];
        strings[constants[0]] = decryptString("PlHo4M+c3iQ=", "CBtdr");
    }

    private static boolean isNotNull(Object value)
    {
        return value != null;
    }

    private static void initConstants()
    {
        constants = new int[6];
        constants[0] = 0;
        constants[1] = " ".length();
        constants[2] = 21;
        constants[3] = 32;
        constants[4] = 8;
        constants[5] = "  ".length();
    }

    private static boolean intGreaterThan(int first, int second)
    {
        return first > second;
    }

    @Override
    public boolean runTask()
    {
        NPC npc = this.getZebak();
        if (isNull(npc))
        {
            return (constants[0] & 1) != 0;
        }
        else
        {
            Player local = Players.getLocal();
            boolean equipped = Gear.isEquipped(Gear.matching(this.config.gearSwapZebak()));
            if (isNotNull(local.getInteracting()) && isNonZero(equipped ? 1 : 0))
            {
                return (constants[0] & 1) != 0;
            }
            else
            {
                int distance = local.distanceTo(toWorldPoint(zebakTile));
                if (isZero(this.isTargetReachable(npc) ? 1 : 0) && intGreaterThan(distance, this.getWeaponStyle())
                        && isNotSame(this.detectPhase(), AttackStyle.ATTACK))
                {
                    return (constants[0] & 1) != 0;
                }
                this.equipGear();
                npc.interact(strings[constants[0]]);
                return (constants[1] & 1) != 0;
            }
        }
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    // Decrypts a Base64, DES-encrypted string keyed with the MD5 of the given key
    private static String decryptString(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays
                    .copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    @Inject
    protected AttackZebakTask(Client client, RaidContext raidContext, TOAConfig configStore)
    {
        super(client, raidContext, configStore);
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    private static boolean isNotSame(Object first, Object second)
    {
        return first != second;
    }
}

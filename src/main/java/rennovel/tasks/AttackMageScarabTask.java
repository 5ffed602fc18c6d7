package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking mage scarab", priority = 25, blocking = true)
public class AttackMageScarabTask extends SwarmRoom
{
    // Encoded constant tables, filled once in the static initializer
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Override
    protected boolean isReady() {
        final NPC mageScarab = NPCs.getNearest(npc -> {
            int n;
            if (isNonZero(npc.getName().equals(AttackMageScarabTask.stringConstants[AttackMageScarabTask.intConstants[1]]) ? 1 : AttackMageScarabTask.intConstants[0])
                    && isZero(npc.isDead() ? 1 : AttackMageScarabTask.intConstants[0])) {
                n = AttackMageScarabTask.intConstants[1];
            }
            else {
                n = AttackMageScarabTask.intConstants[0];
            }
            return (n & 1) != 0x0;
        });
        if (isNull(mageScarab)) {
            return AttackMageScarabTask.intConstants[0] != 0;
        }
        final Actor interacting = Players.getLocal().getInteracting();
        if (isNotNull(interacting) && isNonZero(interacting.equals(mageScarab) ? 1 : AttackMageScarabTask.intConstants[0])) {
            return AttackMageScarabTask.intConstants[1] != 0;
        }
        this.equipGear();
        mageScarab.interact(AttackMageScarabTask.stringConstants[AttackMageScarabTask.intConstants[0]]);
        return AttackMageScarabTask.intConstants[1] != 0;
    }

    @Inject
    protected AttackMageScarabTask(final Client client, final RaidContext raid, final TOAConfig config) {
        super(client, raid, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
        return config.kephriMager();
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static void initStringConstants() {
        (AttackMageScarabTask.stringConstants = new String[AttackMageScarabTask.intConstants[2]])[AttackMageScarabTask.intConstants[0]] = decryptDes("", "");
        AttackMageScarabTask.stringConstants[AttackMageScarabTask.intConstants[1]] = decryptDes("", "");
    }

    private static void initIntConstants() {
        (AttackMageScarabTask.intConstants = new int[4])[0] = ((0x2F ^ 0x4) & ~(0x14 ^ 0x3F));
        AttackMageScarabTask.intConstants[1] = " ".length();
        AttackMageScarabTask.intConstants[2] = "  ".length();
        AttackMageScarabTask.intConstants[3] = (0xFC ^ 0x90 ^ (0xE4 ^ 0x80));
    }

    // Base64 input, DES key taken from the first bytes of the hashed key string
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), AttackMageScarabTask.intConstants[3]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(AttackMageScarabTask.intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


}

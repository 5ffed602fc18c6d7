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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking baba")
public class AttackBabaTask extends BabaTask {

    private static int[] manual;
    private static String[] dancer;

    @Inject
    protected AttackBabaTask(Client client, RaidContext raidContext, TOAConfig config) {
        super(client, raidContext, config);
    }

    private static void initConstants() {
        manual = new int[5];
        manual[0] = 0;
        manual[1] = 11780;
        manual[2] = 1;
        manual[3] = 4;
        manual[4] = 2;
    }

    private static void initStrings() {
        dancer = new String[manual[4]];
        dancer[manual[0]] = decrypt("", "");
        dancer[manual[2]] = decryptCipher("", "");
    }

    private static String decrypt(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder ret = new StringBuilder();
        char[] k = key.toCharArray();
        int i2 = 0;
        for (char c : data.toCharArray()) {
            ret.append((char) (c ^ k[i2++ % k.length]));
        }

        return String.valueOf(ret);
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isActive() {
        if (config.redX()) return manual[0] != 0;
        NPC creature = findNearestNpc();
        if (creature == null) return manual[0] != 0;
        if (creature.getId() == manual[1]) return manual[0] != 0;
        // do not attack while a matching NPC is close to the player
        if (NPCs.getNearest(
                c -> c.getName().equals(dancer[manual[2]]) && c.distanceTo(Players.getLocal()) < manual[3]
        ) != null) {
            return manual[0] != 0;
        }
        prepareAttack(creature, manual[0] == 0);
        creature.interact(dancer[manual[0]]);

        return manual[2] != 0;
    }

    static {
        initConstants();
        initStrings();
    }

}

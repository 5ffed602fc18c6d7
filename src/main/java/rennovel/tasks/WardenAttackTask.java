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
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(
        name = "Attacking p1 warden",
        priority = 10
)
public class WardenAttackTask extends WardenTask {
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    protected @Inject
    WardenAttackTask(Client client, RaidContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
        NPC nearest = NPCs.getNearest(new String[]{strings[constants[3]]});

        if (isNull(nearest)) {
            return config.mageP2Warden();
        }

        int id = nearest.getId();

        if (notEqual(id, constants[4]) && !isEqual(id, constants[5])) {
            if (notEqual(id, constants[6]) && !isEqual(id, constants[7])) {
                return config.mageP2Warden();
            }
            return config.mageP2Warden();
        } else {
            return config.rangedP2Warden();
        }
    }

    @Override
    public boolean execute() {
        NPC npc = getNearestWarden();
        if (isNull(npc)) {
            return constants[0] != 0;
        }
        if (isZero(npc.hasAction(new String[]{strings[constants[0]]}) ? 1 : 0)) {
            return constants[0] != 0;
        }
        equipGear();
        setDelay(constants[2]);
        npc.interact(strings[constants[1]]);
        return constants[1] != 0;
    }

    private static void initConstants() {
        constants = new int[9];
        constants[0] = (0x18 ^ 0x55 ^ (0xb5 ^ 0xaa)) & (0x77 ^ 0x31 ^ (0x16 ^ 2) ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 0x21 ^ 0x3d;
        constants[3] = "  ".length();
        constants[4] = ~2 & 0x2def;
        constants[5] = -(~0x3369 & 0x737b) & (~0x204 & 0x6fff);
        constants[6] = -(~0x3e8c & 0x7e9d) & (~0x200 & 0x6ffc);
        constants[7] = -(~0x4308 & 0x530f) & (~0 & 0x3def);
        constants[8] = "   ".length();
    }

    private static void initStrings() {
        strings = new String[constants[8]];
        strings[constants[0]] = decryptCipher("", "");
        strings[constants[1]] = decryptXor("", "");
        strings[constants[3]] = decryptXor("", "");
    }

    private static String decryptCipher(String input, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean lt(int lhs, int rhs) {
        return lhs < rhs;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isEqual(int lhs, int rhs) {
        return lhs == rhs;
    }

    private static boolean notEqual(int lhs, int rhs) {
        return lhs != rhs;
    }

    // Base64-decodes the input and XORs it with the key, repeating the key as needed
    private static String decryptXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder res = new StringBuilder();
        char[] keys = key.toCharArray();
        int index = constants[0];
        char[] array = input.toCharArray();
        int length = array.length;
        int i = constants[0];

        while (lt(i, length)) {
            char c = array[i];
            res.append((char) (c ^ keys[index % keys.length]));
            index++;
            i++;
        }
        return String.valueOf(res);
    }

}

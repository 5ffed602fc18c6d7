package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

public abstract class WardenTask extends BaseTask {
    private static String[] strings;
    private static final int REGION_ID;
    private static int[] constants;
    private static final int DONE_REGION_ID;

    static {
        initConstants();
        initStrings();
        DONE_REGION_ID = constants[1];
        REGION_ID = constants[0];
    }

    protected @Inject
    WardenTask(Client client, RaidContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public int getRegionId() {
        return constants[0];
    }

    // True when no NPC matches both the name and the action
    @Override
    public boolean hasWardenNearby() {
        return isNull(NPCs.getNearest(n -> ne(n.getName().contains(strings[constants[2]]) ? 1 : 0, constants[7]) && ne(n.hasAction(new String[]{strings[constants[11]]}) ? 1 : 0, constants[7])));
    }

    @Override
    public boolean isRoomActive() {
        return !(isNull(NPCs.getNearest(new String[]{strings[constants[7]]})) && !isNotNull(getNearestWarden()));
    }

    public NPC getNearestWarden() {
        int[] ids = new int[]{
                constants[9],
                constants[10],
                constants[12],
                constants[14],
                constants[16],
                constants[18]
        };
        return NPCs.getNearest(ids);
    }

    @Override
    public boolean isInterruptible() {
        return constants[7] != 0;
    }

    @Override
    public boolean isRoomDone() {
        if (ne(isInRegion(constants[1]) ? 1 : 0, constants[7])) {
            return constants[2] != 0;
        }
        int currentWave = getPhase();
        return !(ne(currentWave, constants[3]) && ne(currentWave, constants[4]) && ne(currentWave, constants[5]) && !isEqual(currentWave, constants[6]));
    }

    private static String decryptDes(String input, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[19]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[11], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        constants = new int[20];
        constants[0] = -(0x1f ^ 0x1b) & (~0x4424 & 0x7f77);
        constants[1] = -(~0x1e00 & 0x5e2c) & (~0x280 & 0x7bfb);
        constants[2] = " ".length();
        constants[3] = ~0x5200 & 0x7ff1;
        constants[4] = ~0x120d & 0x3fff;
        constants[5] = ~0x420c & 0x6fff;
        constants[6] = ~0x5002 & 0x7df6;
        constants[7] = (209 + 43 - 91 + 63 ^ 125 + 51 - 169 + 176) & (0xe2 ^ 0x93 ^ (0x8b ^ 0xad) ^ -" ".length());
        constants[8] = 4 ^ 2;
        constants[9] = -(~0x28d4 & 0x6ad7) & (~0x10 & 0x6ffb);
        constants[10] = ~0x4001 & 0x6deb;
        constants[11] = "  ".length();
        constants[12] = ~0x4004 & 0x6def;
        constants[13] = "   ".length();
        constants[14] = ~0x1011 & 0x3dfd;
        constants[15] = 0x77 ^ 0x73;
        constants[16] = -(~0x2744 & 0x7755) & (~0x200 & 0x7ffd);
        constants[17] = 0xa2 ^ 0xa7;
        constants[18] = -(~0x236d & 0x637f) & (~0 & 0x6dff);
        constants[19] = 0x51 ^ 0x59;
    }

    private static void initStrings() {
        strings = new String[constants[13]];
        strings[constants[7]] = decryptXor("", "");
        strings[constants[2]] = decryptDes("", "");
        strings[constants[11]] = decryptXor("", "");
    }

    private static boolean lt(int lhs, int rhs) {
        return lhs < rhs;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean ne(int lhs, int rhs) {
        return lhs != rhs;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isEqual(int lhs, int rhs) {
        return lhs == rhs;
    }

    // Base64-decodes the input and XORs it with the key, repeating the key as needed
    private static String decryptXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder res = new StringBuilder();
        char[] keys = key.toCharArray();
        int index = constants[7];
        char[] array = input.toCharArray();
        int length = array.length;
        int i = constants[7];

        while (lt(i, length)) {
            char c = array[i];
            res.append((char) (c ^ keys[index % keys.length]));
            index++;
            i++;
        }
        return String.valueOf(res);
    }

}

package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class BabaTask extends BaseTask {
    private static final int regionId;
    private static final int[] npcIds;

    private static int[] constants;

    private static String[] lookupStrings;

    static {
        initConstants();
        initLookupStrings();
        regionId = constants[0];
        npcId = constants[12];
        firstSlotPoint = new Point(constants[13], constants[14]);
        secondSlotPoint = new Point(constants[15], constants[14]);
        thirdSlotPoint = new Point(constants[16], constants[14]);
        fourthSlotPoint = new Point(constants[16], constants[17]);
        fifthSlotPoint = new Point(constants[18], constants[14]);
        sixthSlotPoint = new Point(constants[13], constants[19]);
        seventhSlotPoint = new Point(constants[20], constants[21]);
        npcIds = new int[constants[5]];
        npcIds[constants[2]] = constants[22];
        npcIds[constants[3]] = constants[23];
        npcIds[constants[1]] = constants[12];
        npcIds[constants[4]] = constants[24];
    }

    protected static final int npcId;
    protected static final Point firstSlotPoint;
    protected static final Point secondSlotPoint;
    protected static final Point thirdSlotPoint;
    protected static final Point fourthSlotPoint;
    protected static final Point fifthSlotPoint;
    protected static final Point sixthSlotPoint;
    protected static final Point seventhSlotPoint;

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static String decodeXorBase64(String encoded, String key) {
        // Decode the Base64 input
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        // Simple XOR cipher
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIdx = constants[2];
        for (char ch : encoded.toCharArray()) {
            sb.append((char) (ch ^ keyChars[keyIdx % keyChars.length]));
            keyIdx++;
        }
        return String.valueOf(sb);
    }

    private static void initConstants() {
        constants = new int[26];
        constants[0] = 15000 + 200 - 12;
        constants[1] = 3 - 1;
        constants[2] = 25 - 25;
        constants[3] = 32 / 32;
        constants[4] = 24 - 24 + 3;
        constants[5] = 2 + 2;
        constants[6] = 3 + 2;
        constants[7] = 3 + 3;
        constants[8] = 4 + 3;
        constants[9] = 4 + 4;
        constants[10] = 6000 + 99;
        constants[11] = 6000 + 100;
        constants[12] = 11000 + 780;
        constants[13] = 11 + 11;
        constants[14] = 40 - 1;
        constants[15] = 20 + 3;
        constants[16] = 40 + 2;
        constants[17] = 30 + 5;
        constants[18] = 40 + 1;
        constants[19] = 40 - 2;
        constants[20] = 30 + 3;
        constants[21] = 30 + 7;
        constants[22] = 11000 + 778;
        constants[23] = 12000 + 127;
        constants[24] = 11000 + 779;
        constants[25] = 4 + 5;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static void initLookupStrings() {
        lookupStrings = new String[constants[25]];
        lookupStrings[constants[2]] = decryptDes("", "");
        lookupStrings[constants[3]] = decodeXorBase64("", "");
        lookupStrings[constants[1]] = decryptDes("", "");
        lookupStrings[constants[4]] = decryptDes("", "");
        lookupStrings[constants[5]] = decodeXorBase64("", "");
        lookupStrings[constants[6]] = decryptDes("", "");
        lookupStrings[constants[7]] = decryptDes("", "");
        lookupStrings[constants[8]] = decryptDes("", "");
        lookupStrings[constants[9]] = decodeXorBase64("", "");
    }

    protected BabaTask(Client client, RaidContext raid, TOAConfig config)
    {
        super(client, raid, config);
    }

    public abstract boolean isActive();

    @Override
    public boolean execute() {
        return isActive();
    }

    // Maps the percentage of one varbit to another onto a tier from 1 to 3
    public int getProgressTier() {
        double progress = (double) Vars.getBit(constants[10]) / Vars.getBit(constants[11]) * 100.0;
        if (isPositive(compareDoubles(progress, 66))) return constants[3];
        if (isPositive(compareDoubles(progress, 33))) return constants[1];
        return constants[4];
    }

    private static int compareDoubles(double a, double b) {
        return a > b ? 1 : a == b ? 0 : -1;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig()
    {
        return config.babaSpecialStyle();
    }

    protected NPC findNearestNpc() {
        return NPCs.getNearest(npcIds);
    }

    @Override
    public boolean isRoomActive() {
        return isAnyNpcPresent(npcIds);
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    @Override
    public boolean interactWithNearestObject() {
        TileObject nearestObject = TileObjects.getNearest(new String[]{
                lookupStrings[constants[1]]});
        if (isNull(nearestObject)) return constants[2] != 0;
        equipGear();
        nearestObject.interact(lookupStrings[constants[4]]);
        return constants[3] != 0;
    }

    @Override
    public int getRegionId()
    {
        return regionId;
    }

    private static String decryptDes(String cipherText, String key) {
        try {
            MessageDigest hashFunction = MessageDigest.getInstance("");
            byte[] digest = hashFunction.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec deskey = new SecretKeySpec(Arrays.copyOf(digest, constants[9]), "DES");
            Cipher des = Cipher.getInstance("DES");
            des.init(Cipher.DECRYPT_MODE, deskey);
            return new String(des.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
        return config.babaAttackStyle();
    }

    @Override
    public boolean handleDialogOrNpc() {
        boolean handledByParent = super.handleDialogOrNpc();
        if (isNonZero(handledByParent ? 1 : 0)) return constants[3] != 0;

        if (isNonZero(Dialog.isOpen() ? 1 : 0) && isNonZero(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return constants[3] != 0;
        }

        NPC nearestNpc = NPCs.getNearest(new String[]{lookupStrings[constants[5]], lookupStrings[constants[6]]});
        if (isNull(nearestNpc)) return constants[2] != 0;
        if (isNonZero(nearestNpc.hasAction(new String[]{lookupStrings[constants[7]]}) ? 1 : 0)) {
            nearestNpc.interact(lookupStrings[constants[8]]);
        } else {
            nearestNpc.interact(lookupStrings[constants[9]]);
        }
        return constants[3] != 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Override
    public boolean isNpcReachable() {
        NPC npc = NPCs.getNearest(new String[]{lookupStrings[constants[2]], lookupStrings[constants[3]]});
        return isNotNull(npc) && isNonZero(Reachable.isInteractable(npc) ? 1 : 0) ? constants[3] != 0 : constants[2] != 0;
    }
}

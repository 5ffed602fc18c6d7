package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class AbstractSquireTask extends BaseTask
{
    protected AbstractSquireTask(Client client, RaidContext raidContext, TOAConfig config)
    {
        super(client, raidContext, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
    {
        return null;
    }

    private static final int objectId = 45_486;
    private static final int altObjectId = 45_489;

    private static final int[] npcIds = new int[2];
    protected static final int targetObjectId = 45_468;
    protected static final int varbitId = 14_440;
    private static final int regionId = 14_674;

    static {
        npcIds[0] = 11_706;
        npcIds[1] = 11_707;
    }

    @Override
    public boolean interactWithNearestObject() {
        if (Vars.getBit(varbitId) != 0 && !Inventory.isFull()) { // Varbit set and inventory not full
            TileObject nearestTargetObject = TileObjects.getNearest(object ->
                    object.getId() == targetObjectId && Reachable.isInteractable(object));
            if (nearestTargetObject != null) {
                nearestTargetObject.interact(strings[2]);
                return true;
            }
            return false;
        } else {
            TileObject nearestBase = TileObjects.getNearest(strings[0]);
            if (nearestBase != null) {
                nearestBase.interact(strings[1]);
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean handleDialogOrNpc() {
        TileObject nearestTargetObject = TileObjects.getNearest(object -> object.getId() == targetObjectId && Reachable.isInteractable(object));
        if (nearestTargetObject == null) {
            return false;
        }
        if (Vars.getBit(varbitId) == 0) {
            nearestTargetObject.interact(strings[3]);
            return true;
        } else {
            if (Inventory.isFull()) {
                Item playerItem = Inventory.getFirst(item -> item.hasAction(strings[9]));
                if (playerItem != null) {
                    playerItem.interact(strings[4]);
                    return true;
                }
            } else {
                // Most valuable reachable ground item whose name differs from strings[8]
                TileItem targetItem = TileItems.getAll(Reachable::isInteractable).stream()
                        .filter(tileItem -> !tileItem.getName().equals(strings[8]))
                        .max(Comparator.comparingInt(tileItem -> Prices.getItemPrice(tileItem.getId())))
                        .orElse(null);
                if (targetItem != null) {
                    targetItem.interact(strings[5]);
                    return true;
                }
            }

            TileObject nearestBase = TileObjects.getNearest(strings[6]);
            if (nearestBase != null) {
                nearestBase.interact(strings[7]);
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean isRoomActive() {
        return TileObjects.getNearest(altObjectId) != null;
    }

    @Override
    public int getRegionId() {
        return regionId;
    }

    @Override
    public boolean isNpcReachable() {
        NPC nearestNPC = NPCs.getNearest(npcIds);
        TileObject nearestObject = TileObjects.getNearest(objectId);
        return (nearestNPC != null && !nearestNPC.isDead() && Reachable.isInteractable(nearestNPC)) ||
                (nearestObject != null && Reachable.isInteractable(nearestObject));
    }

    private static String decryptDigestKeyString(String encryptedText, String key) {
        String decryptedText = null;
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] secretKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            decryptedText = new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedText;
    }

    private static String decryptDesString(String encryptedText, String key) {
        String decryptedText = null;
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] secretKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(secretKey, 8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            decryptedText = new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedText;
    }

    private static String decodeXorString(String encodedText, String key) {
        encodedText = new String(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder plaintext = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = 0;

        for (char encodedChar : encodedText.toCharArray()) {
            char keyChar = keyArray[keyIndex % keyArray.length];
            char decodedChar = (char) (encodedChar ^ keyChar);
            plaintext.append(decodedChar);
            keyIndex++;
        }
        return String.valueOf(plaintext);
    }

    private static String[] strings;

    private static void initStrings() {
        strings = new String[10];
        strings[0] = decryptDigestKeyString("", "");
        strings[1] = decodeXorString("", "");
        strings[2] = decryptDigestKeyString("", "");
        strings[3] = decryptDigestKeyString("", "");
        strings[4] = decryptDesString("", "");
        strings[5] = decodeXorString("", "");
        strings[6] = decryptDesString("", "");
        strings[7] = decodeXorString("", "");
        strings[8] = decryptDigestKeyString("", "");
        strings[9] = decryptDesString("", "");
    }

    static {
        initStrings();
    }
}

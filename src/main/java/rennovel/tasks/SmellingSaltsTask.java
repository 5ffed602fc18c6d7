package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Smelling salts", priority = 100)
public class SmellingSaltsTask extends BaseToaTask {

    private final LootTracker lootTracker;

    @Inject
    protected SmellingSaltsTask(Client client, LootTracker lootTracker) {
        super(client);
        this.lootTracker = lootTracker;
    }

    @Override
    public boolean run() {
        if (!isInRaidRoom())
            return false;

        Item boostItem = Inventory.getFirst(i -> i.getName().contains(strings[3]) && i.getName().contains(strings[4]));
        if (boostItem == null) {
            boostItem = Inventory.getFirst(i -> i.getName().contains(strings[2]));
            
            if (boostItem == null)
                return false;
        }

        if (boostItem.getName().contains(strings[0])) {
            int smellingSalts = lootTracker.getItemCounts().getOrDefault(ItemIds.SMELLING_SALTS, 0);
            if (smellingSalts < 1 && !isOnBossSide() && !config.dehydration())
                return false;
        }

        if (Players.getLocal().getInteracting() == null)
            return false;

        if (Vars.getBit(14344) > 0)
            return false;

        if (Skills.getBoostedLevel(Skill.STRENGTH) - Skills.getLevel(Skill.STRENGTH) > 20) {
            if (!isOnBossSide() || !config.dehydration())
                return false;
        }

        boostItem.interact(strings[1]);
        return true;
    }

    private static String decodeWithDESPlus(String b64MessageBuffer, String b64KeyRaw) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(b64KeyRaw.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, 8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(b64MessageBuffer.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String[] strings;

    // String table decoded once when the class is loaded
    static {
        strings = new String[5];
        strings[0] = xorDecode("", "");
        strings[1] = xorDecode("", "");
        strings[2] = xorDecode("", "");
        strings[3] = decodeWithDESPlus("", "");
        strings[4] = decodeWithDIESP("", "");
    }

    private static String xorDecode(String b64MessageBuffer, String aKey) {
        b64MessageBuffer = new String(Base64.getDecoder().decode(b64MessageBuffer.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] key = aKey.toCharArray();
        int counter = 0;
        for (char aChar : b64MessageBuffer.toCharArray()) {
            output.append((char) (aChar ^ key[counter % key.length]));
            counter++;
        }

        return String.valueOf(output);
    }

    private static String decodeWithDIESP(String b64MessageBuffer, String b64KeyRaw) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(b64KeyRaw.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(b64MessageBuffer.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

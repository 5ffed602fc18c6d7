package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing Poison/Venom")
public class CurePoisonTask extends BaseToaTask {

    private final SquireRennoVel rennoVel;
    private final LootTracker lootTracker;

    @Inject
    protected CurePoisonTask(Client client, SquireRennoVel rennoVel, LootTracker lootTracker) {
        super(client);
        this.rennoVel = rennoVel;
        this.lootTracker = lootTracker;
    }

    @Override
    public boolean run() {
        if (rennoVel.isStarted() || !isInRaidRoom() || (!Combat.isPoisoned() && !Combat.isVenomed()))
            return false;

        // Do nothing while standing on one of the matching objects
        if (TileObjects.getAll(o -> o.getName().toLowerCase().contains(strings[4]) || o.getName().toLowerCase().contains(strings[5])
            ).stream().anyMatch(o -> o.getWorldLocation().equals(Players.getLocal().getWorldLocation()))
        )
            return false;

        Item antidote = Inventory.getFirst(i -> i.getName().contains(strings[1]) || i.getName().contains(strings[2]) || i.getName().contains(strings[3]));
        if (antidote == null)
            return false;

        antidote.interact(strings[0]);
        return false;
    }

    private static String decryptDes(String encryptedText, String secretKey) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, 8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String encryptedText, String aKey) {
        encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] key = aKey.toCharArray();
        int counter = 0;
        for (char aChar : encryptedText.toCharArray()) {
            output.append((char) (aChar ^ key[counter % key.length]));
            counter++;
        }

        return String.valueOf(output);
    }

    private static String[] strings;
    private static String decryptDigest(String encryptedText, String secretKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // String table decoded once when the class is loaded
    static {
        strings = new String[6];
        strings[0] = decryptDes("", "");
        strings[1] = xorDecode("", "");
        strings[2] = decryptDigest("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptDigest("", "");
    }

}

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
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to right spot with charging", priority = 100, register = true)
public class ChargeSpotTask extends ObeliskTask {
    private static final int gameObjectId = 45750;
    private static final Point chargeSpotA = new Point(34, 34);
    private static final Point chargeSpotB = new Point(34, 35);
    private static final String[] strings = new String[2];
    private boolean needsCharge = false;

    static {
        strings[0] = decryptCipher("", "");
        strings[1] = decryptXor("", "");
    }

    @Inject
    protected ChargeSpotTask(Client client, RaidContext raidContext, TOAConfig config) {
        super(client, raidContext, config);
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decryptXor(String text, String key) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : text.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // Decrypts Base64 text with a key derived from the digest of the given key
    private static String decryptCipher(String text, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        if (event.getGameObject().getId() == gameObjectId) {
            needsCharge = true;
        }
    }

    @Subscribe
    public void onActorDeath(ActorDeath event) {
        if (event.getActor().equals(Players.getLocal())) {
            needsCharge = false;
        }
    }

    @Override
    public boolean isRoomDone() {
        return NPCs.getNearest(o -> o.getName().contains(strings[0]) && o.hasAction(strings[1])) == null;
    }

    @Override
    public boolean execute() {
        WorldPoint chargeSpotALoc = toWorldPoint(chargeSpotA);
        if (needsCharge && !Players.getLocal().getWorldLocation().equals(chargeSpotALoc)) {
            return false;
        }

        if (needsCharge) {
            WorldPoint chargeSpotBLoc = toWorldPoint(chargeSpotB);
            if (Players.getLocal().getWorldLocation().equals(chargeSpotBLoc)) {
                return false;
            }
            Movement.setDestination(chargeSpotBLoc);
            return true;
        }

        if (Players.getLocal().getWorldLocation().equals(chargeSpotALoc)) {
            return false;
        }
        Movement.setDestination(chargeSpotALoc);
        return true;
    }

    @Override
    protected boolean isRoomActive() {
        return true;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public void reset() {
        needsCharge = false;
    }
}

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
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking kephri", priority = 10, register = true)
@Singleton
public class AttackKephriTask extends SwarmRoom {

    private static String[] strings;

    private int lastAttackTick;
    private boolean waiting;

    static {
        initStrings();
    }

    @Inject
    protected AttackKephriTask(Client client, RaidContext raidContext, TOAConfig config) {
        super(client, raidContext, config, AttackStyle.ATTACK);
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage evt) {
        if (evt.getMessage().contains(strings[0]) &&
                client.getTickCount() - lastAttackTick < 5) {
            waiting = true;
        }

        if (evt.getMessage().contains(strings[1])) {
            waiting = false;
        }
    }

    @Override
    protected boolean isReady() {
        Player local = Players.getLocal();
        Actor interacting = local.getInteracting();
        if (interacting != null && !interacting.getName().contains(strings[2])) {
            return false;
        }

        NPC kephri = getNearestNpc();
        if (kephri == null) {
            waiting = false;
            return false;
        }

        if (!hasLocalSpotAnim() && !getSwarmFlag()) {
            if (kephri.getWorldArea().isInMeleeDistance(local.getWorldLocation())) {
                waiting = false;
            }

            prepareAttack(kephri, true);
            kephri.interact(strings[3]);
            AttackTracker.recordAttack();
            lastAttackTick = client.getTickCount();
            return true;
        }

        return false;
    }

    @Override
    public boolean isWaiting() {
        return waiting;
    }

    @Override
    public void reset() {
        this.lastAttackTick = 0;
        this.waiting = false;
        setSwarmFlag(false);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
        return waiting ? (config.butterfly() ? config.mageGearAkkha() : config.rangeGearAkkha()) : super.getGearSwapConfig();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig() {
        return config.kephriSpecialGear();
    }

    // Decodes the string table once when the class loads.
    private static void initStrings() {
        strings = new String[4];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptWithDigestKey("", "");
        strings[3] = decryptDes("", "");
    }

    // Decrypts Base64 data with a key taken from the digest of the password.
    private static String decryptWithDigestKey(String data, String password) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");

            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(data
                    .getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decrypts Base64 data with DES, keyed by the first 8 bytes of the password's digest.
    private static String decryptDes(String data, String password) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(data
                    .getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

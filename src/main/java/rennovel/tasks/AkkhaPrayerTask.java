package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Akkha Prayers", priority = Integer.MAX_VALUE, register = true)

public class AkkhaPrayerTask extends PrayerTask {

    private static String decrypt(String str, String key) {
        try {
            // The Blowfish key is the digest of the key string
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Prayer currentPrayer = Prayer.PROTECT_FROM_MELEE;
    private int flickDeadline;
    private Prayer npcPrayer = Prayer.PROTECT_FROM_MAGIC;

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        final Actor actor = event.getActor();
        if (actor instanceof Player)
            return;

        if (actor.getId() == ints[6]
                || actor.getId() == ints[7]
                || actor.getId() == ints[9]
        ) {
            if (actor.getAnimation() == ints[11]) { // melee attack
                currentPrayer = Prayer.PROTECT_FROM_MELEE;
            }
            if (actor.getAnimation() == ints[12]) { // range attack
                currentPrayer = Prayer.PROTECT_FROM_MISSILES;
            }
            if (actor.getAnimation() == ints[13]) { // magic attack
                currentPrayer = Prayer.PROTECT_FROM_MAGIC;
            }
            flickDeadline = Static.getClient().getTickCount() + ints[5];
        }
    }

    @Subscribe
    public void onNpcChanged(NpcChanged npcChanged) {
        NPC npc = npcChanged.getNpc();
        if (npc.getId() == ints[6]) {
            npcPrayer = Prayer.PROTECT_FROM_MELEE;
        } else if (npc.getId() == ints[7]) {
            npcPrayer = Prayer.PROTECT_FROM_MISSILES;
        } else if (npc.getId() == ints[9]) {
            npcPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
    }

    @Override
    public List<Prayer> getTargetPrayers() {
        NPC npc = NPCs.getNearest(strings[ints[1]]);
        if (npc == null) {
            return List.of(getPrimaryPrayer());
        }

        if (Static.getClient().getTickCount() >= flickDeadline)
            currentPrayer = npcPrayer;

        if (Projectiles.getAll(ints[2]).isEmpty() && npcPrayer == Prayer.PROTECT_FROM_MELEE && !npc.isAnimating()) {
            currentPrayer = npcPrayer;
        }

        if (npc.getId() == ints[3]) {
            currentPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        return List.of(getPrimaryPrayer(), currentPrayer);
    }

    @Override
    public int getRegionId() {
        return ints[4];
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public boolean isActive() {
        return ints[0] != 0;
    }


    private static int[] ints;
    private static void initInts() {
        ints = new int[14];
        ints[0] = " ".length();
        ints[1] = "".length();
        ints[2] = 2253;
        ints[3] = 11795;
        ints[4] = 14676;
        ints[5] = 4;
        ints[6] = 11790;
        ints[7] = 11791;
        ints[8] = "  ".length();
        ints[9] = 11792;
        ints[10] = "   ".length();
        ints[11] = 9770;
        ints[12] = 9772;
        ints[13] = 9774;
    }

    private static String[] strings;
    private static void initStrings() {
        strings = new String[ints[0]];
        strings[ints[1]] = decrypt("", "");
    }

    @Inject
    public AkkhaPrayerTask(SquireRennoVel rennoVel, TOAConfig config) {
        super(rennoVel, config);
    }

    @Override
    public boolean shouldPray() {
        return rennoVel.hasNearbyNpc(new int[]{ints[6], ints[7], ints[9], ints[3]});
    }


    static {
        initInts();
        initStrings();
    }
}

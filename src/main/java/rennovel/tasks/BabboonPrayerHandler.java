package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling babboon prayers", priority = Integer.MAX_VALUE, register = true)
public class BabboonPrayerHandler extends PrayerTask {
    @Override
    public int getRegionId() {
        return 15186;
    }

    private static final int meleeTickOffset = 2242,
            magicTickOffset = 9742,
            missileTickOffset = 2247;

    // Decoded when the class loads; entries that fail to decode stay null
    private static final String[] npcNames = {
            decryptDes("", ""),
            decodeXor("", ""),
            decryptWithHashedKey("", ""),
            decodeXor("", ""),
            decryptDes("", ""),
            decryptWithHashedKey("", ""),
            decryptWithHashedKey("", ""),
            decryptWithHashedKey("", ""),
            decodeXor("", "")
    };

    private final Map<Integer, List<BaboonAttack>> attacksByTick = new HashMap<>();

    @Inject
    public BabboonPrayerHandler(SquireRennoVel toa, TOAConfig config) {
        super(toa, config);
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return decoded.toString();
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithHashedKey(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean shouldPray() {
        return NPCs.getNearest(npc -> npc.getName().contains(npcNames[4]) && !npc.isDead()) != null;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public List<Prayer> getTargetPrayers() {
        int missileTypeCount = NPCs.getAll(npc -> npc.getName().equals(npcNames[8]) && !npc.isDead()).size(),
                magicTypeCount = NPCs.getAll(npc -> npc.getName().equals(npcNames[7]) && !npc.isDead()).size();
        Prayer targetPrayer = Prayer.PROTECT_FROM_MELEE;

        if (magicTypeCount > missileTypeCount) {
            targetPrayer = Prayer.PROTECT_FROM_MAGIC;
        } else if (missileTypeCount > magicTypeCount) {
            targetPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
        // Same amount, protect from melee when the nearest baboon is adjacent
        else {
            NPC nearestBaboon = NPCs.getNearest(npc -> (npc.getName().equals(npcNames[5]) || npc.getName().equals(npcNames[6])) && !npc.isDead());
            if (nearestBaboon != null && nearestBaboon.distanceTo(Players.getLocal()) < 2) {
                targetPrayer = Prayer.PROTECT_FROM_MELEE;
            }
            // Otherwise fall back to magic while any of that type is alive
            else if (magicTypeCount > 0) {
                targetPrayer = Prayer.PROTECT_FROM_MAGIC;
            }
        }

        int nextGameTick = Static.getClient().getTickCount() + 1;
        Prayer attackPrayer = getPrayerForTick(nextGameTick);
        if (attackPrayer != null) {
            targetPrayer = attackPrayer;
        }

        return targetPrayer != null ? List.of(getPrimaryPrayer(), targetPrayer) : List.of(getPrimaryPrayer());
    }

    private Prayer getPrayerForTick(int tick) {
        var attacks = attacksByTick.get(tick);
        if (attacks == null || attacks.isEmpty()) {
            return null;
        }

        Prayer style = null;
        int meleeCount = 0, rangeCount = 0, magicCount = 0;
        for (var attack : attacks) {
            if (attack.getBaboon() == null || attack.getBaboon().isDead()) {
                continue;
            }

            if (attack.getStyle() == Prayer.PROTECT_FROM_MELEE && style == null) {
                meleeCount++;
                style = Prayer.PROTECT_FROM_MELEE;
            }

            if (attack.getStyle() == Prayer.PROTECT_FROM_MAGIC && (style == Prayer.PROTECT_FROM_MELEE || style == null)) {
                magicCount += 2;
                style = Prayer.PROTECT_FROM_MAGIC;
            }

            if (attack.getStyle() == Prayer.PROTECT_FROM_MISSILES) {
                rangeCount += 2;
                style = Prayer.PROTECT_FROM_MISSILES;
            }
        }

        if (style == null) {
            return null;
        }
        if (magicCount >= rangeCount && magicCount >= meleeCount) {
            return Prayer.PROTECT_FROM_MAGIC;
        }
        if (meleeCount >= rangeCount) {
            return Prayer.PROTECT_FROM_MELEE;
        }

        return Prayer.PROTECT_FROM_MISSILES;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        var actor = event.getActor();
        if (actor instanceof Player) {
            return;
        }

        var npc = (NPC) actor;

        int magicAnimation = 9746,
                rangeAnimation = 9745,
                meleeAnimation = 9742;

        if (npc.getAnimation() == magicAnimation && npc.getName().equals(npcNames[0])) {
            recordAttack(npc, Prayer.PROTECT_FROM_MAGIC);
        }

        // Ranged attack
        if (npc.getAnimation() == rangeAnimation && npc.getName().equals(npcNames[1])) {
            recordAttack(npc, Prayer.PROTECT_FROM_MISSILES);
        }

        if (npc.getAnimation() == meleeAnimation && (npc.getName().equals(npcNames[2]) || npc.getName().equals(npcNames[3]))) {
            recordAttack(npc, Prayer.PROTECT_FROM_MELEE);
        }
    }

    private void recordAttack(Actor baboon, Prayer attackStyle) {
        int impactTick = Static.getClient().getTickCount() + 4;
        BaboonAttack attack = new BaboonAttack(baboon, attackStyle);

        // No attacks were previously recorded for this tick
        if (!attacksByTick.containsKey(impactTick)) {
            List<BaboonAttack> attacks = new ArrayList<>();
            attacks.add(attack);
            attacksByTick.put(impactTick, attacks);
            return;
        }

        var currentAttacks = attacksByTick.get(impactTick);
        currentAttacks.add(attack);
        attacksByTick.put(impactTick, currentAttacks);
    }
}

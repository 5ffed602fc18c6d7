package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking skulls", priority = 100, register = true, blocking = true)
public class SkullAttackTask extends AbstractBossTask {

    private static final int SKULL_NPC_ID = 11772;

    private static final Point searchPoint = new Point(23, 48);
    private static final Point safePoint = new Point(38, 42);
    private static final Point despawnPoint = new Point(34, 42);

    // Encrypted strings, decrypted once on class load
    private static final String[] STRINGS = {
        decrypt("LkOwhqyuTcw=", "Uxfyv"),
        decrypt("9jGTsCt+Edt1UhoLdWOzCdwkOpCM5LRt", "pAwwP")
    };

    private final Set<NPC> attackedNpcs = new HashSet<>();

    private NPC targetNpc;
    private boolean skullPending;
    private int spawnTick;

    @Inject
    protected SkullAttackTask(Client client, RaidContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public boolean execute() {
        if (getPhase() == 11763 || getPhase() == 11764) {
            reset();
        }

        if (!shouldHoldPosition()) {
            skullPending = false;
        }
        if (skullPending) {
            if (!Players.getLocal().isMoving()) {
                skullPending = false;
            }
            return skullPending;
        }

        NPC skull = NPCs.getNearest(toWorldPoint(searchPoint), npc ->
            npc.getId() == SKULL_NPC_ID && !attackedNpcs.contains(npc) && !npc.isDead());

        if (shouldHoldPosition()) {
            if (skull == null) {
                if (!skullPending) {
                    final WorldPoint safeTile = toWorldPoint(new Point(32, 37));
                    if (safeTile.distanceTo(Players.getLocal()) > 0) {
                        if (getWarningTiles().contains(safeTile)) {
                            return true;
                        }
                        Movement.setDestination(safeTile);
                    }
                }
                return true;
            }
            final WorldPoint safeTile = toWorldPoint(safePoint);
            if (!Players.getLocal().getWorldLocation().equals(safeTile)) {
                if (getWarningTiles().contains(safeTile)) {
                    return true;
                }
                Movement.setDestination(safeTile);
            }
            return true;
        }

        if (skull == null) {
            skull = NPCs.getNearest(p -> p.getId() == SKULL_NPC_ID && !p.isDead());

            if (skull == null) {
                if (NPCs.getNearest(SKULL_NPC_ID) == null) {
                    final WorldPoint safeTile = toWorldPoint(new Point(32, 41));
                    if (safeTile.distanceTo(Players.getLocal()) > 0 && shouldHoldPosition()) {
                        Movement.setDestination(safeTile);
                        return true;
                    }
                    return false;
                }
                final WorldPoint safeTile = toWorldPoint(new Point(32, 37));
                if (safeTile.distanceTo(Players.getLocal()) > 0) {
                    Movement.setDestination(safeTile);
                    return true;
                }
                return false;
            }
            attackedNpcs.clear();
        }

        equipGear();
        skull.interact(STRINGS[0]);
        targetNpc = skull;
        return true;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned spawned) {
        if (spawned.getNpc().getId() == SKULL_NPC_ID) {
            spawnTick = client.getTickCount();
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned despawned) {
        if (despawned.getNpc().getId() == SKULL_NPC_ID) {
            Log.info(STRINGS[1]);
            Movement.setDestination(toWorldPoint(despawnPoint));
            skullPending = true;
        }
    }

    @Subscribe
    public void onStatChanged(StatChanged statChanged) {
        if (targetNpc == null) {
            return;
        }
        if (statChanged.getSkill() == Skill.HITPOINTS) {
            return;
        }
        attackedNpcs.add(targetNpc);
    }

    @Override
    public void reset() {
        super.reset();
        attackedNpcs.clear();
    }

    // The hold-position part runs while no warden is on the health bar
    @Override
    public boolean isRoomActive() {
        return super.isRoomActive() || shouldHoldPosition();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
        return config.skullsGear();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig() {
        return null;
    }

    // Blowfish-decrypts a Base64 string with the MD5 digest of the key
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

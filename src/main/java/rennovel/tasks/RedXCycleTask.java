package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Red X Cycle", priority = 50, register = true)
public class RedXCycleTask extends BabaTask {

    private static int[] creatures;
    private static String[] husks;
    private int nextCheckTick;
    private int lastAnimTick;
    private int lastInteractTick;

    @Subscribe
    public void onActorDeath(ActorDeath death) {
        if (death.getActor() == Players.getLocal()) {
            reset();
        }
    }

    @Override
    public void reset() {
        nextCheckTick = creatures[0];
        lastInteractTick = creatures[0];
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage message) {
        if (message.getMessage().contains(husks[creatures[1]])) {
            reset();
        }
    }

    @Override
    public boolean interactWithNearestObject() {
        reset();
        return super.interactWithNearestObject();
    }

    private Set<WorldPoint> getHazardTiles() {
        Set<WorldPoint> set = new HashSet<>();
        for (GraphicsObject object : client.getGraphicsObjects()) {
            if (object.getId() != creatures[12]) continue;
            set.add(WorldPoint.fromLocal(client, object.getLocation()));
        }
        return set;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated created) {
        if (nextCheckTick > client.getTickCount()) return;

        if (created.getGraphicsObject().getId() == creatures[13]) {
            nextCheckTick = client.getTickCount() + creatures[2];
        }

        if (created.getGraphicsObject().getId() == creatures[14]) {
            if (WorldPoint.fromLocal(client, created.getGraphicsObject().getLocation()).equals(Players.getLocal().getWorldLocation())) {
                nextCheckTick = client.getTickCount() + creatures[2];
            }
        }
    }

    @Override
    public boolean isActive() {
        if (!config.redX()) return creatures[1] != 0;

        NPC creature = findNearestNpc();
        if (creature == null) return creatures[1] != 0;

        Set<WorldPoint> hazards = getHazardTiles();
        Player local = Players.getLocal();

        boolean avoidHazards = client.getTickCount() == nextCheckTick ? creatures[2] != 0 : creatures[1] != 0;

        if (avoidHazards) {
            // step to the closest free diagonal corner tile next to the centre of the NPC
            WorldPoint creatureLocation = creature.getWorldArea().getCenter();
            WorldPoint safety = creatureLocation.createWorldArea(creatures[2])
                    .toWorldPointList()
                    .stream()
                    .filter(t -> Math.abs(t.getWorldX() - creatureLocation.getWorldX()) == creatures[2] && Math.abs(t.getWorldY() - creatureLocation.getWorldY()) == creatures[2])
                    .filter(Reachable::isWalkable)
                    .filter(t -> !hazards.contains(t))
                    .min(Comparator.comparingInt(t -> t.distanceTo(local)))
                    .orElse(null);

            if (!Movement.isRunEnabled()) {
                Movement.toggleRun();
            }
            if (safety != null) Movement.setDestination(safety);
            return creatures[2] != 0;
        }

        if (creature.getAnimation() == creatures[3] && nextCheckTick < client.getTickCount()) {
            if (!creature.getWorldArea().contains(local)) {
                lastAnimTick = client.getTickCount();
                int offset = getProgressTier() == creatures[4] ? creatures[5] : creatures[6];
                nextCheckTick = client.getTickCount() + offset;
            }
        }

        if (client.getTickCount() - lastInteractTick == creatures[1] && getProgressTier() != creatures[4]) {
            if (!Movement.isRunEnabled()) {
                Movement.toggleRun();
            }

            WorldPoint porta = toWorldPoint(new Point(creatures[7], creatures[8]));
            WorldPoint portb = toWorldPoint(new Point(creatures[7], creatures[9]));
            WorldPoint pos = local.getWorldLocation();

            if (porta.distanceTo2DHypotenuse(pos) > portb.distanceTo2DHypotenuse(pos))
                porta = portb;

            if (hazards.contains(porta)) return creatures[2] != 0;
            Movement.setDestination(porta);
            return creatures[2] != 0;
        }

        if (local.getInteracting() == creature) return creatures[2] != 0;

        equipGear();

        if (creature.getWorldArea().contains(local) && Movement.isRunEnabled() && creature.getId() != creatures[10]) {
            Movement.toggleRun();
            lastInteractTick = client.getTickCount() + creatures[4];
            creature.interact(husks[creatures[2]]);
        }

        if (client.getTickCount() - lastInteractTick > creatures[11]) {
            creature.interact(husks[creatures[5]]);
        }

        return creatures[2] != 0;
    }

    @Inject
    protected RedXCycleTask(Client client, RaidContext raidContext, TOAConfig config) {
        super(client, raidContext, config);
    }

    private static void initConstants() {
        creatures = new int[15];
        creatures[0] = -1;
        creatures[1] = 0;
        creatures[2] = 1;
        creatures[3] = 9743;
        creatures[4] = 3;
        creatures[5] = 2;
        creatures[6] = 4;
        creatures[7] = 22;
        creatures[8] = 36;
        creatures[9] = 28;
        creatures[10] = 11780;
        creatures[11] = 6;
        creatures[12] = 2250;
        creatures[13] = 1103;
        creatures[14] = 1448;
    }

    private static void initStrings() {
        husks = new String[creatures[4]];
        husks[creatures[1]] = decrypt("", "");
        husks[creatures[2]] = decrypt("", "");
        husks[creatures[5]] = decryptCipher("", "");
    }

    private static String decrypt(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder ret = new StringBuilder();
        char[] k = key.toCharArray();
        int i2 = 0;
        for (char c : data.toCharArray()) {
            ret.append((char) (c ^ k[i2++ % k.length]));
        }

        return String.valueOf(ret);
    }

    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initConstants();
        initStrings();
    }

}

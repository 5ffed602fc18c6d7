package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.awt.Point;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving Light Puzzle", register = true)
public class SolveLightPuzzleTask extends AbstractSquireTask {
    private boolean miningActive;
    private int lastEventTick = -1;
    private static final int rotatableObjectId = 45455, eventTickDelay = 9;
    private static final Set<Integer> lightGraphicIds = Set.of(2114, 2064, 2120);
    private static final int lightItemId = 27296;

    @Inject
    protected SolveLightPuzzleTask(Client client, ToaGearSwapper gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Subscribe
    public void onStatChanged(StatChanged statChanged) {
        if (statChanged.getSkill() == Skill.MINING) {
            miningActive = true;
        }
    }

    @Subscribe
    public void onNpcChanged(NpcChanged npcChanged) {
        if (npcChanged.getOld().getId() == 11707 && npcChanged.getNpc().getId() == 11706) {
            lastEventTick = client.getTickCount() + eventTickDelay + 1;
        } else if (npcChanged.getOld().getId() == 11706 && npcChanged.getNpc().getId() == 11707) {
            lastEventTick = -1;
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated graphicsObjectCreated) {
        if (lightGraphicIds.contains(graphicsObjectCreated.getGraphicsObject().getId())) {
            lastEventTick = client.getTickCount() + eventTickDelay;
        }
    }

    @Override
    public boolean execute() {
        var mine = NPCs.getNearest(11707);
        if (mine != null && TileObjects.getAll(interaction(0)).isEmpty()) {
            if (!Players.getLocal().isAnimating()) {
                interactWith(mine, interaction(1), 4);
            }
            return true;
        }

        miningActive = false;
        LightPuzzleState currentState = LightPuzzleState.getCurrent();
        if (currentState == null) {
            return false;
        }
        Log.info(interaction(2), currentState);
        Log.info(interaction(3), lastEventTick, client.getTickCount());
        // With a full inventory, first use an item offering one of two actions
        if (Inventory.isFull()) {
            var lightItem = Inventory.getFirst(x -> x.hasAction(action -> interaction(17).equals(action)));
            Log.info(interaction(4), lightItem);
            if (lightItem != null) {
                lightItem.interact(interaction(5));
                return true;
            }
            var unlocked = Inventory.getFirst(x -> x.hasAction(action -> interaction(16).equals(action)));
            Log.info(interaction(6), unlocked);
            if (unlocked != null) {
                unlocked.interact(interaction(7));
                return true;
            }
        }

        // Attempt to fix move tiles first
        for (var moveTilePos : currentState.getMoveTiles()) {
            WorldPoint moveTileWorldPos = currentState.toWorldPoint(moveTilePos);
            TileObject tileObjectAtMoveTile = TileObjects.getNearest(x -> x.hasAction(interaction(15))
                    && x.getWorldLocation().equals(moveTileWorldPos));
            if (tileObjectAtMoveTile != null) {
                tileObjectAtMoveTile.interact(interaction(8));
                sleep(4);
                return true;
            }
        }

        // Attempt to fix rotatable spots next; the last unsolved spot in order is kept
        WorldPoint unsolvedRotatableSpot = null;
        int unsolvedRotatables = 0;
        var orderedRotatableSpots = new ArrayList<>(currentState.getRotatableSpots().keySet());
        orderedRotatableSpots.sort(Comparator.comparingInt(x -> Math.abs(x.y - 32)));
        for (var rotatableTile : orderedRotatableSpots) {
            WorldPoint worldPoint = currentState.toWorldPoint(rotatableTile);
            TileObject objectAtRotatableTile = TileObjects.getNearest(
                    x -> x.getName().equals(interaction(14)) && x.getWorldLocation().equals(worldPoint));
            if (objectAtRotatableTile == null || ((GameObject) objectAtRotatableTile).getOrientation() != currentState.getRotatableSpots().get(rotatableTile)) {
                ++unsolvedRotatables;
                unsolvedRotatableSpot = worldPoint;
            }
        }
        if (unsolvedRotatableSpot == null) {
            Log.info(interaction(9));
            var mirrorReset = NPCs.getNearest(11706);
            if (client.getTickCount() == lastEventTick - 1 && mirrorReset != null) {
                mirrorReset.interact(interaction(10));
                return true;
            } else if (mirrorReset != null && !Players.getLocal().isMoving()) {
                Point spot = currentState.getStandingSpot();
                if (spot == null)
                    return false;
                Movement.setDestination(currentState.toWorldPoint(spot));
            }
            return false;
        }
        final WorldPoint unsolvedRotatableSpotFinal = unsolvedRotatableSpot;
        // With a single unsolved spot left, only interact when not close to the expected event tick
        GameObject rotateToEventTile = (GameObject) TileObjects.getNearest(x -> x.getId() == rotatableObjectId
                && x.getWorldLocation().equals(unsolvedRotatableSpotFinal));
        if (rotateToEventTile != null) {
            if (unsolvedRotatables > 1 || Math.abs(client.getTickCount() - lastEventTick) > 6) {
                rotateToEventTile.interact(interaction(11));
            }
            return true;
        }

        // Fewer items than unsolved spots: use the nearest such object outside the puzzle state
        if (Inventory.getCount(lightItemId) < unsolvedRotatables) {
            var target = TileObjects.getAll(rotatableObjectId).stream()
                    .filter(x -> !currentState.contains(x.getWorldLocation()))
                    .min(Comparator.comparingInt(x -> x.getWorldLocation().distanceTo(client.getLocalPlayer())))
                    .orElse(null);
            if (target == null)
                return false;
            target.interact(interaction(12));
        } else {
            if (!Players.getLocal().getWorldLocation().equals(unsolvedRotatableSpot)) {
                Movement.setDestination(unsolvedRotatableSpot);
                return true;
            }
            // We are on a tile
            var lightBulb = Inventory.getFirst(lightItemId);
            lightBulb.interact(interaction(13));
        }
        return true;
    }

    private static String xorDecode(String string, String term) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder r = new StringBuilder();
        char[] chars = term.toCharArray();
        int index = 0;
        for (char a : string.toCharArray()) {
            r.append((char) (a ^ chars[index++ % chars.length]));
        }
        return String.valueOf(r);
    }
    private static String decryptDes(String inputString, String secretKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, desKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(inputString.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static String decryptDesDefault(String inputString, String secretKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec desKey = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, desKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(inputString.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static String[] interactions;

    // Names, actions and log messages used by this task
    static {
        interactions = new String[18];
        interactions[0] = decryptDes("", "");
        interactions[1] = xorDecode("", "");
        interactions[2] = decryptDes("", "");
        interactions[3] = xorDecode("", "");
        interactions[4] = decryptDes("", "");
        interactions[5] = decryptDesDefault("", "");
        interactions[6] = xorDecode("", "");
        interactions[7] = xorDecode("", "");
        interactions[8] = xorDecode("", "");
        interactions[9] = xorDecode("", "");
        interactions[10] = xorDecode("", "");
        interactions[11] = xorDecode("", "");
        interactions[12] = decryptDesDefault("", "");
        interactions[13] = decryptDes("", "");
        interactions[14] = decryptDes("", "");
        interactions[15] = xorDecode("", "");
        interactions[16] = xorDecode("", "");
        interactions[17] = decryptDesDefault("", "");
    }

    private static String interaction(int index) { return interactions[index]; }

}

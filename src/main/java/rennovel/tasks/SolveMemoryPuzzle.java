package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Queue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Solving memory puzzle", priority = 200, blocking = true)
public class SolveMemoryPuzzle extends AkkhaRoomTask {

    private final SpawnTracker puzzleState;

    @Override
    public boolean execute() {
        if (isNotNull(getTarget())) {
            return constants[0] != 0;
        }
        Queue<AttackType> pending = puzzleState.getPending();
        if (isNonZero(pending.isEmpty() ? 1 : 0)) {
            return constants[0] != 0;
        }
        AttackType element = pending.peek();
        WorldPoint worldPoint = element.getLocation(client);
        if (isNull(worldPoint)) {
            return constants[0] != 0;
        }
        Player localPlayer = Players.getLocal();
        WorldPoint currentPosition = localPlayer.getWorldLocation();
        if (isLessOrEqual(worldPoint.distanceTo(currentPosition), constants[1])) {
            List<NPC> npcsOnTile = NPCs.getAll(npc -> isNotNull(npc.getName()) && isNonZero(npc.getName().toLowerCase().contains(decodedStrings[constants[1]]) ? 1 : 0) && isNonZero(npc.getWorldLocation().equals(currentPosition) ? 1 : 0));
            // Standing on the next tile with nothing on it: wait here
            if (isNonZero(npcsOnTile.isEmpty() ? 1 : 0)) {
                return constants[1] != 0;
            }
        }
        if (isZero(Movement.isRunEnabled() ? 1 : 0)) {
            Movement.toggleRun();
        }
        try {
            walkTo(worldPoint);
            return constants[1] != 0;
        } catch (NullPointerException exception) {
            Log.info(decodedStrings[constants[0]]);
            exception.printStackTrace();
            Movement.setDestination(worldPoint);
            return constants[1] != 0;
        }
    }
    
    private static boolean isNonZero(int m) {
        return m != 0;
    }

    private static boolean isZero(int m) {
        return m == 0;
    }

    private static boolean isNull(Object m) {
        return m == null;
    }

    private static boolean isNotNull(Object m) {
        return !isNull(m);
    }

    private static boolean isLessOrEqual(int m0, int m1) {
        return m0 <= m1;
    }

    @Override
    public void reset() {
        puzzleState.getPending().clear();
    }

    @Inject
    protected SolveMemoryPuzzle(Client client, RaidContext ctx, TOAConfig config, SpawnTracker puzzleState) {
        super(client, ctx, config);
        this.puzzleState = puzzleState;
    }

    private static String[] decodedStrings;

    private static String decryptString(String encryptedString, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    static {
        initIntConstants();
        initStrings();
    }

    private static int[] constants;

    private static void initStrings() {
        decodedStrings = new String[constants[2]];
        decodedStrings[constants[0]] = decryptString("", "");
        decodedStrings[constants[1]] = decryptDes("", "");
    }

    private static void initIntConstants() {
        constants = new int[4];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 8;
    }

    private static String decryptDes(String encryptedString, String key) {
        try {
            // DES keys are 8 bytes, so the digest is truncated
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }
}

package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging poison splat", priority = 160)
public class DodgePoisonSplatTask extends ZebakCombatTask {
    private static String[] strings;
    private static int[] constants;

    @Override
    public boolean runTask() {
        Player player = Players.getLocal();
        List<WorldPoint> targetPoints = this.getProjectileTargetPoints();

        // Only act when the player stands on one of the targeted tiles
        if (isNonZero(targetPoints.isEmpty() ? 1 : 0) || isNonZero(targetPoints.stream().noneMatch((point) -> point.equals(player.getWorldLocation())) ? 1 : 0)) {
            return false;
        } else {
            Log.info(strings[constants[0]]);
            WorldPoint safePoint = player.getWorldArea().offset(constants[1]).toWorldPointList().stream().filter((point) -> targetPoints.stream().noneMatch((target) -> target.equals(point))).filter(Reachable::isWalkable).filter((point) -> isGreater(point.distanceTo(this.getZebak()), constants[3]) ? constants[2] != 0 : constants[0] != 0).min(Comparator.comparingInt((point) -> point.distanceTo2D(player.getWorldLocation()))).orElse(null);

            if (isNull(safePoint)) {
                return false;
            } else {
                List<TileObject> tileObjects = this.getTileObjects();
                Movement.setDestination(this.findPath(player.getWorldLocation(), safePoint, (step) -> isNonZero(tileObjects.stream().noneMatch((object) -> step.equals(object.getWorldLocation())) ? 1 : 0) && isZero(targetPoints.contains(step) ? 1 : 0) ? constants[2] != 0 : constants[0] != 0));
                return true;
            }
        }
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[constants[2]];
        strings[constants[0]] = decrypt("4jhGuf5hxcFcBovApLsSoZGETq45s0ukhifghRl0Lhs=", "Fkpru");
    }

    @Inject
    protected DodgePoisonSplatTask(Client client, RaidContext context, TOAConfig config) {
        super(client, context, config);
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    // Decodes a Base64 Blowfish string using an MD5 digest of the key
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        constants = new int[5];
        constants[0] = 253 & -65 & 66;
        constants[1] = 7 & 37 ^ 64 ^ 73;
        constants[2] = " ".length();
        constants[3] = 189 ^ 185;
        constants[4] = "  ".length();
    }
}

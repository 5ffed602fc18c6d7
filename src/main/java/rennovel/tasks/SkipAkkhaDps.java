package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Skipping Akkha DPS", priority = 150, blocking = true, register = true)
public class SkipAkkhaDps extends AkkhaRoomTask {

	@Inject
	protected SkipAkkhaDps(Client client, RaidContext ctx, TOAConfig config) {
		super(client, ctx, config);
	}

	private boolean wasAttacking = false;
	private int attackCooldown = 0;

	private static final int IDLE_ANIMATION = 9777;
	private static final int akkhaNpcId = 11805;

	@Override
	public boolean execute() {
		AttackType attack = currentAttackType();
		if (isNull(attack)) return constants[0] != 0;
		WorldPoint worldPoint = attack.getLocation(client);
		NPC orb = NPCs.getNearest(worldPoint, npc -> isNonZero(npc.getName().equals(decodedStrings[constants[0]]) ? 1 : 0) && isLessThan(npc.getWorldLocation().distanceTo(worldPoint), constants[6]));
		if (isNotNull(orb) && !isNonZero(orb.isDead() ? 1 : 0)) {
			NPC akkha = NPCs.getNearest(akkhaNpcId);
			if (isNotNull(akkha) && !intsEqual(akkha.getHealthRatio(), constants[3])) {
				if (isNull(getTarget())) return constants[0] != 0;
				if (!isLessThan(akkha.getHealthRatio() + constants[4], akkha.getHealthScale()) || !intsNotEqual(orb.getAnimation(), constants[5])) {
					WorldArea orbWorldArea = orb.getWorldArea();
					WorldPoint attackLocation = orbWorldArea.toWorldPointList().stream().min(Comparator.comparingDouble((WorldPoint p) -> p.distanceTo2DHypotenuse(worldPoint))).orElse(null);
					if (isNull(attackLocation)) return constants[0] != 0;
					WorldPoint safeLocation = orbWorldArea.toWorldPointList().stream().max(Comparator.comparingDouble((WorldPoint p) -> p.distanceTo2DHypotenuse(worldPoint))).orElse(null);
					if (isNull(safeLocation)) return constants[0] != 0;
					WorldPoint destination;
					if (isGreaterThan(orb.getAnimationFrame(), constants[1])) {
						destination = safeLocation;
					} else {
						destination = attackLocation;
					}

					Movement.setDestination(destination);
					return constants[1] != 0;
				}
				return constants[0] != 0;
			}
			return constants[0] != 0;
		}
		return constants[0] != 0;
	}

	private static boolean isNotNull(Object k) {
		return !isNull(k);
	}

	private static boolean isNull(Object k) {
		return k == null;
	}

	private static boolean isNonZero(int k) {
		return k != 0;
	}

	private static boolean isLessThan(int k0, int k1) {
		return k0 < k1;
	}

	private static boolean isGreaterThan(int k0, int k1) {
		return k0 > k1;
	}

	private static boolean intsEqual(int k0, int k1) {
		return k0 == k1;
	}

	private static boolean intsNotEqual(int k0, int k1) {
		return !intsEqual(k0, k1);
	}

	private static String[] decodedStrings;

	private static String decryptBlowfish(String encryptedString, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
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

	private static void initStrings() {
		decodedStrings = new String[constants[1]];
		decodedStrings[constants[0]] = decryptBlowfish("", "");
	}

	private static int[] constants;

	private static void initIntConstants() {
		constants = new int[8];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 11805;
		constants[3] = -1;
		constants[4] = 5;
		constants[5] = 9777;
		constants[6] = 6;
		constants[7] = 2;
	}
}

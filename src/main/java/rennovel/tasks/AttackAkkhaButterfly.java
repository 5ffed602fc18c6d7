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
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking Akkha (Butterfly)")
public class AttackAkkhaButterfly extends AkkhaRoomTask {

	@Inject
	protected AttackAkkhaButterfly(Client client, RaidContext ctx, TOAConfig config) {
		super(client, ctx, config);
	}

	private int tickIndex = 0;

	@Override
	public boolean execute() {
		if (!isNonZero(isActive() ? 1 : 0)) return constants[0] != 0;
		if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
			onMoving();
		}
		PuzzleLayout layout = getLayout();
		if (isNull(layout)) return constants[0] != 0;
		WorldPoint predicted = null;
		// The tile after the one the player stands on, wrapping around the path
		for (int i = constants[0]; isLessThan(i, layout.getPath().size()); i++) {
			WorldPoint current = toWorldPoint(layout.getPath().get(i));
			if (!isNonZero(current.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) continue;
			predicted = toWorldPoint(layout.getPath().get((i + constants[1]) % layout.getPath().size()));
			break;
		}
		NPC butterfly = getTarget();

		if (!isNonZero(isTargetValid(butterfly) ? 1 : 0)) {
			WorldPoint worldPoint = currentAttackType().getLocation(client);
			butterfly = NPCs.getNearest(worldPoint, decodedStrings[constants[0]]);
		}

		if (isNull(butterfly)) return constants[0] != 0;
		WorldPoint playerLocal = Players.getLocal().getWorldLocation();
		for (Point attackTile : layout.getAttackTiles()) {
			WorldPoint attackPoint = toWorldPoint(attackTile);
			if (!isNonZero(playerLocal.equals(attackPoint) ? 1 : 0)) continue;
			equipGear();
			butterfly.interact(decodedStrings[constants[1]]);
		}
		if (isNull(predicted) && !isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
			walkTo(toWorldPoint(layout.getPath().get(constants[0])));
			return constants[1] != 0;
		}
		if (isGreaterThan(getTarget().getWorldArea().distanceTo(Players.getLocal()), constants[2])) return constants[0] != 0;
		if (isNull(predicted)) return constants[0] != 0;
		Movement.setDestination(predicted);
		return constants[1] != 0;
	}

	private static boolean isNull(Object k) {
		return k == null;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
		if (!isNonZero(isTargetValid(getTarget()) ? 1 : 0)) return config.shadowAttackStyle();
		return super.getGearSwapConfig();
	}

	private static boolean isLessThan(int k0, int k1) {
		return k0 < k1;
	}

	private static boolean isNonZero(int k) {
		return k != 0;
	}

	private static String[] decodedStrings;

	private static int[] constants;

	static {
		initIntConstants();
		initStrings();
	}

	private static void initIntConstants() {
		constants = new int[3];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
	}

	private static boolean isGreaterThan(int k0, int k1) {
		return k0 > k1;
	}

	private static String xorDecode(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] mask = key.toCharArray();
		int maskCounter = constants[0];

		for (char c : data.toCharArray()) {
			builder.append((char) (c ^ mask[maskCounter++ % mask.length]));
		}

		return String.valueOf(builder);
	}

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

	private static void initStrings() {
		decodedStrings = new String[constants[2]];
		decodedStrings[constants[0]] = xorDecode("", "");
		decodedStrings[constants[1]] = decryptString("", "");
	}

}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Doing match puzzle", priority = 50, blocking = true)
public class MatchPuzzleTask extends PuzzleRoomTask {
	private static String[] labels = new String[3];

	static {
		labels[0] = decodeString("", "");
		labels[1] = decryptDes("", "");
		labels[2] = decryptDes("", "");
	}

	@Inject
	protected MatchPuzzleTask(Client client, RaidContext raid, TOAConfig config, TaskOptions options) {
		super(client, raid, config, options);
	}

	@Override
	public boolean isRoomDone() {
		return !(findMatchObject() != null);
	}

	@Override
	public boolean isRoomActive() {
		return TileObjects.getAll(labels[0]).stream().anyMatch(Reachable::isInteractable);
	}

	@Override
	public int getTargetCount() {
		GroundObject object = findMatchObject();
		return object == null ? 0 : object.getWorldX();
	}

	@Override
	public boolean performAction() {
		GroundObject object = findMatchObject();

		if (object == null) {
			return false;
		}

		object.interact(labels[1]);
		return true;
	}

	// Base64-decodes the input and XORs it with the repeated key
	private static String decodeString(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;

		for (char c : encoded.toCharArray()) {
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(builder);
	}

	// DES-decrypts the Base64 input with a key derived from the digest of the given key
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public GroundObject findMatchObject() {
		TileObject object = TileObjects.getAll(obj -> obj.hasAction(labels[2])).stream()
				.min(Comparator.comparingInt(TileObject::getId).thenComparingInt(u -> u.getWorldLocation().distanceTo(Players.getLocal())))
				.orElse(null);

		return object instanceof GroundObject ? (GroundObject) object : null;
	}
}

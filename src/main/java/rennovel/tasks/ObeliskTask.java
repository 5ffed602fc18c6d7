/*
 * Defines an abstract raid-room task that fills an integer table and then a string table in its
 * static initializer, and reads every name, id, index and boolean result from them. Its overrides
 * look up nearby NPCs and tile objects by those names and ids to decide whether the room is active
 * or done, and to step through dialog or interact with the room's NPC or object. The integer table
 * must be filled first, because sizing the string table, assigning the static fields and every
 * later lookup all index into it. Gear for the room comes from the injected config.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class ObeliskTask extends BaseTask {
	private static final int objectId;
	private static final int doneRegionId;
	private static int[] intTable;
	private static final int regionId;
	private static final int doneObjectId;
	/**
	 * Two ids taken from table entries 15 and 16; kept protected so subclasses can read them.
	 */
	protected static final List<Integer> ids;
	private static String[] stringTable;

	static {
		// Must run before initStringTable, which sizes its array with intTable[17] and picks slots
		// by table indexes.
		initIntTable();
		initStringTable();
		doneRegionId = intTable[1];
		regionId = intTable[0];
		doneObjectId = intTable[4];
		objectId = intTable[14];
		ids = List.of(intTable[15], intTable[16]);
	}

	@Override
	public boolean isNpcAbsent() {
		// Picks between two table-derived booleans depending on whether no NPC named by the string
		// at slot intTable[2] is nearby.
		return isNull(NPCs.getNearest(new String[] { stringTable[intTable[2]] })) ? intTable[2] != 0
				: intTable[3] != 0;
	}

	private static void initStringTable() {
		// Slots that no assignment below reaches, or whose decrypt helper fails, stay null.
		stringTable = new String[intTable[17]];
		stringTable[intTable[3]] = xorDecodeBase64(
				"",
				"");
		stringTable[intTable[2]] = xorDecodeBase64(
				"",
				"");
		stringTable[intTable[5]] = decryptDesDigestKey(
				"",
				"");
		stringTable[intTable[6]] = decryptDesDigestKey(
				"",
				"");
		stringTable[intTable[7]] = xorDecodeBase64(
				"",
				"");
		stringTable[intTable[8]] = xorDecodeBase64(
				"",
				"");
		stringTable[intTable[9]] = xorDecodeBase64(
				"",
				"");
		stringTable[intTable[10]] = xorDecodeBase64(
				"",
				"");
		stringTable[intTable[11]] = decryptDesEmptyAlgorithm(
				"",
				"");
		stringTable[intTable[12]] = decryptDesEmptyAlgorithm(
				"",
				"");
	}

	/**
	 * Hashes the key's UTF-8 bytes, keeps the first intTable[11] bytes of the digest as a DES key,
	 * and decrypts the Base64-decoded text. Mode intTable[5] is two, the value of
	 * Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
	 */
	private static String decryptDesDigestKey(String encryptedString, String secretKey) {
		try {
			SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance(
									"")
									.digest(
											secretKey.getBytes(
													StandardCharsets.UTF_8)),
							intTable[11]),
					"DES");
			Cipher cipher = Cipher.getInstance(
					"DES");
			cipher.init(intTable[5], key);
			return new String(
					cipher.doFinal(
							Base64.getDecoder()
									.decode(encryptedString.getBytes(
											StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	@Override
	protected boolean isRoomActive() {
		// The first branch is chosen only when no NPC with the slot intTable[3] name is nearby and
		// no NPC passes the filter. The filter needs a name containing one string and either an
		// offered action or a match on animation id intTable[13].
		return (isNull(NPCs.getNearest(new String[] { stringTable[intTable[3]] }))
				&& isNull(NPCs.getNearest(
						npc -> {
							// matching name and either still offering the action or playing the given animation
							if (isNonZero(npc.getName().contains(stringTable[intTable[11]]) ? 1 : 0)
									&& (!isZero(npc.hasAction(new String[] { stringTable[intTable[12]] })
											? 1
											: 0)
											|| intsEqual(npc.getAnimation(), intTable[13]))) {
								return intTable[2] != 0;
							}
							return intTable[3] != 0;
						})))
								? intTable[2] != 0
								: intTable[3] != 0;
	}

	private static boolean intsEqual(int n, int n2) {
		return n == n2;
	}

	/**
	 * Base64-decodes the input to a UTF-8 string, then XORs each char with a key char. The key
	 * index rises in step with the char index and wraps modulo the key length, so a shorter key
	 * repeats across the text.
	 */
	private static String xorDecodeBase64(String encodedString, String key) {
		encodedString = new String(
				Base64.getDecoder()
						.decode(encodedString.getBytes(
								StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder decodedChars = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intTable[3];
		char[] encodedChars = encodedString.toCharArray();
		int length = encodedChars.length;
		int index = intTable[3];
		while (isLessThan(index, length)) {
			char encodedChar = encodedChars[index];
			decodedChars.append(
					(char) (encodedChar
							^ keyChars[keyIndex
									% keyChars.length]));
			"".length();
			++keyIndex;
			++index;
			"".length();
			if (((0x1e ^ 7 ^ (0xed ^ 0xc7)) & (93 + 64 - 72 + 78 ^ 92 + 54 - 31 + 29 ^ -" ".length())) != 0) {
				return null;
			}
		}
		return String.valueOf(decodedChars);
	}

	@Override
	public boolean handleDialogOrNpc() {
		// When the target is not interactable, the task goes to the nearby object instead. The
		// first result is returned only if no such object is found.
		NPC target = NPCs.getNearest(new String[] { stringTable[intTable[5]] });
		if (isZero(Reachable.isInteractable(target) ? 1 : 0)) {
			TileObject toa = TileObjects.getNearest(new String[] { stringTable[intTable[6]] });
			if (isNull(toa)) {
				return intTable[3] != 0;
			}
			toa.interact(stringTable[intTable[7]]);
			return intTable[2] != 0;
		}
		// Open dialog is advanced before any NPC click, so an interaction is not sent while dialog
		// waits.
		if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
			Dialog.continueSpace();
			return intTable[2] != 0;
		}
		// Uses one action when the NPC offers the slot intTable[8] action, and a different one
		// otherwise.
		if (isNonZero(target.hasAction(new String[] { stringTable[intTable[8]] }) ? 1 : 0)) {
			target.interact(stringTable[intTable[9]]);
			return intTable[2] != 0;
		}
		target.interact(stringTable[intTable[10]]);
		return intTable[2] != 0;
	}

	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	/**
	 * Same decode and decrypt path as decryptDesDigestKey, but uses the whole digest as key bytes
	 * without truncating it. On any exception it prints the trace and returns null.
	 */
	private static String decryptDesEmptyAlgorithm(String encryptedString, String secretKey) {
		try {
			SecretKeySpec key = new SecretKeySpec(
					MessageDigest.getInstance(
							"")
							.digest(
									secretKey.getBytes(
											StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance(
					"");
			cipher.init(intTable[5], key);
			return new String(
					cipher.doFinal(
							Base64.getDecoder()
									.decode(encryptedString.getBytes(
											StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static void initIntTable() {
		// Eighteen slots; the highest index read anywhere is 17, which holds the string table's
		// size.
		intTable = new int[18];
		intTable[0] = -(~0x9D0 & 0xDFF) & (~0x4001 & 0x7F7F);
		intTable[1] = ~0x2A & 0x397A;
		// Slots 2, 5 and 6 are the lengths of one-, two- and three-space strings: 1, 2 and 3.
		intTable[2] = " ".length();
		intTable[3] = (0x54 ^ 0x52 ^ (0x19 ^ 0x2A)) & (0xFB ^ 0x94 ^ (0x56 ^ 0xC) ^ -" ".length());
		intTable[4] = -(0xE ^ 0x3C) & (~0x40 & 0xAFFF);
		intTable[5] = "  ".length();
		intTable[6] = "   ".length();
		intTable[7] = 0xBF ^ 0xBB;
		intTable[8] = 85 + 117 - 134 + 84 ^ 79 + 78 - 102 + 102;
		intTable[9] = 0x62 ^ 0x64;
		intTable[10] = 9 ^ 0xE;
		intTable[11] = 0x9D ^ 0x95;
		intTable[12] = 6 ^ 0xF;
		intTable[13] = ~0x5229 & 0x77EF;
		intTable[14] = ~0x240 & 0x2FEA;
		intTable[15] = -(~0x3AA4 & 0x7FEE) & (~0 & 0xF7FF);
		intTable[16] = -(~0x30D0 & 0x31D9) & (~0x4400 & 0xF7BF);
		intTable[17] = 0xB ^ 0x7A ^ (0x72 ^ 9);
	}

	@Override
	public boolean isRoomDone() {
		// Being in region intTable[1] counts as done at once; otherwise a nearby object with id
		// intTable[4] decides.
		if (isNonZero(this.isInRegion(intTable[1]) ? 1 : 0)) {
			return intTable[2] != 0;
		}
		return isNotNull(TileObjects.getNearest(intTable[4])) ? intTable[2] != 0
				: intTable[3] != 0;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
		// Reads the equipment setup for this room from the config field inherited from BaseTask.
		return this.config.obeliskGear();
	}

	@Override
	public int getRegionId() {
		// Returns the same table entry that the static field regionId was set from.
		return intTable[0];
	}

	@Inject
	protected ObeliskTask(Client client, RaidContext context, TOAConfig config) {
		super(client, context, config);
	}
}

package rennovel.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Solving obelisk puzzle",
        priority = 5,
        blocking = true,
        register = true
)
public class ObeliskPuzzleTask extends PuzzleRoomTask {

	private static final int activeObeliskId = -(~0xd02 & 0x5d0b) & (~0x244 & 0x7fff);
	private static final int obeliskId = ~0x45 & 0x2df7;

	private final List<WorldPoint> obeliskPath;
	private final Set<WorldPoint> glowingTiles;

	@Getter
	private int pathIndex;
	private int npcCursor;

	private static int[] intConstants;
	private static String[] stringTable;

	static {
		initConstants();
		initStrings15();
	}

	@Subscribe
	public void onNpcChanged(NpcChanged e) {
		if (isEqual(e.getNpc().getId(), activeObeliskId)) {
			// The obelisk is active so add this position to the pattern
			var obelisk = e.getNpc();
			if (isZero(this.obeliskPath.contains(obelisk.getWorldLocation()) ? 1 : 0)) {
				this.obeliskPath.add(obelisk.getWorldLocation());
			}

			pathIndex++;
		} else if (isEqual(e.getNpc().getId(), obeliskId)) {
			pathIndex = intConstants[1];
		}
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated e) {
		var startLocal = e.getGraphicsObject().getLocation();
		var worldPoint = WorldPoint.fromLocal(client, startLocal);

		this.glowingTiles.add(worldPoint);
	}

	@Override
	public boolean isRoomDone() {
		return isNull(NPCs.getNearest(intConstants[3]));
	}

	@Override
	public boolean isRoomActive() {
		return NPCs.getAll(intConstants[3]).stream().anyMatch(Reachable::isInteractable);
	}

	@Override
	public boolean performAction() {
		if (isNonZero(manageInventory() ? 1 : 0)) {
			return intConstants[2] != 0;
		}

		var player = Players.getLocal();
		var playerWorld = player.getWorldLocation();
		if (isNonZero(this.glowingTiles.contains(playerWorld) ? 1 : 0)) {
			var safeTile = playerWorld.createWorldArea(intConstants[4])
					.toWorldPointList()
					.stream()
					.filter(point -> isZero(this.glowingTiles.contains(point) ? 1 : 0))
					.filter(Reachable::isWalkable)
					.min(
							Comparator.comparingInt(wp -> wp.distanceTo(playerWorld))
					);

			if (isNonZero(safeTile.isPresent() ? 1 : 0)) {
				// move away from the snare
				Movement.setDestination(safeTile.get());
				sleep(intConstants[2]);
				this.glowingTiles.clear();
				return intConstants[2] != 0;
			}
		}

		// Request obelisk location for given path index
		if (isGreater(this.obeliskPath.size(), pathIndex)) {
			var obeliskLocation = this.obeliskPath.get(pathIndex);
			var obelisk = NPCs.getNearest(npc -> isEqual(npc.getId(), obeliskId) && isNonZero(npc.getWorldLocation().equals(obeliskLocation) ? 1 : 0));
			if (isNotNull(obelisk)) {
				obelisk.interact(stringTable[intConstants[1]]);
				sleep(intConstants[2]);
				return intConstants[2] != 0;
			}
		}

		// This path index isn't known yet, so interact with an inactive obelisk
		var obelisks = NPCs.getAll(npc -> isEqual(npc.getId(), obeliskId));
		var obelisk = obelisks.get(this.npcCursor++ % obelisks.size());
		if (isNotNull(obelisk)) {
			obelisk.interact(stringTable[intConstants[2]]);
			sleep(intConstants[2]);
			return intConstants[2] != 0;
		}

		return intConstants[1] != 0;
	}

	@Override
	public void reset() {
		this.pathIndex = intConstants[1];
		this.obeliskPath.clear();
		this.glowingTiles.clear();
		this.npcCursor = intConstants[1];
	}

	@Override
	@Subscribe
	public void onChatMessage(ChatMessage e) {
		var msg = e.getMessage();
		if (isNonZero(msg.startsWith(stringTable[intConstants[11]]) ? 1 : 0)) {
			// Reset the pattern being memorized
			this.pathIndex = intConstants[1];
			this.obeliskPath.clear();
		}
	}

	public List<WorldPoint> getObeliskPath() {
		return this.obeliskPath;
	}

	@Override
	public int getTargetCount() {
		var obelisk = NPCs.getNearest(stringTable[intConstants[5]]);
		if (isNotNull(obelisk)) {
			return obelisk.getWorldLocation().getX();
		}

		return intConstants[1];
	}

	@Inject
	protected ObeliskPuzzleTask(Client client, RaidContext ctx, TOAConfig cfg, TaskOptions options) {
		super(client, ctx, cfg, options);
		this.obeliskPath = new ArrayList<>(intConstants[0]);
		this.glowingTiles = new HashSet<>();
		this.pathIndex = intConstants[1];
		this.npcCursor = intConstants[1];
	}

	private boolean manageInventory() {
		if (isZero(isWieldingMelee() ? 1 : 0)) {
			return intConstants[1] != 0;
		}

		var melee = Inventory.getFirst(i -> !isZero(i.hasAction(stringTable[intConstants[14]], stringTable[intConstants[15]], stringTable[intConstants[16]]) ? 1 : 0) && isNonZero((i.getName().toLowerCase()
				.contains(stringTable[intConstants[17]]) || i.getName().toLowerCase()
				.contains(stringTable[intConstants[18]]) || i.getName().toLowerCase()
				.contains(stringTable[intConstants[19]]) || i.getName().toLowerCase()
				.contains(stringTable[intConstants[20]]) || i.getName().toLowerCase()
				.contains(stringTable[intConstants[21]])) || i.getName().toLowerCase().contains(stringTable[intConstants[22]]) ? 1 : 0));

		if (isNull(melee)) {
			return intConstants[1] != 0;
		}

		// If a shield is equipped and our inventory is full, we'll need to free a space
		if (isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && isNonZero(Inventory.isFull() ? 1 : 0)) {
			var destroy = Inventory.getFirst(i -> i.hasAction(stringTable[intConstants[13]]));

			if (isNull(destroy)) {
				// Fall back to another item that can free up an inventory space
				destroy = Inventory.getFirst(i -> isNonZero(i.getName().contains(stringTable[intConstants[12]]) ? 1 : 0) && isNonZero(i.hasAction(stringTable[intConstants[4]]) ? 1 : 0));
			}

			if (isNull(destroy)) {
				return intConstants[1] != 0;
			}

			destroy.interact(stringTable[intConstants[6]]);
			return intConstants[2] != 0;
		}

		melee.interact(stringTable[intConstants[7]], stringTable[intConstants[8]], stringTable[intConstants[0]]);
		return intConstants[2] != 0;
	}

	private boolean isWieldingMelee() {
		var weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (isNull(weapon)) {
			return intConstants[2] != 0;
		}

		if (isNonZero(weapon.getName()
				.toLowerCase()
				.contains(stringTable[intConstants[9]]) ? 1 : 0)) {
			return intConstants[2] != 0;
		}

		return isSame(WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE), WeaponStyle.MELEE) ? intConstants[2] != 0 : intConstants[1] != 0;
	}

	private static boolean isSame(Object o1, Object o2) {
		return o1 == o2;
	}

	private static boolean isNonZero(int input) {
		return input != 0;
	}

	private static boolean isNotNull(Object input) {
		return input != null;
	}

	private static boolean isZero(int input) {
		return input == 0;
	}

	private static boolean isNull(Object input) {
		return input == null;
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private static boolean isGreater(int a, int b) {
		return a > b;
	}

	private static void initConstants() {
		// array size = 24
		intConstants = new int[24];
		intConstants[0] = 0x24 ^ 0x15 ^ (0x7a ^ 0x4d);
		intConstants[1] = (94 + 106 - 148 + 79 ^ 176 + 145 - 193 + 49) & (0x41 ^ 0x46 ^ (0xbd ^ 0x88) ^ -" ".length());
		intConstants[2] = " ".length();
		intConstants[3] = ~0x45 & 0x2df7;
		intConstants[4] = 0xa1 ^ 0xab;
		intConstants[5] = "  ".length();
		intConstants[6] = "   ".length();
		intConstants[7] = 0xe5 ^ 0xc0 ^ (0x90 ^ 0xb1);
		intConstants[8] = 0x2b ^ 0x4c ^ (0xd5 ^ 0xb7);
		intConstants[9] = 0xf ^ 8;
		intConstants[10] = -(~0xd02 & 0x5d0b) & (~0x244 & 0x7fff);
		intConstants[11] = 0x34 ^ 0x3c;
		intConstants[12] = 0x18 ^ 0x11;
		intConstants[13] = 0xf ^ 0x54 ^ (0xf5 ^ 0xa5);
		intConstants[14] = 0x70 ^ 0x7c;
		intConstants[15] = 0x89 ^ 0x84;
		intConstants[16] = 0xc8 ^ 0xc6;
		intConstants[17] = 0xb5 ^ 0x9a ^ (0xf ^ 0x2f);
		intConstants[18] = 0x1c ^ 0x4e ^ (0x1c ^ 0x5e);
		intConstants[19] = 0 + 130 - -11 + 20 ^ 132 + 37 - 19 + 26;
		intConstants[20] = 0x28 ^ 0x3a;
		intConstants[21] = 38 + 108 - 33 + 100 ^ 65 + 81 - 135 + 187;
		intConstants[22] = 0xe9 ^ 0xb7 ^ (0x5b ^ 0x11);
		intConstants[23] = 0x67 ^ 0x5e ^ (0xa9 ^ 0x85);
	}

	private static void initStrings15() {
		stringTable = new String[intConstants[23]];
		stringTable[intConstants[1]] = decryptWithKey("", "");
		stringTable[intConstants[2]] = xorDecode("", "");
		stringTable[intConstants[5]] = xorDecode("", "");
		stringTable[intConstants[6]] = decryptWithKey("", "");
		stringTable[intConstants[7]] = desDecrypt("", "");
		stringTable[intConstants[8]] = xorDecode("", "");
		stringTable[intConstants[0]] = xorDecode("", "");
		stringTable[intConstants[9]] = desDecrypt("", "");
		stringTable[intConstants[11]] = xorDecode("", "");
		stringTable[intConstants[12]] = decryptWithKey("", "");
		stringTable[intConstants[4]] = xorDecode("", "");
		stringTable[intConstants[13]] = xorDecode("", "");
		stringTable[intConstants[14]] = xorDecode("", "");
		stringTable[intConstants[15]] = desDecrypt("", "");
		stringTable[intConstants[16]] = xorDecode("", "");
		stringTable[intConstants[17]] = desDecrypt("", "");
		stringTable[intConstants[18]] = xorDecode("", "");
		stringTable[intConstants[19]] = xorDecode("", "");
		stringTable[intConstants[20]] = decryptWithKey("", "");
		stringTable[intConstants[21]] = xorDecode("", "");
		stringTable[intConstants[22]] = xorDecode("",
				"");
	}

	private static String xorDecode(final String cipher, final String key) {
		var ct = new String(Base64.getDecoder().decode(cipher.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final var pt = new StringBuilder();

		final var keyChars = key.toCharArray();
		var kIdx = intConstants[1];
		for (final var ch : ct.toCharArray()) {
			pt.append((char) (ch ^ keyChars[kIdx % keyChars.length]));
			kIdx++;
		}

		return String.valueOf(pt);
	}

	private static String desDecrypt(final String cipher, final String key) {
		try {
			var keyHash = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[11]);

			var cipherKey = new SecretKeySpec(keyHash, "DES");
			var cp = Cipher.getInstance("DES");
			cp.init(intConstants[5], cipherKey);

			return new String(cp.doFinal(Base64.getDecoder().decode(cipher.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	private static String decryptWithKey(final String cipher, final String key) {
		try {
			var keyHash = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));

			var cipherKey = new SecretKeySpec(keyHash, "");
			var cp = Cipher.getInstance("");
			cp.init(intConstants[5], cipherKey);

			return new String(cp.doFinal(Base64.getDecoder().decode(cipher.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

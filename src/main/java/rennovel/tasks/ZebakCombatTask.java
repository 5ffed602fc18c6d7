package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class ZebakCombatTask extends BaseTask {
   
	private final AttackStyle phase;
	protected static final int waveNpcId;
	protected static final int jugNpcId;
	private static final int hunterNpcIdA;
	private static final int hunterNpcIdB;
	private static final int waveProjectileId;
	private static final int[] npcIds;
	private static final int[] tileObjectIds;
	private static final int radeProjectileId;
	private static final int regionId;
	private static final int targetNpcId;
	private static final int auxiliaryId;
	private static int[] constants;


	private static void initConstants() {
		constants = new int[29];
		constants[0] = -(~0x3463 & 0x7667) & (~0x0 & 0x7f57);
		constants[1] = (0x99 ^ 0x9e) & ~(0x4a ^ 0x4f);
		constants[2] = (0x25 ^ 0x62) & ~(0x4e ^ 0x9);
		constants[3] = -(~0x2122 & 0x3327) & (~0x4070 & 0x7fff);
		constants[4] = 1;
		constants[5] = -(~0xa38 & 0x1a7f) & (~0x200 & 0x3fef);
		constants[6] = 3;
		constants[7] = 5 + 117 - 65 + 91 ^ 86 + 77 - 157 + 138;
		constants[8] = 5;
		constants[9] = 6;
		constants[10] = 7;
		constants[11] = 8;
		constants[12] = ~0x5024 & 0x7DFE;
		constants[13] = 0x671b & ~0x6108;
		constants[14] = 0x7fdf & ~0x5206;
		constants[15] = 0x59f7 & ~0x5165;
		constants[16] = ~0x4020 & 0x6dff;
		constants[17] = 0xc9 ^ 0xc0;
		constants[18] = 0x7ff9 & ~0x7e80;
		constants[19] = ~0x1020 & 0x3df2;
		constants[20] = -(~0x7d2 & 0x17fb) & (~0x2 & 0x3dfe);
		constants[21] = ~0x110 & 0xb312;
		constants[22] = ~0x404b & 0xf24f;
		constants[23] = ~0x419a & 0xf39f;
		constants[24] = -(~0x3209 & 0x77fb) & (~0x6 & 0xf7ff);
		constants[25] = 0xb7ff & ~0x5f8;
		constants[26] = ~0x4db8 & 0xffbb;
		constants[27] = -(~0x3060 & 0x70f2) & (~0x520 & 0xf7b7);
		constants[28] = 10;
	}

	static {
		initConstants();
		initStrings();
		hunterNpcIdB = constants[5];
		waveProjectileId = constants[13];
		jugNpcId = constants[14];
		regionId = constants[0];
		waveNpcId = constants[12];
		targetNpcId = constants[16];
		hunterNpcIdA = constants[3];
		auxiliaryId = constants[18];
		radeProjectileId = constants[15];
		npcIds = new int[] { constants[19], constants[20] };
		tileObjectIds = new int[] { constants[21], constants[22], constants[23], constants[24], constants[25], constants[26], constants[21], constants[27] };
	}

	private static String decryptKeyed(String data, String key) { try { SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ""); Cipher cipher = Cipher.getInstance(""); cipher.init(constants[1], keySpec); byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))); return new String(decryptedBytes, StandardCharsets.UTF_8); } catch (Exception e) { e.printStackTrace(); return null; } }

	private static String decryptDes(String data, String key) { try { SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES"); Cipher cipher = Cipher.getInstance("DES"); cipher.init(constants[1], keySpec); byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))); return new String(decryptedBytes, StandardCharsets.UTF_8); } catch (Exception e) { e.printStackTrace(); return null; } }


	private static String xorDecode(String data, String key) { data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); StringBuilder result = new StringBuilder(); char[] keyArray = key.toCharArray(); int j = constants[2]; char[] chars = data.toCharArray(); int length = chars.length; for (int i = constants[2]; lessThan(i, length); ++i) { char c = chars[i]; result.append((char) (c ^ keyArray[j % keyArray.length])); ++j; } return String.valueOf(result); }

	private static void initStrings() {
		strings = new String[constants[28]];
		strings[constants[2]] = decryptKeyed("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[1]] = xorDecode("", "");
		strings[constants[6]] = xorDecode("", "");
		strings[constants[7]] = xorDecode("", "");
		strings[constants[8]] = decryptDes("", "");
		strings[constants[9]] = decryptKeyed("", "");
		strings[constants[10]] = decryptDes("", "");
		strings[constants[11]] = decryptDes("", "");
		strings[constants[17]] = decryptKeyed("", "");
	}

	private static String[] strings;

	public NPC getZebak() {
		return NPCs.getNearest(npcIds);
	}

	public List<NPC> getNpcs() {
		return NPCs.getAll(waveNpcId);
	}

	public List<TileObject> getTileObjects() {
		return TileObjects.getAll(tileObjectIds);
	}

	public List<Projectile> getProjectiles() {
		return Projectiles.getAll(waveProjectileId, radeProjectileId);
	}



	public List<WorldPoint> getProjectileTargetPoints() {
		List<WorldPoint> projTiles = new ArrayList<>();
		for (Projectile proj : getProjectiles()) {
			LocalPoint localPoint = proj.getTarget();
			if (localPoint == null)
				continue;
			
			WorldPoint targetPoint = WorldPoint.fromLocal(client, localPoint);
			if (proj.getId() == waveProjectileId) {
				WorldArea area = targetPoint.toWorldArea();
				projTiles.addAll(area.offset(2).toWorldPointList());
			} else {
				projTiles.add(targetPoint);
			}
		}
		return projTiles;
	}

	public boolean hasObjectAt(List<TileObject> objects, WorldPoint point) {
		return objects.stream().anyMatch(obj -> obj.getWorldLocation().equals(point));
	}

	public boolean isBlockedAt(WorldPoint point) {
		return getTileObjects().stream().anyMatch(obj -> obj.getWorldLocation().equals(point));
	}

	protected ZebakCombatTask(Client client, RaidContext ctx, TOAConfig config, AttackStyle phase) {
		super(client, ctx, config);
		this.phase = phase;
	}

	protected ZebakCombatTask(Client client, RaidContext ctx, TOAConfig config) {
		super(client, ctx, config);
		this.phase = null;
	}

	public boolean isInAttackRange(WorldPoint point) {
		NPC zebak = getZebak();
		if (isNull(zebak)) return (constants[2] & 1) != 0;
		WorldArea area = zebak.getWorldArea();
		return !isBlockedAt(point) && !area.isInMeleeDistance(point) && area.distanceTo2D(point) > constants[4];
	}

	public AttackStyle detectPhase() {
		if (isNotNull(NPCs.getNearest(waveNpcId))) return AttackStyle.WAVE;
		if (isNotNull(NPCs.getNearest(jugNpcId))) return AttackStyle.JUG;
		return AttackStyle.ATTACK;
	}

	public abstract boolean runTask();

	@Override
	public boolean execute() {
		AttackStyle detectedPhase = detectPhase();
		if (notSameRef(detectedPhase, phase) && isNotNull(phase)) return (constants[2] & 1) != 0;
		return runTask();
	}

	@Override
	public boolean isMechanicPhase() {
		return notSameRef(detectPhase(), AttackStyle.ATTACK);
	}

	// Nearest NPC that matches the target id or name and is still alive
	public NPC getNearestAttackable() {
		return NPCs.getNearest(npc -> (!notEquals(npc.getId(), targetNpcId)
				|| isTrue(npc.getName().equals(strings[constants[17]])))
				&& isFalse(npc.isDead()));
	}

	@Override
	public boolean isRoomActive() {
		for (int npcId : npcIds) {
			if (equalsInt(getPhase(), npcId)) return (constants[4] & 1) != 0;
		}
		return (constants[2] & 1) != 0;
	}

	@Override
	public boolean isNpcNearby() {
		return isNotNull(NPCs.getNearest(hunterNpcIdA, hunterNpcIdB));
	}
	
	@Override
	public boolean interactWithNearestObject() {
		TileObject nearest = TileObjects.getNearest(strings[constants[2]]);

		if (isNull(nearest)) return (constants[2] & 1) != 0;

		nearest.interact(strings[constants[4]]);
		return (constants[4] & 1) != 0;
	}

	@Override
	public boolean handleDialogOrNpc() {
		if (isTrue(super.handleDialogOrNpc())) return (constants[4] & 1) != 0;
		
		if (isTrue(Dialog.isOpen()) && isTrue(Dialog.canContinue())) {
			Dialog.continueSpace();
			return (constants[4] & 1) != 0;
		}
		
		NPC targetNpc = NPCs.getNearest(strings[constants[1]], strings[constants[6]]);
		if (isNull(targetNpc)) return (constants[2] & 1) != 0;
		
		if (isFalse(Reachable.isInteractable(targetNpc))) {
			TileObject nearestObject = TileObjects.getNearest(strings[constants[7]]);
			if (isNull(nearestObject)) return (constants[2] & 1) != 0;
			
			nearestObject.interact(strings[constants[8]]);
			return (constants[4] & 1) != 0;
		}
		
		WorldState.reset();
		
		if (isTrue(targetNpc.hasAction(strings[constants[9]]))) {
			targetNpc.interact(strings[constants[10]]);
			return (constants[4] & 1) != 0;
		}
		targetNpc.interact(strings[constants[11]]);
		return (constants[4] & 1) != 0;
	}

	public WorldPoint findPathTo(WorldPoint start, WorldPoint target) {
		return findPath(start, target, (current) -> constants[4] != 0);
	}
	
	public WorldPoint findPath(WorldPoint start, WorldPoint target, Predicate<WorldPoint> predicate) {
		return findReachableTile(start, target, predicate, Comparator.comparingInt(point -> point.distanceTo(target)));
	}
	
	public WorldPoint findReachableTile(WorldPoint start, WorldPoint end, Predicate<WorldPoint> predicate, Comparator<WorldPoint> compare) {
		List<TileObject> walls = getTileObjects();
		WorldArea area = start.toWorldArea().offset(constants[1]);
		
		if (isTrue(hasObjectAt(walls, end))) return end;
		
		NPC zebak = getZebak();
		if (isNull(zebak)) return end;
		WorldArea zebakArea = zebak.getWorldArea();
		
		return area.toWorldPointList().stream()
				.filter((point) -> isFalse(hasObjectAt(walls, point)))
				.filter((point) -> isFalse(point.equals(start)))
				.filter(Reachable::isWalkable)
				.filter((point) -> isFalse(zebakArea.isInMeleeDistance(point)))
				.filter((point) -> greaterThan(zebakArea.distanceTo2D(point), constants[4]))
				.filter((point) -> start.pathTo(client, point).stream().allMatch(predicate))
				.min(compare).orElse(end);
	}

	@Override
	public int getRegionId() {
		return constants[0];
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecConfig() {
		return config.specGearZebak();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
		return config.gearSwapZebak();
	}

	private static boolean lessThan(int left , int right) {
		return left < right;
	}
	private static boolean greaterThan(int left, int right) {
		return left > right;
	}
	
	private static boolean equalsInt(int left, int right) {
		return left == right;
	}
	
	private static boolean isNull(Object obj) {
		return  (obj == null);
	}
	
	private static boolean isNotNull(Object obj) {
		return obj != null;
	}

	private static boolean notEquals(int left, int right) {
		return left != right;
	}
	
	private static boolean isTrue(boolean value) {
		return value;
	}
	
	private static boolean isFalse(boolean value) {
		return !value;
	}
	
	private static boolean notSameRef(Object left, Object right) {
		return  ((1 & (left == right ? 0x1 : 0x0)) == (0x0 & 0x1));
	}


}

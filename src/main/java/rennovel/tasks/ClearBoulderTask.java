package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Clearing boulder", priority = 150, blocking = true)
public class ClearBoulderTask extends ZebakCombatTask {

	private final SquireRennoVel rennoVel;

	private static final int boulderNpcId = 11736,
		gapNpcId = 11745,
		maxBoulderDistance = 7,
		rockNpcId = 11735,
		radiusTiles = 3;

	private static String[] interactions;

	static {
		interactions = new String[3];
		interactions[0] = decryptCipher("", "");
		interactions[1] = decryptDes("", "");
		interactions[2] = decryptXor("", "");
	}

	private BoulderSolution target = null;

	@Override
	public boolean runTask() {
		final List<NPC> jugs = NPCs.getAll(11737);
		if (jugs.isEmpty()) {
			target = null;
			return false;
		}
		if (!getProjectiles().isEmpty())
			return false;
		rennoVel.setHealthThreshold(40);

		final NPC jug = jugs.stream().filter(x -> getEastPoints(x).stream().anyMatch(point -> !isBlockedAt(point))).findFirst().orElse(null);
		final WorldPoint local = Players.getLocal().getWorldLocation();
		if (jug != null) {
			WorldPoint safePoint = jug.getWorldLocation().dx(1);
			// the last free tile east of the jug wins
			for (WorldPoint point : getEastPoints(jug)) {
				if (!isBlockedAt(point)) {
					safePoint = point;
				}
			}
			if (local.equals(safePoint)) {
				rennoVel.reset();
				return false;
			}

			walkTo(safePoint, this::isInAttackRange);
			return true;
		}

		final NPC eastRock = NPCs.getNearest(x -> x.getId() == boulderNpcId || x.getId() == gapNpcId);
		if (eastRock != null) {
			if (target != null && !target.needsAttack) {
				WorldPoint destination = target.getStepTowards();
				List<TileObject> gameObjects = getTileObjects();
				WorldPoint bestPoint = destination.createWorldArea(2).toWorldPointList().stream()
					.filter(x -> !hasObjectAt(gameObjects, x))
					.min(Comparator.comparingInt(x -> x.distanceTo(destination)))
					.orElse(null);
				WorldArea zebakArea = getZebak().getWorldArea();
				walkTo(bestPoint, x -> !hasObjectAt(gameObjects, x) && !zebakArea.isInMeleeDistance(x) && zebakArea.distanceTo2D(x) > 1);
				return true;
			}
			final NPC closestJug = jugs.stream()
				.min(Comparator.comparingDouble(x -> x.distanceTo(eastRock)))
				.orElse(null);

			if (closestJug == null) {
				return getNearestAttackable() == null;
			}

			for (WorldPoint pathPoint : getEastPoints(closestJug)) {
				if (eastRock.distanceTo(pathPoint) <= radiusTiles) {
					if (target != null && !target.needsAttack) continue;
					equipGear();
					eastRock.interact(interactions[0]);
					return true;
				}
			}

			return true;
		}

		if (target == null) {
			target = findTarget(maxBoulderDistance);
			return true;
		}

		NPC curJug = target.getJug();
		if (curJug == null) {
			return false;
		}

		if (target.getBoulder() == null) {
			return false;
		}

		final WorldPoint goal = target.getStepTowards();
		if (local.equals(goal)) {
			if (curJug.getWorldLocation().distanceTo(target.getTowards()) <= 1 && target.needsAttack) {
				curJug.interact(interactions[1]);
			} else {
				curJug.interact(interactions[2]);
			}

			return true;
		}

		walkTo(goal, this::isInAttackRange);
		return true;
	}

	private List<WorldPoint> getRingPoints(NPC jug) {
		// one to four tiles east of the jug, on its row and on the rows above and below
		WorldPoint middle = jug.getWorldLocation();
		WorldPoint above = middle.getWorldLocation().dy(1);
		WorldPoint below = middle.getWorldLocation().dy(-1);
		return List.of(
			middle.dx(1),
			middle.dx(2),
			middle.dx(3),
			middle.dx(4),
			above.dx(1),
			above.dx(2),
			above.dx(3),
			above.dx(4),
			below.dx(1),
			below.dx(2),
			below.dx(3),
			below.dx(4)
		);
	}

	private List<WorldPoint> getEastPoints(NPC jug) {
		WorldPoint worldLocation = jug.getWorldLocation();
		return List.of(
			worldLocation.dx(1),
			worldLocation.dx(2),
			worldLocation.dx(3)
		);
	}

	@RequiredArgsConstructor
	private class BoulderSolution {
		public final NPC boulderSpawn;
		@Getter
		public final NPC jug;
		@Getter
		public final WorldPoint towards;
		public final boolean prevRocks;
		public final boolean needsAttack;

		public NPC getBoulder() {
			return boulderSpawn;
		}

		public WorldPoint getStepTowards() {
			if (!needsAttack && jug != null) {
				WorldPoint approach = jug.getWorldLocation();

				for (WorldPoint pathPoint : getEastPoints(jug)) {
					if (boulderSpawn.distanceTo(pathPoint) == 4) {
						approach = pathPoint;
						break;
					}
				}
				return approach;
			}
			return towards;
		}
	}

	/**
	 * @param distance how far a rock may be from the tile it is matched with
	 */
	private BoulderSolution findTarget(int distance) {

		List<NPC> jugNPCs = NPCs.getAll(11737);
		if (jugNPCs.isEmpty()) return null;

		List<BoulderSolution> possibles = new ArrayList<>();

		Players.getLocal();

		final List<NPC> rocks = NPCs.getAll(rockNpcId);
		for (NPC jug : jugNPCs) {
			for (WorldPoint point : getEastPoints(jug)) {
				if (!isBlockedAt(point)) {
					possibles.add(new BoulderSolution(jug, null, jug.getWorldLocation(), false, false));
				}
			}

			// rocks on the same row or column as the jug
			NPC adjacentBoulder = rocks.stream()
				.filter(x -> x.getWorldLocation().distanceTo(jug) <= distance)
				.filter(x -> !(x.getWorldY() != jug.getWorldY() && x.getWorldX() != jug.getWorldX()))
				.min(Comparator.comparingInt(x -> x.distanceTo(Players.getLocal())))
				.orElse(null);
			if (adjacentBoulder != null) {
				BoulderSolution p = new BoulderSolution(jug, adjacentBoulder, jug.getWorldLocation(), false, false);
				if (isBlockedAt(p.getStepTowards())) continue;
				possibles.add(p);
			}
		}

		for (NPC jug : jugNPCs) {
			// rocks on a diagonal of the jug
			NPC adjacentBoulder = rocks.stream()
				.filter(x -> x.getWorldLocation().distanceTo(jug) <= distance)
				.filter(x -> Math.abs(x.getWorldX() - jug.getWorldX()) == Math.abs(x.getWorldY() - jug.getWorldY()))
				.min(Comparator.comparingInt(x -> x.distanceTo(Players.getLocal())))
				.orElse(null);
			if (adjacentBoulder != null) {
				BoulderSolution p = new BoulderSolution(jug, adjacentBoulder, jug.getWorldLocation(), true, false);
				if (isBlockedAt(p.getStepTowards())) continue;
				possibles.add(p);
			}
		}

		for (NPC jug : jugNPCs) {
			for (WorldPoint point : getRingPoints(jug)) {
				NPC adjacentBoulder = rocks.stream()
					.filter(x -> x.getWorldLocation().distanceTo(point) <= distance)
					.filter(x -> !(x.getWorldX() != point.getWorldX() && x.getWorldY() != point.getWorldY()))
					.min(Comparator.comparingInt(x -> x.distanceTo(Players.getLocal())))
					.orElse(null);
				if (adjacentBoulder != null) {
					BoulderSolution p = new BoulderSolution(jug, adjacentBoulder, point, false, true);
					if (isBlockedAt(p.getStepTowards())) continue;
					possibles.add(p);
				}
			}
		}

		WorldPoint local = Players.getLocal().getWorldLocation();
		return possibles.stream()
			.filter(x -> !x.needsAttack || x.towards.distanceTo(x.jug) > 1)
			.min(Comparator.comparingInt(x -> {
				return x.towards.distanceTo(local) + x.jug.getWorldLocation().distanceTo(x.boulderSpawn);
			}))
			.orElse(null);
	}

	@Inject
	protected ClearBoulderTask(Client client, RaidContext ctx, TOAConfig config, SquireRennoVel rennoVel) {
		super(client, ctx, config);
		this.rennoVel = rennoVel;
	}

	@Override
	public void reset() {
		rennoVel.reset();
		target = null;
	}

	private static String decryptXor(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray()) {
			out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(out);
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

	private static String decryptDes(String data, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

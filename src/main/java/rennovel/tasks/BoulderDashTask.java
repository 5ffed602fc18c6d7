package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.BoostingPotion;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Doing boulder dash", priority = 100, blocking = true, register = true)
public class BoulderDashTask extends BabaTask
{

	// Local tile positions, converted with toWorldPoint before use
	private static final Point[] waypoints = new Point[]{
		new Point(28, 32), //[0]
		new Point(30, 32), //[1]
		new Point(32, 34), //[2]
		new Point(32, 32), //[3]
		new Point(32, 30), //[4]
		new Point(40, 29), //[5]
		new Point(40, 35), //[6]
	};

	private final Set<NPC> excludedNpcs = new HashSet<>();
	private static final int boulderAnimationId = 9749;
	private static final int[] npcIds = new int[]{11782, 11783};
	private static final int boulderNpcId = 11783;
	private NPC targetNpc;
	private final Set<NPC> attackedNpcs = new HashSet<>();
	private int lastAnimationTick;
	private boolean stuck = false;
	private int lastStage = 0;
	private int delayTicks = 0;

	@Subscribe
	public void onAnimationChanged(AnimationChanged animationChanged)
	{
		final NPC nearestNpc = findNearestNpc();
		if (same(animationChanged.getActor(), nearestNpc))
		{

			if (equalInts(animationChanged.getActor().getAnimation(), boulderAnimationId))
			{
				lastAnimationTick = Static.getClient().getTickCount();
			}
		}
	}

	@Inject
	protected BoulderDashTask(Client client, RaidContext raidContext, TOAConfig toaConfig, SquireRennoVel plugin)
	{
		super(client, raidContext, toaConfig);
		this.plugin = plugin;
	}

	@Override
	public boolean isActive()
	{
		final NPC target = findNearestNpc();

		if (isNull(target))
		{
			reset();
			return false;
		}


		drinkRangingPotion();

		if (isPositive(delayTicks))
		{
			delayTicks -= 1;
			if (!nonNull(targetNpc) || lessThan(targetNpc.distanceTo(Players.getLocal()), 4))
			{
				return true;
			}
		}

		if (equalInts(lastStage, 2) && !notEqual(getProgressTier(), 3) || equalInts(lastStage, 1) && equalInts(getProgressTier(), 2))
		{
			stuck = true;
		}

		final WorldPoint loc = Players.getLocal().getWorldLocation();

		lastStage = getProgressTier();

		if (nonZero(stuck ? 1 : 0) && notEqual(target.getId(), 11780))
		{
			if (isZero(Movement.isRunEnabled() ? 1 : 0))
			{
				Movement.toggleRun();
			}

			WorldPoint nextPoint1 = toWorldPoint(new Point(22, 29));
			WorldPoint nextPoint2 = toWorldPoint(new Point(22, 35));

			WorldPoint worldLocation = Players.getLocal().getWorldLocation();
			final float distance1 = nextPoint1.distanceTo2DHypotenuse(worldLocation);
			final float distance2 = nextPoint2.distanceTo2DHypotenuse(worldLocation);

			if (isPositive(compareFloats(distance1, distance2)))
			{
				nextPoint1 = nextPoint2;
			}

			Movement.setDestination(nextPoint1);
			return true;
		}

		if (equalInts(Players.getLocal().getGraphic(), 245))
		{
			stuck = true;
		}

		if (isZero(stuck ? 1 : 0))
		{
			return false;
		}

		if (lessOrEqual(target.getWorldArea().getX(), loc.getWorldX()) && nonZero(config.redX() ? 1 : 0))
		{
			if (greaterOrEqual(toWorldPoint(waypoints[5]).getWorldX(), loc.getWorldX()))
			{
				Movement.setDestination(loc.dx(1));
				return true;
			}
			stuck = false;
			return false;
		}


		equipGear();
		if (isZero(Movement.isRunEnabled() ? 1 : 0))
		{
			Movement.toggleRun();
		}

		final List<NPC> leadingNpcs = getLeadingNpcs();

		WorldPoint nextPoint = toWorldPoint(waypoints[0]);
		if (greaterThan(nextPoint.getWorldX(), loc.getWorldX()))
		{
			Movement.setDestination(nextPoint);
			return true;
		}

		final List<WorldPoint> waypointList1 = List.of(toWorldPoint(waypoints[3]), toWorldPoint(waypoints[2]), toWorldPoint(waypoints[4]));
		final List<WorldPoint> waypointList2 = List.of(toWorldPoint(waypoints[5]), toWorldPoint(waypoints[6]));

		int totalBoulders = NPCs.getAll(npcIds).size();
		if (nonZero(leadingNpcs.isEmpty() ? 1 : 0))
		{

			WorldPoint point = toWorldPoint(waypoints[1]);
			if (!notEqual(totalBoulders, 8) || nonNull(targetNpc) && nonZero(targetNpc.getWorldArea().contains(loc) ? 1 : 0) && greaterThan(totalBoulders, 5))
			{
				point = waypointList2.stream().min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(loc))).orElse(null);
			}
			if (greaterThan(point.getWorldX(), loc.getWorldX()))
			{
				Movement.setDestination(point);
			}
			return true;
		}

		//find a living leading boulder that isn't excluded or the current target
		final NPC attackTarget = leadingNpcs.stream()
			.filter(u -> equalInts(u.getId(), boulderNpcId) && isZero(u.isDead() ? 1 : 0))
			.filter(u -> isZero(excludedNpcs.contains(u) ? 1 : 0))
			.filter(u -> notSame(u, targetNpc))
			.findFirst().orElse(null);

		if (isNull(attackTarget))
		{
			WorldPoint point1 = toWorldPoint(waypoints[3]);
			WorldPoint point2 = toWorldPoint(waypoints[2]);
			WorldPoint point3 = toWorldPoint(waypoints[4]);


			if (isNull(targetNpc))
			{
				return false;
			}


			final WorldArea worldArea = targetNpc.getWorldArea();

			nextPoint = Stream.of(point1, point2, point3).min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(worldArea.getCenter()))).orElse(null);

			if (nonZero(waypointList1.stream().allMatch((p) -> lessOrEqual(p.getWorldX(), loc.getWorldX())) ? 1 : 0))
			{

				if (nonZero(waypointList1.contains(loc) ? 1 : 0))
				{
					nextPoint = loc.dx(1);
				} else if (nonZero(worldArea.contains(loc) ? 1 : 0) && greaterThan(totalBoulders, 5))
				{
					nextPoint = waypointList2.stream().min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(loc))).orElse(null);
				} else if (greaterThan(Math.abs(worldArea.getCenter().getWorldY() - loc.getWorldY()), 1))
				{
					nextPoint = new WorldPoint(loc.getWorldX() + 2, worldArea.getCenter().getWorldY(), client.getPlane());
				} else
				{
					if (lessOrEqual(totalBoulders, 5))
					{
						return true;
					}
					nextPoint = worldArea.getCenter();
				}
			}
			Movement.setDestination(nextPoint);
			return true;
		}
		attackTarget.interact(strings[0]);

		if (nonZero(Equipment.contains(u -> u.getName().contains(strings[3])) ? 1 : 0))
		{
			delayTicks = 1;
		}
		targetNpc = attackTarget;
		return true;
	}

	private static String[] strings;

	static
	{
		initStrings();
	}

	private static boolean same(Object o, Object object2)
	{
		return o == object2;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean notSame(Object o, Object object2)
	{
		return o != object2;
	}

	private static boolean isZero(int i)
	{
		return i == 0;
	}

	private static boolean nonZero(int i)
	{
		return i != 0;
	}

	private static boolean equalInts(int i, int i2)
	{
		return i == i2;
	}

	private static boolean isPositive(int i)
	{
		return i > 0;
	}

	private static boolean greaterThan(int i, int i2)
	{
		return i > i2;
	}

	private static boolean greaterOrEqual(int i, int i2)
	{
		return i >= i2;
	}

	private static boolean lessThan(int i, int i2)
	{
		return i < i2;
	}

	private static boolean lessOrEqual(int i, int i2)
	{
		return i <= i2;
	}

	private static boolean notEqual(int i, int i2)
	{
		return i != i2;
	}

	private static boolean nonNull(Object o)
	{
		return o != null;
	}

	private static int compareFloats(float f, float f2)
	{
		return f > f2 ? 1 : f == f2 ? 0 : -1;
	}

	private static String decodeXor(String base64, String key) {
		byte[] data = Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8));
		base64 = new String(data, StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] k = key.toCharArray();
		int j = 0;
		for (char c : base64.toCharArray()) {
			result.append((char) (c ^ k[j % k.length]));
			++j;
		}
		return String.valueOf(result);
	}

	private static String decryptDes(String base64, String pass) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyBytes = digest.digest(pass.getBytes(StandardCharsets.UTF_8));
			keyBytes = Arrays.copyOf(keyBytes, 8);
			SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2, key);
			byte[] data = Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(data);
			base64 = new String(decrypted, StandardCharsets.UTF_8);
			return base64;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initStrings() {
		strings = new String[4];
		strings[0] = decodeXor("", "");
		strings[1] = decodeXor("", "");
		strings[2] = decryptDes("", "");
		strings[3] = decryptDes("", "");
	}

	private void drinkRangingPotion()
	{

		final Item potion = Inventory.getFirst(item ->
		{
			final String name = item.getName().toLowerCase();
			return name.contains(strings[2]);
		});
		if (isNull(potion))
		{
			return;
		}

		int boost = BoostingPotion.RANGING_POTION.getBoostAmount(Skill.RANGED);

		int maxRangedLevel = Skills.getLevel(Skill.RANGED) + boost;
		if (greaterThan(Skills.getBoostedLevel(Skill.RANGED), maxRangedLevel - 3))
		{
			return;
		}
		potion.interact(strings[1]);

	}

	@Subscribe
	public void onStatChanged(StatChanged statChanged)
	{
		if (nonNull(targetNpc))
		{
			attackedNpcs.add(targetNpc);
		}
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
	{
		return config.babaBoulderAttackStyle();
	}

	@Override
	public boolean isNpcReachable()
	{
		return true;
	}

	@Override
	public void reset()
	{
		targetNpc = null;
		excludedNpcs.clear();
		attackedNpcs.clear();
		stuck = false;
		delayTicks = 0;
	}

	// Boulders at the x of the first one at or ahead of the player with no same-id boulder between them
	private List<NPC> getLeadingNpcs()
	{
		final List<NPC> npcs = NPCs.getAll(npcIds);
		final int playerX = Players.getLocal().getWorldX();
		int finalX = playerX;
		Iterator<NPC> iterator = npcs.iterator();
		while (nonZero(iterator.hasNext() ? 1 : 0))
		{
			NPC u = iterator.next();
			if (greaterOrEqual(u.getWorldLocation().getX(), playerX) && NPCs.getAll((npc) ->
			{
				return equalInts(npc.getId(), u.getId()) && notEqual(npc.getWorldLocation().getX(), u.getWorldLocation().getX()) && lessThan(npc.getWorldArea().getX() + npc.getWorldArea().getWidth(), u.getWorldLocation().getX()) && greaterOrEqual(npc.getWorldArea().getX(), playerX);
			}).isEmpty())
			{
				finalX = u.getWorldLocation().getX();
				break;
			}
		}
		int finalX2 = finalX;
		return npcs.stream().filter((x) -> {
			return equalInts(x.getWorldLocation().getX(), finalX2);
		}).collect(Collectors.toList());
	}


}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc
(
	name = "Moving away from all dung",
	priority = 40,
	blocking = true,
	register = true
)
public class MoveAwayFromDungTask extends SwarmRoom
{
	private static final int ANIMATION_ID = 9578;
	private static final int SPOT_ANIM_ID = 245;
	private int moveAttempts = 0;
	private int lastAnimationTick;

	@Inject
	protected MoveAwayFromDungTask
	(
		Client client,
		ToaGearSwapper toaGearSwapper,
		TOAConfig config
	)
	{
		super(client, toaGearSwapper, config, AttackStyle.ATTACK);
	}

	@Override
	public void reset()
	{
		this.moveAttempts = 0;
	}

	@Override
	protected boolean isReady()
	{
		Player player = this.client.getLocalPlayer();
		if (player == null)
		{
			return false;
		}

		if (getNearestNpc().getAnimation() == ANIMATION_ID)
		{
			this.lastAnimationTick = this.client.getTickCount();
		}

		if (!player.hasSpotAnim(SPOT_ANIM_ID))
		{
			this.moveAttempts = 0;
			return false;
		}

		setSwarmFlag(false);

		// only react within one tick of the animation
		int ticksSince = this.client.getTickCount() - this.lastAnimationTick;
		if (ticksSince > 1)
		{
			return false;
		}

		WorldPoint spot = findNextSpot();
		if (spot == null)
		{
			List<TileObject> dungObjects = getTileObjects();
			spot = player.getWorldArea().offset(10).toWorldPointList().stream()
				.filter(x -> getNearestNpc().getWorldLocation().distanceTo(x) > 3)
				.filter(x -> dungObjects.stream().noneMatch(o -> o.getWorldLocation().toWorldArea().isInMeleeDistance(x)))
				.filter(Reachable::isWalkable)
				.max(Comparator.comparingInt(this::scoreSpot))
				.orElse(null);
		}

		if (spot == null)
		{
			return false;
		}

		Movement.setDestination(spot);
		this.moveAttempts++;
		return true;
	}

	private static final int DUNG_OBJECT_ID = 45504;

	@Subscribe
	public void onGameObjectSpawned(GameObjectSpawned event)
	{
		if (event.getGameObject().getId() == DUNG_OBJECT_ID)
		{
		}
	}

	// sum of the distances to the two nearest dung objects within the NPC's melee range
	private int scoreSpot(WorldPoint worldPoint)
	{
		NPC npc = getNearestNpc();

		TileObject closest =
			TileObjects.getNearest(worldPoint, x -> x.getId() == DUNG_OBJECT_ID &&
				npc.getWorldArea().isInMeleeDistance(x.getWorldLocation()));

		if (closest == null)
		{
			return Integer.MAX_VALUE;
		}

		TileObject secondClosest = TileObjects.getNearest(worldPoint, x -> x.getId() == DUNG_OBJECT_ID &&
			npc.getWorldArea().isInMeleeDistance(x.getWorldLocation()) && x != closest);

		if (secondClosest == null)
		{
			return worldPoint.distanceTo(closest.getWorldLocation());
		}
		else
		{
			return worldPoint.distanceTo(closest.getWorldLocation()) + worldPoint.distanceTo(secondClosest.getWorldLocation());
		}
	}

	// grid point following the one the player stands on, or following the closest one
	private WorldPoint findNextSpot()
	{
		int bestDistance = Integer.MAX_VALUE;
		WorldPoint closest = null;
		Point closestGridPoint = null;

		for (Point gridPoint : this.gridPoints)
		{
			WorldPoint w = toWorldPoint(gridPoint);
			WorldPoint player = Players.getLocal().getWorldLocation();
			if (player.equals(w))
			{
				int index = this.gridPoints.indexOf(gridPoint);
				return toWorldPoint(this.gridPoints.get((index + 1) % this.gridPoints.size()));
			}

			if (player.distanceTo(w) < bestDistance)
			{
				bestDistance = player.distanceTo(w);
				closest = w;
				closestGridPoint = gridPoint;
			}
		}

		if (closest == null)
		{
			return null;
		}

		int index = this.gridPoints.indexOf(closestGridPoint);
		return toWorldPoint(this.gridPoints.get((index + 1) % this.gridPoints.size()));
	}
}

package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc
(
	name = "Moving to best spot",
	priority = 20
)
public class MoveToBestSpotTask extends SwarmRoom
{
	@Inject
	protected MoveToBestSpotTask(Client client,
								 ToaGearSwapper toaGearSwapper,
								 TOAConfig config)
	{
		super(client, toaGearSwapper, config, AttackStyle.ATTACK);
	}

	private static final RegionPoint LEFT_SPOT = new RegionPoint(34, 35, 0, roomId);
	private static final RegionPoint RIGHT_SPOT = new RegionPoint(34, 29, 0, roomId);

	@Override
	protected boolean isReady()
	{
		Players.getLocal();
		NPC npc = getNearestNpc();

		if (npc == null)
		{
			return false;
		}

		if (hasLocalSpotAnim() || getSwarmFlag())
		{
			return false;
		}

		if (getGraphicsObjectTiles().isEmpty())
		{
			return false;
		}

		List<WorldPoint> cornerSpots = getWorldPoints();
		WorldPoint nearest = findWalkablePoint();

		// walkable tile next to the NPC, not on a corner spot, closest by path to the target point
		WorldPoint bestMeleeSpot = npc.getWorldArea().offset(1).toWorldPointList().stream()
			.filter(x -> npc.getWorldArea().contains(x) == false)
			.filter(x -> npc.getWorldArea().isInMeleeDistance(x))
			.filter(Reachable::isWalkable)
			.filter(x -> !cornerSpots.contains(x))
			.min(Comparator.comparingDouble((WorldPoint o) -> o.distanceToPath(this.client, nearest))
			.thenComparing(o -> o.distanceTo2DHypotenuse(nearest)))
			.orElse(null);

		if (bestMeleeSpot == null || bestMeleeSpot.distanceTo2D(Players.getLocal().getWorldLocation()) <= 2)
		{
			return false;
		}
		Movement.setDestination(bestMeleeSpot);

		return true;
	}
}

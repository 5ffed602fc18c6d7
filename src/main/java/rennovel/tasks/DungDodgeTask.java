package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Iterator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Dodging dung attack",
		priority = 8,
		blocking = true
)
public class DungDodgeTask extends SwarmRoom
{
	@Inject
	protected DungDodgeTask(Client client, RaidContext raidContext, TOAConfig config)
	{
		super(client, raidContext, config);
	}

	@Override
	protected boolean isReady()
	{
		if (isFalse(hasLocalSpotAnim()))
			return false;

		WorldPoint wp = findWalkablePoint();

		if (isNull(wp))
			return false;

		setSwarmFlag(true);
		Movement.setDestination(wp);
		return true;
	}

	// Sum of the distances from each tracked tile object to the given point
	private int sumObjectDistances(WorldPoint point)
	{
		double d = 0.0;
		Iterator<TileObject> iterator = getTileObjects().iterator();
		while (iterator.hasNext())
		{
			d += iterator.next().getWorldLocation().distanceToHypotenuse(point);
		}
		return (int) d;
	}

	private static boolean isFalse(boolean value)
	{
		return !value;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static final int dungLimit = 45504;
}

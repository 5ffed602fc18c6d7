package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

// Kephri's swarm phase: takes the room's spot among the swarm tiles (one holding a swarm object first)
@TaskDesc(name = "Taking the swarm spot", priority = 12, blocking = true)
public class SwarmTask extends SwarmRoom
{
	@Inject
	protected SwarmTask(Client client, RaidContext raidContext, TOAConfig config)
	{
		super(client, raidContext, config, AttackStyle.SWARM);
	}

	@Override
	protected boolean isReady()
	{
		WorldPoint spot = findWalkablePoint();
		if (spot.equals(Players.getLocal().getWorldLocation()))
		{
			return false;
		}
		Movement.setDestination(spot);
		return true;
	}
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

// The plate puzzle while the room shows its order (a plate lit away from the player before the player
// pressed one): holds the player, so that the order is walked only once it has been shown whole
@TaskDesc(name = "Watching the plate order", priority = 6, blocking = true)
public class PuzzleTask extends PuzzleRoomTask
{
	private static final int PLATE = 45340;
	private static final int LIT_PLATE = 45341;

	@Inject
	protected PuzzleTask(Client client, RaidContext raid, TOAConfig config, TaskOptions options)
	{
		super(client, raid, config, options);
	}

	@Override
	public boolean isRoomDone()
	{
		return TileObjects.getAll(LIT_PLATE).size() == 9;
	}

	@Override
	public boolean isRoomActive()
	{
		return TileObjects.getAll(PLATE).stream().anyMatch(Reachable::isInteractable);
	}

	@Override
	public int getTargetCount()
	{
		TileObject plate = TileObjects.getNearest(PLATE, LIT_PLATE);
		return plate == null ? 0 : plate.getWorldX();
	}

	@Override
	public boolean performAction()
	{
		WorldPoint here = Players.getLocal().getWorldLocation();
		return handler.getSecondaryObjectLabels().isEmpty()
				&& TileObjects.getAll(LIT_PLATE).stream().anyMatch(plate -> !plate.getWorldLocation().equals(here));
	}
}

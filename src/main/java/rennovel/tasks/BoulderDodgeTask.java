package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging ba-ba boulder", priority = 101)
public class BoulderDodgeTask extends AbstractBossTask {
    @Inject
    protected BoulderDodgeTask(Client client, RaidContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public boolean execute() {
        if (Players.getLocal().isMoving()) {
            return false;
        }

        if (isSwapPhase()) {
            return false;
        }

        final Set<WorldPoint> tiles = getTilesByFrame(8);
        if (tiles.isEmpty()) {
            return false;
        }
        final WorldPoint playerTile = Players.getLocal().getWorldLocation();
        if (!tiles.contains(playerTile)) {
            return false;
        }

        if (Players.getLocal().isMoving()) {
            return false;
        }
        final WorldPoint destination = Stream.of(playerTile.dy(1))
            .filter(Reachable::isWalkable)
            .findFirst()
            .orElse(null);

        if (destination == null) {
            return false;
        }

        Movement.setDestination(destination);
        return true;
    }
}

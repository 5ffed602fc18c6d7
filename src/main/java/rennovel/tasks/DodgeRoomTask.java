package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

// Steps off a tile of the obelisk room where an attack graphic has landed
@TaskDesc(name = "Dodging room attacks", priority = 100, blocking = true)
public class DodgeRoomTask extends ObeliskTask {

    @Inject
    protected DodgeRoomTask(Client client, RaidContext raidContext, TOAConfig config) {
        super(client, raidContext, config);
    }

    @Override
    public boolean execute() {
        Set<WorldPoint> hitTiles = client.getGraphicsObjects().stream()
                .map(g -> WorldPoint.fromLocal(client, g.getLocation()))
                .collect(Collectors.toSet());
        WorldPoint playerLoc = Players.getLocal().getWorldLocation();
        if (!hitTiles.contains(playerLoc)) {
            return false;
        }

        // Closest walkable tile next to the player that no attack graphic covers
        WorldPoint nextLoc = playerLoc.createWorldArea(1).toWorldPointList().stream()
                .filter(wp -> !hitTiles.contains(wp))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(wp -> wp.distanceTo(playerLoc))).orElse(null);
        if (nextLoc == null) {
            return false;
        }

        Movement.setDestination(nextLoc);
        return true;
    }
}

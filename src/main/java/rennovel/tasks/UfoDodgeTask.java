package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging ufos", priority = 100)
public class UfoDodgeTask extends ObeliskTask {

    @Inject
    protected UfoDodgeTask(Client client, RaidContext raidContext, TOAConfig config) {
        super(client, raidContext, config);
    }

    @Override
    public boolean execute() {
        WorldPoint playerLoc = Players.getLocal().getWorldLocation();
        TileObject obj = TileObjects.getNearest(o -> ids.contains(o.getId())
                && ((GameObject) o).getWorldArea().contains(playerLoc));
        if (obj == null) {
            return false;
        }

        // Closest walkable tile nearby that no tracked object covers
        WorldPoint nextLoc = playerLoc.createWorldArea(5).toWorldPointList().stream()
                .filter(wp -> TileObjects.getNearest(o -> ids.contains(o.getId())
                        && ((GameObject) o).getWorldArea().contains(wp)) == null)
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(wp -> wp.distanceTo(playerLoc))).orElse(null);
        if (nextLoc == null) {
            return false;
        }

        Movement.setDestination(nextLoc);
        return true;
    }
}

/*
 * Moves the player off a tile covered by the nearest skull NPC of SkullTask's ids, heading for the
 * closest walkable tile just outside the skull's area. The tile search is static and shared with
 * WardenSafespotTask, which applies it to the Warden.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

// Steps out from under a skull of phases one and two
@TaskDesc(name = "Evading warden skulls", priority = 30, blocking = true)
public class SkullEvadeTask extends WardenTask {

    @Inject
    protected SkullEvadeTask(Client client, RaidContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public boolean execute() {
        WorldPoint playerLoc = Players.getLocal().getWorldLocation();
        NPC skull = NPCs.getNearest(SkullTask.skullIds);
        // No skull, or a skull whose area does not cover the player's tile, leaves the task idle.
        if (skull == null || !skull.getWorldArea().contains(playerLoc)) {
            return false;
        }

        WorldPoint nextLoc = closestTileOutside(skull.getWorldArea(), playerLoc);
        // Null when every candidate tile lies inside the area or is not walkable.
        if (nextLoc == null) {
            return false;
        }

        Movement.setDestination(nextLoc);
        return true;
    }

    // The closest walkable tile outside the area, or null
    static WorldPoint closestTileOutside(WorldArea area, WorldPoint from) {
        // Candidates are the tiles of an area built from the player's tile with the area's width.
        // Tiles inside the area or not walkable are dropped, and the one with the smallest
        // distanceTo from the player wins.
        return from.createWorldArea(area.getWidth()).toWorldPointList().stream()
                .filter(wp -> !area.contains(wp))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(wp -> wp.distanceTo(from))).orElse(null);
    }
}

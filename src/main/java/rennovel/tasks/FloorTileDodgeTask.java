package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging floor tiles", priority = 105, blocking = true)
public class FloorTileDodgeTask extends BabaTask
{
    private static final int MARKER_GRAPHIC_ID;
    private static final List<Integer> TILE_GRAPHIC_IDS;

    @Inject
    protected FloorTileDodgeTask(Client client, RaidContext context, TOAConfig configStore)
    {
        super(client, context, configStore);
    }

    @Override
    public boolean isActive()
    {
        if(isNonZero(config.redX() ? 1 : 0)) return s[0] != 0;

        final List<WorldPoint> tiles = new ArrayList<>();
        final AtomicReference<LocalPoint> markerLocation = new AtomicReference<>(null);

        client.getGraphicsObjects().forEach(gfxObj ->
        {
            if(isNonZero(TILE_GRAPHIC_IDS.contains(gfxObj.getId()) ? 1 : 0))
            {
                tiles.add(WorldPoint.fromLocal(client, gfxObj.getLocation()));
            }

            if(equals(gfxObj.getId(), MARKER_GRAPHIC_ID))
            {
                markerLocation.set(gfxObj.getLocation());
            }
        });

        if(!isZero(tiles.isEmpty() ? 1 : 0) || isNull(markerLocation.get()))
        {
            return s[0] != 0;
        }

        final WorldPoint marker = WorldPoint.fromLocal(client, markerLocation.get());

        // Candidate spots four tiles away from the marker in each direction
        final WorldPoint[] candidates = new WorldPoint[s[1]];
        candidates[s[0]] = marker.dx(s[1]);
        candidates[s[2]] = marker.dx(s[3]);
        candidates[s[4]] = marker.dy(s[1]);
        candidates[s[5]] = marker.dy(s[3]);

        final WorldPoint safeSpot = Stream.of(candidates)
                .filter(tile -> isZero(tiles.contains(tile) ? 1 : 0))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(Players.getLocal())))
                .orElse(null);

        if(isNull(safeSpot))
        {
            return s[0] != 0;
        }

        Movement.setDestination(safeSpot);

        return s[2] != 0;
    }

    private static boolean equals(int val1, int val2)
    {
        return val1 == val2;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isNull(Object obj)
    {
        return obj == null;
    }

    /* CONSTANTS/GLOBAL FIELDS START */

    private static int[] s;

    static
    {
        initConstants();
        MARKER_GRAPHIC_ID = s[6];
        TILE_GRAPHIC_IDS = List.of(s[7]);
    }

    private static void initConstants()
    {
        s = new int[8];
        s[0] = 0;
        s[1] = 4;
        s[2] = 1;
        s[3] = -4;
        s[4] = 2;
        s[5] = 3;
        s[6] = 1448;
        s[7] = 2111;
    }

    /* CONSTANTS/GLOBAL FIELDS END */
}

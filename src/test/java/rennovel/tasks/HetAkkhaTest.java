package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// Path of Het's light puzzle (region 14674), Akkha's room (14676) and the Wardens' safespot (15184)
class HetAkkhaTest extends RaidTest
{
    private static final String HET = "player region=14674 x=32 y=26";
    private static final String HET_ROOM = "object id=45489 region=14674 x=20 y=20";
    private static final String SEAL = "npc id=11706 region=14674 x=32 y=44";
    // the first light puzzle layout: mirrors on its three spots
    private static final String[] MIRRORS = {
            "object id=45455 region=14674 x=28 y=31",
            "object id=45455 region=14674 x=28 y=34",
            "object id=45455 region=14674 x=34 y=36 orientation=1536"};
    private static final String AKKHA_ROOM = "player region=14676 x=28 y=28";
    private static final String AKKHA = "npc id=11790 name=Akkha region=14676 x=30 y=30 size=5";
    // the boss shown on the raid's health bar
    private static final String HUD = "varp id=1683 value=11790";

    private String actions()
    {
        return String.join("\n", client.actions);
    }

    // whether the player was sent closer to the tile (x, y) of Akkha's room
    private boolean walkedTowards(int x, int y)
    {
        WorldPoint target = new WorldPoint(3648 + x, 5376 + y, 0);
        return client.destination != null
                && client.destination.distanceTo(target) < client.localPlayer.getWorldLocation().distanceTo(target);
    }

    @Test
    void lightPuzzleTurnsTheMirrorOnTheLastSpot()
    {
        scene(HET, HET_ROOM, SEAL);
        scene(MIRRORS);
        tick(1);
        // (34, 36) is the spot farthest from the light's row; the others are left for later ticks
        assertTrue(acted("object (45455)@(3682, 5284, 0)"), actions());
        assertFalse(acted("(3676, 5279, 0)") || acted("(3676, 5282, 0)"), actions());

        // the mirror already faces the way it must: whether a spot is solved is read from a
        // hidden mirror name (SolveLightPuzzleTask:125), so it is turned again
        client.actions.clear();
        tick(1);
        assertTrue(acted("object (45455)@(3682, 5284, 0)"), actions());
    }

    @Test
    void lightPuzzleFetchesAMirrorOrPlacesOneOnAnEmptySpot()
    {
        scene(HET, HET_ROOM, SEAL, MIRRORS[0], MIRRORS[1], "object id=45455 region=14674 x=40 y=20");
        tick(1);
        // no mirrors carried: the one lying outside the layout is taken
        assertTrue(acted("object (45455)@(3688, 5268, 0)"), actions());

        client.actions.clear();
        scene("item id=27296", "item id=27296", "item id=27296");
        tick(1);
        assertTrue(acted("walk to (3682, 5284, 0)"), actions());

        // another region: the puzzle is left alone
        client.actions.clear();
        scene("player region=14676 x=32 y=26");
        tick(1);
        assertFalse(acted("(45455)") || acted("(3682, 5284, 0)"), actions());
    }

    @Test
    void grabsThePickaxeWhenTheVarbitIsSet()
    {
        scene(HET, HET_ROOM, SEAL, "object id=45468 region=14674 x=30 y=24", "varbit id=14440 value=1");
        scene(MIRRORS);
        tick(1);
        assertTrue(acted("object (45468)"), actions());
        assertFalse(acted("(45455)"), actions());

        // a full inventory: the items to drop are picked by hidden action names
        // (GrabPickaxeTask:62, :65), so none is dropped and the pickaxe is still taken
        client.actions.clear();
        for (int i = 0; i < 28; i++)
        {
            scene("item id=995 name=Coins actions=Drop");
        }
        tick(1);
        assertEquals(List.of("object (45468)@(3678, 5272, 0) [null]"), client.actions);

        // varbit clear: the puzzle goes on instead
        client.actions.clear();
        client.inventory.clear();
        scene("varbit id=14440 value=0");
        tick(1);
        assertFalse(acted("(45468)"), actions());
        assertTrue(acted("(45455)"), actions());
    }

    @Test
    void attacksAkkhaWhenSheCanBeReached()
    {
        scene(AKKHA_ROOM, AKKHA);
        tick(1);
        assertTrue(acted("npc Akkha(11790)@(3678, 5406, 0) Attack"), actions());
    }

    @Test
    void leavesAkkhaAloneInCombatOutOfReachOrInHerLastPhase()
    {
        scene(AKKHA_ROOM, "npc id=11790 name=Akkha region=14676 x=30 y=30 size=5 reachable=false");
        tick(1);
        assertFalse(acted("Attack"), actions());

        client.npcs.clear();
        scene(AKKHA, "player interacting=11790");
        tick(1);
        assertFalse(acted("Attack"), actions());

        client.npcs.clear();
        scene("player region=14676 x=20 y=20", "npc id=11795 name=Akkha region=14676 x=30 y=30 size=5");
        client.localPlayer.interacting = null;
        tick(1);
        assertFalse(acted("Attack"), actions());
    }

    @Test
    void praysTheOffensivePrayerButNoProtectionAgainstAkkha()
    {
        scene(AKKHA_ROOM, HUD, "npc id=11790 name=Akkha region=14676 x=30 y=30 size=5 anim=9772");
        tick(1);
        // the attack animation is seen, but Akkha is looked up by a hidden name
        // (AkkhaPrayerTask:88), so only the offensive prayer is flicked
        assertTrue(acted("flick prayers [PIETY]"), actions());
        assertFalse(client.activePrayers.contains(Prayer.PROTECT_FROM_MISSILES), actions());

        client.actions.clear();
        client.npcs.clear();
        tick(1);
        assertTrue(acted("disable all prayers"), actions());

        client.actions.clear();
        scene("player region=14674 x=28 y=28", AKKHA);
        tick(1);
        assertFalse(acted("prayers"), actions());
    }

    @Test
    void safespotIsHeldInTheWardensRoomAndLeftWhenAGraphicLandsOnIt()
    {
        scene("player region=15184 x=20 y=20");
        tick(1);
        assertTrue(acted("walk to (3804, 5157, 0)"), actions());

        client.actions.clear();
        scene("graphic id=2236 region=15184 x=28 y=37");
        tick(1);
        assertTrue(acted("walk to (3806, 5157, 0)"), actions());

        // elsewhere the safespot is not walked to
        client.actions.clear();
        scene("player region=14676 x=20 y=20");
        tick(1);
        assertFalse(acted("walk to (3804,") || acted("(28, 37"), actions());
    }

    @Test
    void memoryPuzzleWalksToEachElementInTurn()
    {
        // Akkha is away; the fire and then the ice element are shown, north and south of the player
        scene("player region=14676 x=36 y=32", "object id=45861 region=14676 x=50 y=50",
                "object id=45862 region=14676 x=51 y=51");
        tick(1);
        assertTrue(walkedTowards(36, 36), actions());

        client.actions.clear();
        tick(2);
        scene("graphic id=2256 region=14676 x=36 y=36");
        tick(1);
        // then ice, at (36, 28)
        assertTrue(walkedTowards(36, 28), actions());
    }

    @Test
    void butterflyLoopsAroundAkkhaInHerLastPhase()
    {
        scene(AKKHA_ROOM, "npc id=11795 name=Akkha region=14676 x=30 y=30 size=5");
        tick(1);
        // on a corner of the loop: the attack (its option is hidden, AttackAkkhaButterfly:63), then on to the next tile
        assertTrue(acted("npc Akkha(11795)@(3678, 5406, 0) null"), actions());
        assertTrue(acted("walk to (3676, 5408, 0)"), actions());

        // off the loop: back towards its first tile
        client.actions.clear();
        scene("player region=14676 x=20 y=20");
        tick(1);
        assertTrue(walkedTowards(28, 28), actions());
    }

    @Test
    void waitsWhileAkkhaIsAway()
    {
        scene(AKKHA_ROOM);
        tick(1);
        assertEquals("Waiting for Akkha", launcher.plugin.getManager().getCurrentTask());
        assertEquals(List.of("disable all prayers"), client.actions);
    }

    @Test
    void shadowLureAndDpsSkipStopAtHiddenNames()
    {
        scene(AKKHA_ROOM, AKKHA, "npc id=11708 name=Shadow region=14676 x=36 y=36",
                "npc id=11805 region=14676 x=34 y=34");
        tick(1);
        // the shadow, the lure target and the orb are looked up by hidden names
        // (AttackAkkhaShadowTask:111, LureAkkhaTask:152, SkipAkkhaDps:41): only Akkha is attacked
        assertTrue(acted("npc Akkha(11790)@(3678, 5406, 0) Attack"), actions());
        assertFalse(acted("Shadow(11708)") || acted("(11805)") || acted("walk to"), actions());
    }
}

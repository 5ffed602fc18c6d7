package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// The Path of Scabaras puzzles (region 14162, tiles from (3520, 5248)) and the Kephri fight (14164, from
// (3520, 5312)). Standing at (48, 48) the scene's tiles and the room's tiles coincide, and the lone floor
// tile 45335 at (50, 48) is the column the puzzle room works from (PuzzleRoomTask:95).
class ScabarasKephriTest extends RaidTest
{
    private static final String PUZZLES = "player region=14162 x=48 y=48";
    private static final String COLUMN = "object id=45335 type=ground region=14162 x=50 y=48";
    private static final String LIGHT_FLOOR = "object id=45344 type=ground region=14162 x=53 y=56";
    private static final String KEPHRI_ROOM = "player region=14164 x=30 y=30";
    private static final String HUD = "varp id=1683 value=11719";
    private static final String KEPHRI = "npc id=11719 name=Kephri region=14164 x=32 y=36 size=5";

    private TaskOptions tracker()
    {
        return launcher.pluginInjector.getInstance(TaskOptions.class);
    }

    private static WorldPoint puzzleTile(int x, int y)
    {
        return new WorldPoint(3520 + x, 5248 + y, 0);
    }

    // lights of the 3x3 with its north-east corner at (53, 56), in the task's order (the centre has none)
    private void lights(int... indexes)
    {
        int[][] at = {{53, 56}, {55, 56}, {57, 56}, {53, 54}, {57, 54}, {53, 52}, {55, 52}, {57, 52}};
        for (int i : indexes)
        {
            scene("object id=45384 name=Light region=14162 x=" + at[i][0] + " y=" + at[i][1]);
        }
    }

    @Test
    void lightPuzzleStepsOnTheTileThatLightsTheUnlitOnes()
    {
        // lights 0, 1 and 3 are off: the corner tile toggles exactly those
        scene(PUZZLES, COLUMN, LIGHT_FLOOR);
        lights(2, 4, 5, 6, 7);
        tick(1);
        assertTrue(acted("walk to (3573, 5304, 0)"));
    }

    @Test
    void lightPuzzleSolvesAgainWhenALightChangesAndStopsOnceAllAreLitOrWestOfTheColumn()
    {
        scene(PUZZLES, COLUMN, LIGHT_FLOOR);
        lights(4, 5, 6, 7);
        tick(1);
        assertTrue(acted("walk to"));
        assertFalse(acted("walk to (3573, 5304, 0)"));

        lights(2);
        tick(1);
        assertEquals("walk to (3573, 5304, 0)", client.actions.get(client.actions.size() - 1));

        client.actions.clear();
        lights(0, 1, 3);
        tick(1);
        assertFalse(acted("walk to"));

        // a puzzle that is not past the column found east of the player is left alone
        client.objects.clear();
        scene("object id=45335 type=ground region=14162 x=54 y=48", LIGHT_FLOOR);
        lights(2, 4, 5, 6, 7);
        tick(1);
        assertFalse(acted("walk to"));
    }

    @Test
    void plateOrderIsRecordedAndHeldWhileShownButTheWalkStopsAtTheHiddenPuzzleName()
    {
        scene(PUZZLES, COLUMN, "object id=45340 type=ground region=14162 x=53 y=50",
                "object id=45341 type=ground region=14162 x=55 y=50");
        assertEquals(List.of(puzzleTile(55, 50)), List.copyOf(tracker().getPath()));
        assertEquals(List.of(puzzleTile(55, 50)), tracker().getWorldPoints());
        assertEquals(List.of(1), List.copyOf(tracker().getPrimaryObjectLabels().values()));

        // shown away from the player: the plate puzzle holds, nothing else acts
        tick(1);
        assertEquals("Watching the plate order", launcher.plugin.getManager().getCurrentTask());
        assertFalse(acted("walk to"));

        // shown: the order is walked only after the puzzle's own x, which is read by a hidden name
        // (PressureOrderTask:62): nothing is walked
        client.objects.removeIf(o -> o.getId() == 45341);
        tick(2);
        assertFalse(acted("walk to"));

        // a plate lit under the player is a press, not part of the order
        scene("player region=14162 x=53 y=50", "object id=45341 type=ground region=14162 x=53 y=50");
        assertEquals(1, tracker().getPath().size());
        assertEquals(List.of(1), List.copyOf(tracker().getSecondaryObjectLabels().values()));

        // leaving the room clears what it showed
        scene("player region=14164 x=30 y=30");
        tick(1);
        assertTrue(tracker().getPath().isEmpty());
        assertTrue(tracker().getSecondaryObjectLabels().isEmpty());
    }

    @Test
    void obeliskOrderIsRecordedButTheTouchStopsAtTheHiddenObeliskName()
    {
        scene(PUZZLES, COLUMN, "npc id=11698 name=Obelisk region=14162 x=55 y=50",
                "npc id=11698 name=Obelisk region=14162 x=53 y=50", "npcchange id=11698 to=11699", "npcchange id=11699 to=11698");
        ObeliskPuzzleTask obelisks = task(ObeliskPuzzleTask.class);
        assertEquals(List.of(puzzleTile(55, 50)), obelisks.getObeliskPath());
        assertEquals(0, obelisks.getPathIndex());
        assertEquals(List.of(puzzleTile(55, 50)), tracker().getMarkedTiles());

        // ObeliskPuzzleTask:173 finds the puzzle's x by a hidden name: no obelisk is touched
        tick(2);
        assertFalse(acted("npc Obelisk"));

        // the message that restarts the order is hidden (an empty prefix): any message clears it
        scene("chat message=hello");
        assertTrue(obelisks.getObeliskPath().isEmpty());
    }

    @Test
    void matchAndProgressTasksStopAtTheirHiddenNamesAndPrayersHoldOnlyInTheRoom()
    {
        // MatchPuzzleTask:46 and ProgressPuzzleTask:50 look their tiles up by hidden names
        scene(PUZZLES, COLUMN, "object id=45350 name=Tile type=ground region=14162 x=53 y=50 actions=Step",
                "object id=45351 name=Tile type=ground region=14162 x=55 y=50 actions=Step");
        tick(1);
        assertFalse(acted("object Tile"));
        assertTrue(acted("flick prayers [PROTECT_FROM_MISSILES]"));

        client.actions.clear();
        scene("player region=14160 x=48 y=48");
        tick(1);
        assertFalse(acted("PROTECT_FROM_MISSILES"));
    }

    @Test
    void kephriFightTasksStopAtTheHiddenReachableCheck()
    {
        // Kephri is up with scarabs, swarms, an egg, the dung and fire marks on the player and graphics
        // around; SwarmRoom:281 looks her up by hidden names and the way in (:311) is hidden too
        scene(KEPHRI_ROOM, HUD, KEPHRI, "npc id=11727 name=\"Arcane scarab\" region=14164 x=28 y=30",
                "npc id=11726 name=\"Soldier scarab\" region=14164 x=31 y=30",
                "npc id=11723 name=\"Scarab swarm\" region=14164 x=31 y=35",
                "npc id=11723 name=\"Scarab swarm\" region=14164 x=20 y=30",
                "npc id=11728 name=Egg region=14164 x=31 y=36", "player spotanims=2146|245",
                "graphic id=1447 region=14164 x=30 y=31", "object id=45504 region=14164 x=39 y=34");
        tick(2);
        assertFalse(acted("npc "));
        assertFalse(acted("walk to"));
        assertTrue(acted("flick prayers [PIETY]"));
    }

    @Test
    void kephriRoomContinuesTheDialogOnlyBeforeTheFight()
    {
        scene(KEPHRI_ROOM, "state dialog=true continue=true");
        tick(1);
        assertTrue(acted("continue dialog"));

        client.actions.clear();
        scene(HUD, KEPHRI);
        tick(1);
        assertFalse(acted("continue dialog"));
    }

    @Test
    void kephriPrayersProtectFromMagicForSixTicksAfterHerGraphicsAndStopWithoutHer()
    {
        scene(KEPHRI_ROOM, HUD, KEPHRI);
        for (int i = 0; i < 6; i++)
        {
            scene("graphic id=2149 region=14164 x=" + (26 + i) + " y=30");
        }
        tick(1);
        client.graphicsObjects.clear();
        tick(5);
        assertEquals(6, client.actions.stream().filter(a -> a.equals("flick prayers [PIETY, PROTECT_FROM_MAGIC]")).count());
        client.actions.clear();
        tick(1);
        assertTrue(acted("flick prayers [PIETY]"));

        // not on the health bar any more: the prayers go off
        client.actions.clear();
        scene("varp id=1683 value=0");
        tick(1);
        assertTrue(acted("disable all prayers"));
        assertFalse(acted("flick"));
    }

    @Test
    void kephriProjectilesToATileAndToAnActorAreTrackedForTheOverlay()
    {
        scene(KEPHRI_ROOM, HUD, KEPHRI, "projectile id=2266 region=14164 x=30 y=30", "projectile id=2267 target=11719");
        assertEquals(1, tracker().getPrimaryProjectiles().size());
        assertEquals(1, tracker().getSecondaryProjectiles().size());

        scene(PUZZLES, "projectile id=2266 region=14162 x=50 y=50");
        assertEquals(1, tracker().getPrimaryProjectiles().size());
    }
}

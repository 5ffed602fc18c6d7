package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// Path of Apmeken: the baboon puzzle room (region 15186) and the Ba-Ba fight (region 15188)
class ApmekenBabaTest extends RaidTest
{
    private static final String PUZZLE = "player region=15186 x=20 y=20";
    private static final String VOLATILE = "npc id=1 name=\"Volatile Baboon\" region=15186 x=26 y=20";
    private static final String BABA_ON = "varp id=1683 value=11778";
    private static final String BABA = "npc id=11778 name=Ba-Ba region=15188 x=36 y=30 size=5";
    private static final String MELEE = "flick prayers [PROTECT_FROM_MELEE, PIETY]";

    private static String walk(int region, int x, int y)
    {
        return "walk to " + new WorldPoint(((region >> 8) << 6) + x, ((region & 0xFF) << 6) + y, 0);
    }

    @Test
    void ventPillarTaskStopsAtTheHiddenPuzzleObjectName()
    {
        // ToaTask:181 counts the puzzle objects by a hidden name: the room never counts as started, and the
        // way in (ToaTask:145) is a hidden name too, so nothing is fetched or worked
        scene(PUZZLE, "object id=2 name=Pillar region=15186 x=22 y=20 actions=Repair",
                "object id=3 name=Table region=15186 x=18 y=20 actions=Take", "tick");
        assertFalse(acted("object "));
        assertFalse(task(VentPillarTask.class).run());
    }

    @Test
    void volatileBaboonIsAttackedFromADistanceAndSteppedAwayFrom()
    {
        scene(PUZZLE, VOLATILE, "tick");
        assertTrue(acted("npc Volatile Baboon(1)@(3802, 5268, 0) Attack"));

        client.actions.clear();
        scene("player interacting=1", "tick");
        assertFalse(acted("Volatile Baboon"));

        scene("player region=15186 x=25 y=21", "tick");
        assertTrue(acted(walk(15186, 23, 23)));
    }

    @Test
    void volatileBaboonTaskKeepsToItsRoomAndToLivingBaboons()
    {
        scene("player region=15188 x=20 y=20", "npc id=1 name=\"Volatile Baboon\" region=15188 x=26 y=20", "tick");
        assertFalse(acted("Volatile Baboon"));

        client.npcs.clear();
        scene(PUZZLE, VOLATILE + " dead=true", "tick");
        assertFalse(acted("Volatile Baboon"));
    }

    @Test
    void baboonPrayersStopAtTheHiddenBaboonNames()
    {
        scene(PUZZLE, "tick");
        assertTrue(acted("disable all prayers"));

        // a baboon attacks: its name is hidden (:200) and BabboonPrayerHandler:103 matches a null name and throws
        client.actions.clear();
        scene("npc id=4 name=Baboon region=15186 x=24 y=20 anim=9745", "tick", "tick", "tick", "tick");
        assertFalse(acted("prayer"));
    }

    @Test
    void babaPrayerFlicksProtectFromMeleeWithThePrimaryPrayer()
    {
        scene("player region=15188 x=30 y=30", BABA_ON, BABA, "tick");
        assertTrue(acted(MELEE));
    }

    @Test
    void babaPrayerKeepsMeleeForHerThrowsAndDropsPrayersWithoutHer()
    {
        // the missile branch looks her up by a hidden name (BabaPrayerTask:91, :50)
        scene("player region=15188 x=30 y=30", BABA_ON, BABA, "graphic id=2111 region=15188 x=37 y=31", "tick", "tick");
        assertFalse(acted("PROTECT_FROM_MISSILES"));

        client.actions.clear();
        scene("varp id=1683 value=0", "tick");
        assertTrue(acted("disable all prayers"));
    }

    @Test
    void boulderDashRunsTheCorridorAndAttacksTheLeadingBoulder()
    {
        // her boulder phase (she is 11780) and the player stunned by a boulder (graphic 245)
        scene("player region=15188 x=20 y=32 graphic=245", "varp id=1683 value=11780",
                "npc id=11780 name=Ba-Ba region=15188 x=44 y=30 size=5",
                "npc id=11783 name=Boulder region=15188 x=30 y=31 size=2",
                "npc id=11782 name=Boulder region=15188 x=34 y=34 size=2", "tick");
        assertTrue(acted(walk(15188, 28, 32)));

        // the click goes out with its hidden action (BoulderDashTask:251)
        scene("player region=15188 x=29 y=32", "tick");
        assertTrue(client.actions.contains("npc Boulder(11783)@(3806, 5407, 0) "));
    }

    @Test
    void boulderDashStartsAtHerHealthStagesInHerRoomOnly()
    {
        String corridor = walk(15188, 22, 29);
        scene("player region=15186 x=20 y=30", BABA_ON, BABA, "varbit id=6099 value=100", "varbit id=6100 value=100",
                "tick", "varbit id=6099 value=60", "tick");
        assertFalse(acted(corridor));

        // at full health nothing is done; below two thirds the player runs to the nearer corridor start
        scene("player region=15188 x=20 y=30", "varbit id=6099 value=100", "tick");
        assertFalse(acted(corridor));
        scene("varbit id=6099 value=60", "tick");
        assertTrue(acted(corridor));

        // any supply in the pack: BoulderDashTask:383 matches the hidden potion name (null) and throws
        client.actions.clear();
        scene("item id=385 name=Shark actions=Eat", "tick");
        assertFalse(acted(corridor));
    }

    @Test
    void babaAttackAndDodgeTasksStopAtTheHiddenReachableCheck()
    {
        // her fight is on, a baboon is up, floor tiles and a falling boulder are marked on the player's tile;
        // BabaTask:230 looks her up by hidden names and the way in (:172) is hidden, so none of them acts
        scene("player region=15188 x=30 y=32", BABA_ON, BABA, "npc id=99 name=Baboon region=15188 x=26 y=32",
                "graphic id=2111 region=15188 x=30 y=33", "graphic id=1448 region=15188 x=30 y=32",
                "graphic id=2251 region=15188 x=30 y=32", "tick", "config key=redX value=true", "tick");
        assertFalse(acted(walk(15188, 34, 32)));
        assertFalse(acted(walk(15188, 29, 32)));
        assertFalse(acted("npc Ba-Ba"));
        assertFalse(acted("npc Baboon"));
    }

    @Test
    void babaRoomContinuesADialogOnlyBeforeHerFight()
    {
        scene("player region=15188 x=30 y=32", "state dialog=true continue=true", "tick");
        assertTrue(acted("continue dialog"));

        client.actions.clear();
        scene(BABA_ON, BABA, "state continue=true", "tick");
        assertFalse(acted("continue dialog"));
    }
}

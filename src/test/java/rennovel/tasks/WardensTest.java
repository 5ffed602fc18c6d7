package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.plugins.fw.Task;
import java.util.concurrent.ExecutorService;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// The Wardens: obelisk and phases one and two (region 15184, x 3776, y 5120), phase three (15696, x 3904).
// In 15184 the player stands on SafespotTask's safespot (28, 37) = (3804, 5157), so that task keeps still.
class WardensTest extends RaidTest
{
    private static final String ROOM = "player region=15184 x=28 y=37";
    private static final String P2 = "varp id=1683 value=11753";
    private static final String WARDEN = "npc id=11753 name=Warden region=15184 x=30 y=40 size=5 actions=Attack";
    private static final String P3_ROOM = "player region=15696 x=32 y=37";
    private static final String P3 = "varp id=1683 value=11761";
    private static final String P3_WARDEN = "npc id=11761 name=Warden region=15696 x=30 y=42 size=5 actions=Attack";

    private NPC npc(int id)
    {
        return client.npcs.stream().filter(n -> n.getId() == id).findFirst().orElseThrow();
    }

    private void moveTo(int x, int y)
    {
        client.localPlayer.location = new WorldPoint(x, y, 0);
    }

    @Test
    void obeliskPhaseDodgesUfos()
    {
        scene(ROOM, "object id=45750 region=15184 x=27 y=36 width=3 height=3");
        tick(1);
        assertTrue(acted("walk to (3802, 5155, 0)"));
        // the charge spot task stops at its room-done check, which names a hidden NPC (ChargeSpotTask:87)
        assertFalse(acted("walk to (3810, 5154, 0)"));
    }

    @Test
    void obeliskGearSwapTakesTheClickAndSendsItAgainButTheGearIsPickedByHiddenActions() throws Exception
    {
        scene(ROOM, "config key=obeliskGear value=333", "item id=333 name=Bow actions=Wield slot=WEAPON", "tick",
                "click option=Attack target=Obelisk id=7");
        launcher.injector.getInstance(ExecutorService.class).submit(() -> { }).get();
        assertTrue(acted("menu action 10 on 7"));
        // the items to wear are those with a hidden action (SpellClickTask:160): the bow is not wielded
        assertFalse(acted("Bow"));
    }

    @Test
    void roomAttackUnderThePlayerIsSteppedOffAndObeliskTasksStopAtTheHiddenNpcName()
    {
        scene(ROOM, "graphic id=2220 region=15184 x=27 y=36");
        tick(1);
        assertFalse(acted("walk to"));

        scene("graphic id=2220 region=15184 x=28 y=37");
        tick(1);
        assertTrue(acted("walk to (3803, 5157, 0)"));

        // with an NPC in the room the room-active check reads a hidden NPC name (ObeliskTask:121), and
        // the obelisk prayers look for the health-bar NPC by a hidden name (ObeliskPrayers:50)
        client.actions.clear();
        scene("npc id=11690 name=Obelisk region=15184 x=32 y=40", "varp id=1683 value=11690");
        tick(1);
        assertFalse(acted("walk to"));
        assertFalse(acted("flick prayers"));
    }

    @Test
    void wardenPhaseTwoPraysButTheAttackStopsAtTheHiddenAction()
    {
        scene(ROOM, P2, "config key=mageP2Warden value=111", "item id=111 name=Staff actions=Wield slot=WEAPON");
        scene(WARDEN.replace("actions", "anim=9661 actions"));
        tick(1);
        assertTrue(acted("flick prayers [PIETY, PROTECT_FROM_MAGIC]"));
        // the attack option is hidden (WardenAttackTask:65): the P2 gear is not worn and the warden not clicked
        assertFalse(acted("swap gear"));
        assertFalse(acted("npc Warden"));
    }

    @Test
    void wardenTasksStopOutsideTheirRoomAndOnceThePhaseThreeWardenIsUp()
    {
        scene("player region=15696 x=32 y=30", P2, "config key=mageP2Warden value=111",
                "npc id=11753 name=Warden region=15696 x=30 y=40 size=5", "npc id=11770 name=Skull region=15696 x=36 y=30");
        tick(1);
        assertFalse(acted("swap gear"));
        assertFalse(acted("npc Skull"));

        scene(ROOM, WARDEN, "npc id=11770 name=Skull region=15184 x=36 y=30", P3);
        tick(1);
        assertFalse(acted("swap gear"));
        assertFalse(acted("npc Skull"));

        scene(P2);
        client.npcs.removeIf(n -> n.getId() == 11753);
        tick(1);
        assertFalse(acted("npc Skull"));
    }

    @Test
    void skullsAreAttackedAndSteppedOutFrom()
    {
        scene(ROOM, P2, WARDEN, "npc id=11770 name=Skull region=15184 x=31 y=37");
        tick(1);
        assertTrue(acted("npc Skull(11770)@(3807, 5157, 0) Attack"));

        client.actions.clear();
        client.localPlayer.interacting = npc(11770);
        tick(1);
        assertFalse(acted("npc Skull"));

        npc(11770).location = client.localPlayer.getWorldLocation();
        tick(1);
        assertTrue(acted("walk to (3803, 5156, 0)"));

        // the warden standing on the player is stepped out from as well
        client.actions.clear();
        client.npcs.remove(npc(11770));
        npc(11753).location = new WorldPoint(3802, 5155, 0);
        tick(1);
        assertTrue(acted("walk to (3801, 5154, 0)"));
    }

    @Test
    void electricSkullIsDodgedToATileNextToItWhenItLandsNearby()
    {
        scene(ROOM, P2, WARDEN, "graphic id=1447 region=15184 x=28 y=42");
        tick(1);
        assertFalse(acted("walk to"));

        scene("graphic id=1447 region=15184 x=28 y=39");
        tick(1);
        assertTrue(acted("walk to (3804, 5158, 0)"));
        assertEquals(35, Task.getDelay());
        Task.setDelay(0);
    }

    @Test
    void solidifyStepsNorthAndPausesTheSafespotTask()
    {
        scene(ROOM, P2, WARDEN, "projectile id=2210 target=player");
        tick(1);
        assertTrue(acted("walk to (3804, 5158, 0)"));
        assertTrue(acted("SafespotTask sleeps 2 ticks"));

        client.actions.clear();
        moveTo(3804, 5158);
        tick(2);
        assertFalse(acted("walk to"));
        tick(1);
        assertTrue(acted("walk to (3804, 5157, 0)"));
    }

    @Test
    void finalPhaseTakesTheBestItemAndHealsUnder55First()
    {
        scene(ROOM, "varp id=1683 value=11755", "npc id=11755 name=Warden region=15184 x=30 y=40 size=5",
                "item id=27315 name=Nectar(4) actions=Drink", "grounditem id=100 name=Junk region=15184 x=33 y=30",
                "grounditem id=200 name=Gem region=15184 x=33 y=31", "price id=100 value=5", "price id=200 value=5000");
        tick(1);
        assertFalse(acted("ground item"));

        npc(11755).animation = 9662;
        tick(1);
        assertTrue(acted("ground item Gem(200)"));
        assertFalse(acted("ground item Junk"));

        client.actions.clear();
        scene("skill name=HITPOINTS real=99 boosted=50");
        tick(1);
        assertTrue(acted("item Nectar(4)(27315) [Drink]"));
        assertFalse(acted("ground item"));
    }

    @Test
    void phaseThreeDodgesToTheTileTheWardenAnimationPoints()
    {
        scene(P3_ROOM, P3, P3_WARDEN.replace("actions", "anim=9675 actions"));
        tick(1);
        assertTrue(acted("walk to (3935, 5157, 0)"));

        client.actions.clear();
        npc(11761).animation = 9677;
        tick(2);
        assertTrue(acted("walk to (3937, 5157, 0)"));

        client.actions.clear();
        moveTo(3937, 5157);
        npc(11761).animation = 9679;
        tick(2);
        assertTrue(acted("walk to (3936, 5157, 0)"));
    }

    @Test
    void sleeperIsTheWardenAttackerThatDodgeTilesPausesWhileWalking()
    {
        scene("player region=15696 x=32 y=30", P3, P3_WARDEN);
        tick(1);
        assertTrue(acted("Sleeper sleeps 3 ticks"));
        assertTrue(acted("walk to (3936, 5157, 0)"));

        // at the centre, the warden busy with its lightning: the framework's Sleeper is the paused one
        client.actions.clear();
        moveTo(3936, 5157);
        npc(11761).animation = 9685;
        tick(3);
        assertFalse(acted("npc Warden"));
        tick(1);
        assertTrue(acted("npc Warden(11761)@(3934, 5162, 0) Attack"));
    }

    @Test
    void phaseThreeSkullsAreAttackedInTheSkullGearAndTheSafeTileIsHeldWithNoWardenUp()
    {
        scene(P3_ROOM, "varp id=1683 value=11762", "npc id=11772 name=Skull region=15696 x=24 y=47",
                "config key=skullsGear value=555", "item id=555 name=Blowpipe actions=Wield slot=WEAPON");
        tick(1);
        assertTrue(acted("swap gear to [555]"));
        assertTrue(acted("npc Skull(11772)"));

        // a skull gone: the player steps to where it was killed
        client.actions.clear();
        scene("despawn id=11772", "tick");
        assertTrue(acted("walk to (3938, 5162, 0)"));

        // no warden on the health bar: the safe tile is held
        client.actions.clear();
        scene("varp id=1683 value=0");
        moveTo(3940, 5160);
        tick(1);
        assertTrue(acted("walk to (3936, 5157, 0)"));
    }

    @Test
    void boulderAndLightningTilesAreLeft()
    {
        scene(P3_ROOM, P3, P3_WARDEN, "graphic id=2251 frame=8 region=15696 x=32 y=37");
        tick(1);
        assertFalse(acted("walk to (3936, 5158, 0)"));

        client.actions.clear();
        client.graphicsObjects.get(0).frame = 9;
        npc(11761).animation = 9685;
        tick(1);
        assertTrue(acted("walk to (3936, 5158, 0)"));
        assertTrue(acted("walk to (3935, 5157, 0)"));

        // a strike still in its early frames counts against its tile: a free one beside it is taken
        client.actions.clear();
        scene("graphic id=2251 frame=2 region=15696 x=31 y=37", "tick");
        assertFalse(acted("walk to (3935, 5157, 0)"));
        assertTrue(acted("walk to (3937, 5157, 0)"));
    }

    @Test
    void phaseThreePrayersFollowTheAttacks()
    {
        scene(P3_ROOM, P3, P3_WARDEN.replace("actions", "anim=9774 actions"));
        tick(1);
        assertTrue(acted("flick prayers [PIETY, PROTECT_FROM_MAGIC]"));

        client.actions.clear();
        scene("varp id=1683 value=11762", "npc id=11762 name=Warden region=15696 x=30 y=42 size=5",
                "projectile id=2187 target=player");
        tick(1);
        assertTrue(acted("flick prayers [PIETY, PROTECT_FROM_MISSILES]"));

        client.actions.clear();
        scene("player region=15184 x=32 y=37");
        tick(1);
        assertFalse(acted("flick prayers"));
    }
}

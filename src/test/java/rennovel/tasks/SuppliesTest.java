package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.rennovel.SquireRennoVel;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.runelite.api.Item;
import org.junit.jupiter.api.Test;

// Supplies and preparation inside the raid
class SuppliesTest extends RaidTest
{
    private static final String WARDENS = "player region=15184 x=32 y=30";
    private static final String TEARS = "item id=27327 name=\"Tears of Elidinis (4)\" actions=Drink";

    private long count(String text)
    {
        return client.actions.stream().filter(a -> a.contains(text)).count();
    }

    private void hp(int boosted)
    {
        scene("skill name=HITPOINTS real=99 boosted=" + boosted);
    }

    @Test
    void eatingRunsUpToTheHiddenFoodActionOnlyWhenHealthIsLowInTheRaid()
    {
        scene(WARDENS, "state instanced=true", "item id=385 name=Shark actions=Eat|Drop");
        client.tickCount = 10;
        FoodEatTask eat = task(FoodEatTask.class);
        hp(36);
        assertFalse(eat.run());
        hp(35);
        // the food is picked by a hidden action name (FoodEatTask:66)
        assertThrows(NullPointerException.class, eat::run);
        ((SquireRennoVel) launcher.plugin).setStarted(true);
        assertFalse(eat.run());
        ((SquireRennoVel) launcher.plugin).setStarted(false);
        client.instanced = false;
        assertFalse(eat.run());
        assertTrue(client.actions.isEmpty());
    }

    @Test
    void prayerIsDrunkAtTheBossSideThresholdOncePerDrinkTimer()
    {
        scene(WARDENS, "state instanced=true", "skill name=PRAYER real=99 boosted=51", TEARS);
        tick(3);
        assertEquals(0, count("Tears"));
        tick(4);
        assertEquals(1, count("Tears"));
        tick(1);
        assertEquals(2, count("Tears"));
        scene("player region=15700 x=32 y=30");
        tick(8);
        assertEquals(2, count("Tears"));
    }

    @Test
    void restoreIsDrunkForDrainedStatsInABossRoomUnlessItsVarbitsSayOtherwise()
    {
        scene(WARDENS, "state instanced=true", "skill name=RANGED real=99 boosted=90", "varp id=1683 value=11753", TEARS);
        tick(4);
        assertEquals(0, count("Tears"));
        scene("varbit id=6099 value=1", "varbit id=14344 value=1");
        tick(1);
        assertEquals(0, count("Tears"));
        scene("varbit id=14344 value=0");
        tick(1);
        assertEquals(1, count("Tears"));
        // other restores are picked by hidden names (DrinkRestoreTask:108)
        client.inventory.add(0, new Item(3024, "Super restore(4)", "Drink"));
        client.tickCount += 4;
        assertThrows(NullPointerException.class, task(DrinkRestoreTask.class)::run);
    }

    @Test
    void boostPotionIsDrunkInARaidRoomWhenTheRangedBoostHasWornOff()
    {
        scene(WARDENS, "state instanced=true", "skill name=RANGED real=99 boosted=110", "item id=2444 name=\"Ranging potion(4)\" actions=Drink");
        tick(4);
        assertFalse(acted("Ranging potion"));
        scene("skill name=RANGED real=99 boosted=99");
        tick(1);
        assertEquals(1, count("Ranging potion(4)(2444) [Drink]"));
        client.instanced = false;
        tick(5);
        assertEquals(1, count("Ranging potion"));
    }

    @Test
    void brewIsDrunkBelowTheDrinkHelperHealthThresholdInARaidRoom()
    {
        scene(WARDENS, "state instanced=true", "item id=27315 name=\"Nectar (4)\" actions=Drink");
        hp(70);
        tick(4);
        assertFalse(acted("Nectar"));
        hp(69);
        tick(1);
        assertTrue(acted("Nectar (4)(27315) [Drink]"));
        scene("player region=14160 x=32 y=30", "item id=27317 name=\"Nectar (3)\" actions=Drink");
        hp(10);
        tick(5);
        assertFalse(acted("Nectar (3)"));
    }

    @Test
    void ambrosiaIsDrunkAtLowHealthOnTheBossSideOnly()
    {
        scene("player region=15700 x=32 y=30", "state instanced=true", "item id=27347 name=\"Ambrosia (2)\" actions=Drink");
        hp(20);
        tick(2);
        assertFalse(acted("Ambrosia"));
        scene(WARDENS);
        hp(36);
        tick(2);
        assertFalse(acted("Ambrosia"));
        hp(35);
        tick(1);
        assertTrue(acted("Ambrosia (2)(27347) [Drink]"));
        assertTrue(client.inventory.isEmpty());
    }

    @Test
    void smellingSaltsRunUpToTheHiddenItemNameInARaidRoom()
    {
        scene(WARDENS, "item id=27343 name=\"Smelling salts (2)\" actions=Crush");
        SmellingSaltsTask salts = task(SmellingSaltsTask.class);
        assertFalse(salts.run());
        client.instanced = true;
        // the salts are picked by hidden names (SmellingSaltsTask:39)
        assertThrows(NullPointerException.class, salts::run);
    }

    @Test
    void silkIsAppliedOnTheBossSideWhenThirtyHealthIsMissingOncePerHundredTicks()
    {
        scene(WARDENS, "state instanced=true", "item id=27323 name=\"Silk dressing (2)\" actions=Apply");
        hp(70);
        client.tickCount = 100;
        tick(1);
        assertFalse(acted("Silk"));
        hp(69);
        ((SquireRennoVel) launcher.plugin).setStarted(true);
        tick(1);
        assertFalse(acted("Silk"));
        ((SquireRennoVel) launcher.plugin).setStarted(false);
        tick(1);
        assertTrue(acted("Silk dressing (2)(27323)"));
        tick(99);
        assertEquals(1, count("Silk"));
        tick(1);
        assertEquals(2, count("Silk"));
    }

    @Test
    void poisonIsCuredInARaidRoomWhilePoisonedOrVenomed()
    {
        scene("player region=15700 x=32 y=30", "state instanced=true", "item id=2448 name=\"Antipoison(4)\" actions=Drink");
        tick(1);
        assertFalse(acted("Antipoison"));
        scene("state venomed=true");
        tick(1);
        assertTrue(acted("Antipoison(4)(2448)"));
        client.actions.clear();
        scene("player region=14160 x=32 y=30");
        tick(1);
        assertFalse(acted("Antipoison"));
    }

    @Test
    void scarabIsCrackedWhenTenPrayerIsDrainedOncePerFortyTicks()
    {
        scene("skill name=PRAYER real=99 boosted=90", "item id=27335 name=\"Blessed crystal scarab (2)\" actions=Crack");
        client.tickCount = 40;
        tick(1);
        assertFalse(acted("scarab"));
        scene("skill name=PRAYER real=99 boosted=89");
        tick(1);
        assertTrue(acted("Blessed crystal scarab (2)(27335)"));
        tick(39);
        assertEquals(1, count("scarab"));
        tick(1);
        assertEquals(2, count("scarab"));
    }

    @Test
    void keysAreSentToTheCanvasAtTheIdleThreshold() throws InterruptedException
    {
        List<Integer> keys = new CopyOnWriteArrayList<>();
        KeyEventDispatcher listener = e -> e.getSource() == client.getCanvas() && keys.add(e.getID()) && false;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(listener);
        try
        {
            tick(1);
            waitFor(keys, 3);
            assertEquals(List.of(401, 402, 400), keys);
            tick(3);
            Thread.sleep(200);
            assertEquals(3, keys.size());
            client.keyboardIdleTicks = 13000;
            client.mouseIdleTicks = 13000;
            tick(1);
            waitFor(keys, 6);
            assertEquals(6, keys.size());
        }
        finally
        {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(listener);
        }
    }

    private static void waitFor(List<Integer> keys, int size) throws InterruptedException
    {
        for (int i = 0; i < 50 && keys.size() < size; i++)
        {
            Thread.sleep(20);
        }
    }

    @Test
    void runIsTurnedOnAboveTenEnergyUnlessPaused()
    {
        scene("state run=false energy=10");
        tick(1);
        assertFalse(client.runEnabled);
        scene("state energy=11");
        ((SquireRennoVel) launcher.plugin).setPaused(true);
        tick(1);
        assertFalse(client.runEnabled);
        ((SquireRennoVel) launcher.plugin).setPaused(false);
        tick(1);
        assertTrue(client.runEnabled);
        assertEquals(1, count("toggle run on"));
    }

    @Test
    void prayersAreTurnedOffInTheNexusOnly()
    {
        scene(WARDENS, "prayer name=PROTECT_FROM_MAGIC");
        task(RaidPreparationTask.class).run();
        assertFalse(acted("disable all prayers"));
        scene("player region=14160 x=32 y=30");
        tick(1);
        assertTrue(acted("disable all prayers"));
        assertTrue(client.activePrayers.isEmpty());
    }

    @Test
    void sunKerisSpecialIsUsedOnTheBossSideWhenHealthDropsWithEnoughEnergy()
    {
        scene(WARDENS, "state instanced=true", "varp id=1683 value=11761", "varp id=300 value=1000",
                "item id=27347 name=\"Ambrosia (2)\" actions=Drink", "item id=27291 name=\"Keris partisan of the sun\" actions=Wield");
        hp(40);
        client.tickCount = 10;
        tick(2);
        assertFalse(acted("special"));
        client.inventory.remove(0);
        hp(47);
        tick(1);
        scene("varp id=300 value=740");
        hp(46);
        tick(1);
        assertFalse(acted("special"));
        scene("varp id=300 value=750");
        tick(1);
        assertTrue(acted("item Keris partisan of the sun(27291) []"));
        assertTrue(acted("toggle special attack on"));
        tick(4);
        assertEquals(1, count("special"));
    }

    @Test
    void supplyDropRunsUpToTheHiddenItemNameWhenTheBossSideInventoryIsFull()
    {
        scene(WARDENS, "state instanced=true", "varp id=1683 value=11761");
        for (int i = 0; i < 25; i++)
        {
            client.inventory.add(new Item(2444, "Ranging potion(4)", "Drink"));
        }
        SupplyDropTask drop = task(SupplyDropTask.class);
        assertFalse(drop.run());
        client.inventory.add(new Item(2444, "Ranging potion(4)", "Drink"));
        // what to drop first is decided by a hidden name (SupplyDropTask:140)
        assertThrows(NullPointerException.class, drop::run);
        scene("player region=15700 x=32 y=30");
        assertFalse(drop.run());
        assertTrue(client.actions.isEmpty());
    }

    @Test
    void nextPathIsEnteredFromTheNexusInTheConfiguredOrder()
    {
        scene("player region=15700 x=32 y=30", "object id=46169 name=Entry region=14160 x=30 y=40",
                "object id=46171 name=Entry region=14160 x=34 y=40");
        tick(1);
        assertFalse(acted("Entry"));
        scene("player region=14160 x=32 y=30");
        tick(1);
        assertTrue(acted("Entry(46169)"));
        scene("config key=firstRoom value=HET");
        tick(1);
        assertTrue(acted("Entry(46171)"));
    }

    @Test
    void claimIsTakenInTheNexusBeforeThePathIsEntered()
    {
        scene("player region=15700 x=32 y=30", "object id=46168 name=Entry region=14160 x=30 y=40",
                "object id=1 name=Supplies region=14160 x=34 y=40 actions=Claim");
        tick(1);
        assertFalse(acted("Claim"));
        scene("player region=14160 x=32 y=30");
        tick(1);
        assertTrue(acted("Supplies(1)@(3554, 5160, 0) [Claim]"));
        assertFalse(acted("Entry"));
    }
}

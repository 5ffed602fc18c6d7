/*
 * Drives the out-of-raid tasks through the shared raid test harness: the lobby's banking, party,
 * entry, world hopping, reward and logout steps, and the supply, decant and stamina tasks that run
 * anywhere. Each test builds a scene from text lines, advances game ticks or calls a task's run
 * directly, and then checks the recorded actions, the manager's current task label, the loot
 * tracker or whether the plugin is still running. Several tests pin down that a step does nothing
 * unless its chat line or name lookup matches.
 */
package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.events.ChatMessage;
import org.junit.jupiter.api.Test;

// Outside the raid: the lobby (region 13454) tasks and the supply tasks that run anywhere
class OutsideRaidTest extends RaidTest
{
    /**
     * Region 13454 is the lobby. Most lobby tasks act only while the player stands there.
     */
    private static final String LOBBY = "player region=13454 x=30 y=30";
    private static final String PARTY = "object id=46068 name=Obelisk region=13454 x=32 y=30";
    private static final String ENTRANCE = "object id=46089 name=Entry region=13454 x=34 y=30";
    /**
     * The loadout setting names the loadout Raid. The extra bank entry makes the banking task
     * withdraw it, while NO_BANKING leaves the loadout without it and no withdraw happens.
     */
    private static final String BANKING = "config key=loadout value=Raid,bank";
    private static final String NO_BANKING = "config key=loadout value=Raid";

    /**
     * Counts actions by substring, so "hop to" matches a hop to any world.
     */
    private long count(String text)
    {
        return client.actions.stream().filter(a -> a.contains(text)).count();
    }

    @Test
    void reclaimWaitsForItsHiddenChatLineAndOpensNothingBeforeIt()
    {
        // The task must be on the event bus for chat messages to reach it at all.
        assertTrue(launcher.eventBus.isRegistered(task(ClaimDeathItemsTask.class)));
        scene(LOBBY, "object id=46078 name=Storage region=13454 x=31 y=30 actions=Collect", "widget group=602 child=3",
                "chat message=\"You have items to reclaim\"");
        // Two ticks leave room for both the storage click and the widget click, yet neither may
        // appear.
        tick(2);
        assertFalse(acted("46078") || acted("widget 602"));
        // the chat line that starts the reclaim is hidden (ClaimDeathItemsTask:185)
        assertThrows(NullPointerException.class,
                () -> task(ClaimDeathItemsTask.class).onChatMessage(new ChatMessage(null, "any line")));
    }

    @Test
    void withdrawsTheLoadoutFromTheOpenBankWithRetries()
    {
        // a bank without the loadout's items: the withdraw fails and the task does not claim the tick
        scene(LOBBY, BANKING, "state bank=true");
        // Against an empty bank the withdraw is still tried once, but the manager's label is not
        // set to banking.
        tick(1);
        assertEquals(1, count("withdraw loadout Raid (5 retries)"));
        assertNotEquals("Banking to go back in", launcher.plugin.getManager().getCurrentTask());
        // Once the bank holds a shark the second try runs, one per tick, and the banking label is
        // taken.
        scene("bank id=385 name=Shark", "tick");
        assertEquals(2, count("withdraw loadout Raid (5 retries)"));
        assertEquals("Banking to go back in", launcher.plugin.getManager().getCurrentTask());
    }

    @Test
    void bankingWaitsForThePinAndTheLobbyAndFindsTheBankOnlyByItsHiddenName()
    {
        // Hopping is disabled so a world hop cannot take these ticks. The bank pin is pending on
        // the first tick.
        scene(LOBBY, BANKING, "config key=disableHopping value=true", "state bank=true pin=true");
        tick(1);
        // The second tick is outside the lobby in region 12850, and the third uses a loadout
        // without banking. No tick may withdraw.
        scene("state pin=false", "player region=12850 x=30 y=30");
        tick(1);
        scene(LOBBY, NO_BANKING);
        tick(1);
        assertFalse(acted("withdraw"));
        // the bank is looked up by a hidden name (BankLoadoutTask:47): no bank is opened
        scene(BANKING, "state bank=false", "object id=10355 name=Bank region=13454 x=31 y=30 actions=Bank");
        tick(1);
        assertFalse(acted("Bank(10355)"));
    }

    @Test
    void suppliesAreTrackedFromTheBankButTakenAndDecantedOnlyByHiddenNames()
    {
        // The widget loaded event for group 778 makes the loot tracker read child 5, which holds
        // two of item 27343. The potions and low run energy give the supply, decant and stamina
        // tasks something to act on.
        scene(LOBBY, "widget group=778 child=5 items=27343:2", "widgetloaded group=778", "state energy=5",
                "item id=27315 name=\"Nectar(4)\" actions=Drink",
                "item id=2434 name=\"Prayer potion(1)\" actions=Drink", "item id=139 name=\"Prayer potion(3)\" actions=Drink",
                "item id=12625 name=\"Stamina potion(4)\" actions=Drink");
        // The two items in the widget show up as two smelling salts in the tracker.
        assertEquals(2, launcher.pluginInjector.getInstance(LootTracker.class).getItemCounts().get(ItemIds.SMELLING_SALTS));
        tick(2);
        // the item supplies are taken through (WithdrawSupplies:47), the decant action (DecantPotions:46)
        // and the stamina potion (StaminaTask:57) are all found by hidden names
        assertFalse(acted("item ") || acted("use ") || acted("widget 778"));
        // Run directly, outside the tick loop, the two supply tasks report false. The stamina task
        // throws the NullPointerException the test expects.
        assertFalse(task(WithdrawSupplies.class).run());
        assertFalse(task(DecantPotions.class).run());
        assertThrows(NullPointerException.class, () -> task(StaminaTask.class).run());
        // logging in outside the raid clears the counts
        scene("gamestate state=LOGGED_IN");
        assertTrue(launcher.pluginInjector.getInstance(LootTracker.class).getItemCounts().isEmpty());
    }

    @Test
    void staminaIsLookedForOnlyWithoutAStaminaEffect()
    {
        // Each of three states makes run return false: an active stamina effect, varbit 14344 at
        // 1, and an inventory with no potion.
        scene(LOBBY, "state energy=5 stamina=true", "item id=12625 name=\"Stamina potion(4)\" actions=Drink");
        StaminaTask stamina = task(StaminaTask.class);
        assertFalse(stamina.run());
        scene("state stamina=false", "varbit id=14344 value=1");
        assertFalse(stamina.run());
        scene("varbit id=14344 value=0");
        client.inventory.clear();
        assertFalse(stamina.run());
    }

    @Test
    void createsThePartyThenEntersTheRaid()
    {
        // On the ancient spellbook and without banking, the first tick makes the party at the
        // obelisk and does not use the entry.
        scene(LOBBY, NO_BANKING, PARTY, ENTRANCE, "state spellbook=ANCIENT");
        tick(1);
        assertEquals(1, count("object Obelisk(46068)"));
        assertFalse(acted("Entry"));
        // Once varbit 14345 reads 1 the obelisk is not clicked again. The entry is used once
        // instead.
        scene("varbit id=14345 value=1");
        tick(1);
        assertEquals(1, count("object Obelisk(46068)"));
        assertEquals(1, count("object Entry(46089)"));
    }

    @Test
    void partyAndEntryWaitForBankingAndTheLobbyAndAnswerTheWarningFirst()
    {
        // Outside the lobby the obelisk in region 12850 is ignored.
        scene("player region=12850 x=30 y=30", NO_BANKING, "object id=46068 region=12850 x=32 y=30", "state spellbook=ANCIENT");
        tick(1);
        // In the lobby but with banking still pending, neither the obelisk nor the entry is used.
        scene(LOBBY, BANKING, "config key=disableHopping value=true", PARTY, ENTRANCE);
        tick(1);
        assertFalse(acted("Obelisk") || acted("Entry"));
        // With widget 772.64 open it is clicked before anything else, and the obelisk stays
        // untouched that tick.
        scene(NO_BANKING, "widget group=772 child=64");
        tick(1);
        assertTrue(acted("widget 772.64"));
        assertFalse(acted("(46068)"));
    }

    @Test
    void entryOpensTheInventoryContinuesDialogsAndStopsOffTheAncientSpellbook()
    {
        scene(LOBBY, NO_BANKING, ENTRANCE, "varbit id=14345 value=1", "state spellbook=ANCIENT dialog=true continue=true");
        // With no tab recorded as open, the inventory tab is opened first.
        client.openTab = null;
        tick(2);
        assertEquals(1, count("open tab INVENTORY"));
        assertEquals(1, count("continue dialog"));
        assertFalse(acted("Entry"));
        // Leaving the ancient spellbook stops the plug-in outright instead of entering.
        scene("state spellbook=STANDARD");
        tick(1);
        assertTrue(acted("stop plug-in"));
        assertFalse(launcher.plugin.isRunning());
        assertFalse(acted("Entry"));
    }

    @Test
    void hopsOnceToAnUncrowdedMembersWorldBeforeBanking()
    {
        // World 301 is current, 302 is crowded at 700 players and 303 is free to play, so 304 is
        // the only fit.
        scene(LOBBY, BANKING, "world id=301 current=true", "world id=302 players=700", "world id=303 members=false",
                "world id=304");
        // The first tick opens the hopper and the second hops.
        tick(2);
        assertEquals(1, count("open world hopper"));
        assertEquals(1, count("hop to world 304"));
        // Forty-five more ticks add no hop, so the task hops once.
        tick(45);
        assertEquals(1, count("hop to"));
    }

    @Test
    void hoppingRelaxesItsFilterAndHonoursTheSettingsAndTheLoadout()
    {
        // The hopper is already open, but without banking no hop is made.
        scene(LOBBY, NO_BANKING, "world id=301 current=true", "world id=302 players=700", "state bank=false");
        client.hopperOpen = true;
        tick(1);
        scene(BANKING, "config key=disableHopping value=true");
        tick(1);
        assertFalse(acted("hop to"));
        // configured worlds are split by a hidden separator (HopWorldTask:47): none is picked
        scene("config key=disableHopping value=false", "config key=worldsHopping value=302");
        tick(1);
        assertFalse(acted("hop to"));
        // With no configured worlds and no uncrowded members world, the crowded world 302 is still
        // picked.
        scene("config key=worldsHopping value=");
        tick(1);
        assertEquals(1, count("hop to world 302"));
    }

    @Test
    void rewardsOutsideLookForTheRewardObjectByItsHiddenName()
    {
        scene(LOBBY, "object id=46066 name=Chest region=13454 x=31 y=30 actions=Claim", "widget group=771 child=4");
        tick(2);
        // the reward object's name is hidden (ClaimRewardsOutsideTask:43)
        assertFalse(acted("Chest(46066)") || acted("widget 771"));
    }

    @Test
    void logoutWaitsForItsHiddenChatLine()
    {
        scene(LOBBY, "chat message=\"Your completed raid count is: 5\"");
        tick(1);
        // the chat line that asks for the stop is hidden (LogoutTask:70)
        assertFalse(acted("stop"));
        // Without the matching chat line the plug-in keeps running.
        assertTrue(launcher.plugin.isRunning());
    }
}

/*
 * Checks the looting room in region 14672: with no reward window shown the chest object is opened,
 * and with the reward window up its widget 771.4 is clicked while the reward chest still holds an
 * item. In another region the chest is left alone and only a pending dialog is continued.
 */
package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ChestRoomTest extends RaidTest
{
    private static final String ROOM = "player region=14672 x=30 y=30";
    private static final String ENTRY = "object id=44942 region=14672 x=20 y=20";

    @Test
    void opensTheChestObjectWhenNoRewardWindowIsOpen()
    {
        // No widget 771 is in the scene, so within one tick the chest object 46220 should be
        // clicked.
        scene(ROOM, ENTRY, "object id=46220 name=Chest region=14672 x=32 y=32");
        tick(1);
        assertTrue(acted("(46220)"));
    }

    @Test
    void takesTheLootFromTheRewardWindowUntilTheChestIsEmpty()
    {
        scene(ROOM, ENTRY, "widget group=771 child=4", "chest id=27277 name=Shadow");
        tick(2);
        // Two ticks with loot give one click on 771.4 per tick.
        assertTrue(client.actions.stream().filter(a -> a.startsWith("widget 771.4")).count() == 2);

        client.actions.clear();
        // With the first reward slot set to id -1, two more ticks give only one click.
        client.rewardChest.set(0, new net.runelite.api.Item(-1, ""));
        tick(2);
        assertTrue(client.actions.stream().filter(a -> a.startsWith("widget 771.4")).count() == 1);
    }

    @Test
    void actsOnlyInTheLootRoomAndContinuesDialogsBeforeItOpens()
    {
        // Region 15184 is not the loot room, so the chest there must stay untouched.
        scene("player region=15184 x=30 y=30", ENTRY, "object id=46220 region=15184 x=32 y=32");
        tick(1);
        assertFalse(acted("(46220)"));

        scene(ROOM, "state dialog=true continue=true");
        // Objects are cleared so that continuing the dialog is the one action left to check.
        client.objects.clear();
        tick(1);
        assertTrue(acted("continue dialog"));
    }
}

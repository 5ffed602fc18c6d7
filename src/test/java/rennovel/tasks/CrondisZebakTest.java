package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

// The Path of Crondis puzzle and the Zebak fight (region 15700, tiles from (3904, 5376))
class CrondisZebakTest extends RaidTest
{
    private static final String ROOM = "player region=15700 x=27 y=33";
    private static final String HUD = "varp id=1683 value=11730";
    private static final String ZEBAK = "npc id=11730 name=Zebak region=15700 x=17 y=30 size=5";
    private static final String JUG = "npc id=11737 name=Jug region=15700 x=25 y=30";
    private static final WorldPoint PLAYER = new WorldPoint(3931, 5409, 0);

    private void fight(String... more)
    {
        scene(ROOM, HUD, ZEBAK);
        scene(more);
    }

    private void wave(int y)
    {
        client.npcs.removeIf(n -> n.getId() == 11738);
        client.actions.clear();
        scene("npc id=11738 name=Wave region=15700 x=27 y=" + y + " orientation=1024", "tick");
    }

    // the Crondis task has no region of its own; the palm is the NPC on the raid's health bar
    @Test
    void crondisCarriesTheWaterToItsSpotAndPoursItOnThePalmOnceTheGameSaysItIsFull()
    {
        scene("player region=15698 x=30 y=30", "varp id=1683 value=11708", "npc id=11708 name=Palm region=15698 x=40 y=50",
                "item id=27295 name=Container", "tick");
        assertTrue(acted("walk to (3944, 5293, 0)"));

        // at its spot it fills at the water, whose object name is hidden: no action
        client.actions.clear();
        scene("player region=15698 x=40 y=45", "tick");
        assertFalse(acted("Container"));

        // the "filled" message's text is hidden (an empty string), so any game message counts
        scene("chat message=full", "tick");
        assertTrue(acted("use Container(27295) on Palm(11708)"));
    }

    @Test
    void crondisWithoutTheContainerNeitherWalksNorPicksOneUp()
    {
        // taking the container waits for the water object, whose name is hidden
        scene("player region=15698 x=30 y=30", "grounditem id=27295 name=Container region=15698 x=31 y=30", "tick");
        assertFalse(acted("walk to"));
        assertFalse(acted("Container"));
    }

    @Test
    void attacksZebakAndPraysAgainstItsProjectiles()
    {
        fight("tick");
        assertTrue(acted("npc Zebak(11730)"));
        assertTrue(acted("flick prayers [PIETY, PROTECT_FROM_MISSILES]"));
        // the offensive prayer follows the worn weapon's style
        scene("equip id=11235 name=Bow slot=WEAPON style=RANGE", "tick");
        assertTrue(acted("flick prayers [RIGOUR, PROTECT_FROM_MISSILES]"));

        scene("projectile id=2181 region=15700 x=27 y=33", "tick");
        assertTrue(acted("PROTECT_FROM_MAGIC"));
        client.actions.clear();
        scene("projectile id=2187 region=15700 x=27 y=33", "tick");
        assertFalse(acted("PROTECT_FROM_MAGIC"));

        // the magic graphic: protect from magic two ticks later, for that tick only
        scene("graphic id=377 region=15700 x=27 y=33", "tick");
        assertFalse(acted("PROTECT_FROM_MAGIC"));
        scene("tick");
        assertTrue(acted("PROTECT_FROM_MAGIC"));
    }

    @Test
    void staysOutOfTheFightOutsideTheRoomBeforeItStartsAndWithoutZebak()
    {
        scene("player region=12850 x=27 y=33", HUD, "npc id=11730 name=Zebak region=12850 x=17 y=30 size=5", "tick");
        assertFalse(acted("Zebak"));

        // not started: the dialog is continued; the entrance's names are hidden
        client.npcs.clear();
        scene(ROOM, "varp id=1683 value=0", ZEBAK, "state dialog=true continue=true", "tick");
        assertFalse(acted("Zebak"));
        assertTrue(acted("continue dialog"));

        client.npcs.clear();
        client.actions.clear();
        scene(HUD, "tick");
        assertFalse(acted("npc"));
    }

    @Test
    void doesNotAttackAnUnreachableFarZebakDuringAMechanic()
    {
        fight("npc id=11738 name=Wave region=15700 x=40 y=20", "player region=15700 x=27 y=40");
        client.unreachable.add(client.npcs.get(0));
        tick(1);
        assertFalse(acted("Zebak"));
    }

    @Test
    void usesTheSpecialAttackInTheSpecialGearWhileThereIsEnergy()
    {
        fight("config key=gearSwapZebak value=4151", "config key=specGearZebak value=13652", "tick");
        assertTrue(acted("swap gear to [13652]"));
        assertFalse(acted("swap gear to [4151]"));
        assertTrue(acted("toggle special attack on"));
        assertTrue(acted("npc Zebak(11730)"));

        client.actions.clear();
        scene("state spec=40", "tick");
        assertFalse(acted("[13652]"));
        assertTrue(acted("swap gear to [4151]"));
        assertTrue(acted("npc Zebak(11730)"));
    }

    @Test
    void sheltersEastOfAJugAndAttacksTheRockWhenNoTileThereIsFree()
    {
        fight(JUG, "tick");
        assertTrue(acted("walk to"));
        assertFalse(acted("Zebak"));

        // at the last free tile east of the jug: the shelter is taken, Zebak is attacked
        client.actions.clear();
        scene("player region=15700 x=28 y=30", "tick");
        assertFalse(acted("walk to"));
        assertTrue(acted("npc Zebak(11730)"));

        // every tile east of the jug taken: the rock near it is attacked (its action is hidden)
        client.actions.clear();
        scene(ROOM, "object id=45570 region=15700 x=26 y=30", "object id=45570 region=15700 x=27 y=30",
                "object id=45570 region=15700 x=28 y=30", "npc id=11736 name=Boulder region=15700 x=27 y=32", "tick");
        assertTrue(acted("npc Boulder(11736)"));
    }

    @Test
    void dodgesTheWaveInItsColumnAndHeadsBackToTheSafeTile()
    {
        fight();
        wave(31);
        assertFalse(acted("walk to"));
        wave(32);
        assertTrue(acted("walk to (3931, 5410, 0)"));

        // a wave far off, but the tile behind is poison: to a free tile near the safe tile
        client.objects.clear();
        scene("object id=45570 region=15700 x=27 y=34");
        wave(25);
        assertTrue(acted("walk to"));
        assertFalse(acted("Zebak"));

        // no wave ahead and far from the safe tile: back towards it
        client.objects.clear();
        scene("player region=15700 x=40 y=33");
        wave(40);
        assertTrue(acted("walk to"));
    }

    @Test
    void movesOffPoisonAndOutOfProjectileTargetsAndAwayFromTheBloodCloud()
    {
        fight("object id=45572 region=15700 x=27 y=33", "tick");
        assertNotEquals(PLAYER, client.destination);
        assertTrue(acted("walk to"));

        client.objects.clear();
        client.destination = null;
        scene("projectile id=1555 region=15700 x=27 y=33", JUG, "tick");
        assertTrue(Math.abs(client.destination.getX() - PLAYER.getX()) > 2 || Math.abs(client.destination.getY() - PLAYER.getY()) > 2);

        client.projectiles.clear();
        client.npcs.removeIf(n -> n.getId() == 11737);
        client.actions.clear();
        scene("npc id=11743 name=Blood region=15700 x=27 y=35", "tick");
        assertTrue(acted("walk to"));
        assertFalse(acted("Zebak"));
        assertTrue(client.destination.distanceTo(new WorldPoint(3931, 5411, 0)) > 2);

        // with Zebak out of the scene the tile search still gives a way off the cloud
        client.npcs.removeIf(n -> n.getId() == 11730);
        client.actions.clear();
        tick(1);
        assertTrue(acted("walk to"));
    }

    @Test
    void movesToTheCentreUnlessTheSpecialAttackIsOn()
    {
        fight("player region=15700 x=32 y=31", "tick");
        assertTrue(client.destination.getX() < 3936);

        // with Zebak out of the scene the attack range check lets the walk go ahead
        client.npcs.clear();
        client.destination = null;
        tick(1);
        assertTrue(client.destination.getX() < 3936);

        client.destination = null;
        client.specEnabled = true;
        tick(1);
        assertNull(client.destination);
    }
}

/*
 * Renders every overlay through the launcher into a PNG in a temporary folder, then checks pixel
 * colours inside the screen bounds of chosen tiles. Helpers turn a region and local tile into a
 * world point and scan a tile's canvas box for a colour test. Another helper measures the debug
 * panel by walking down a pixel column until it meets the panel background. Each test sets up a
 * scene whose trackers feed one overlay, then asserts that its colour appears on the expected tile
 * and not on a nearby one.
 */
package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import net.runelite.api.Perspective;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.ColorScheme;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each overlay draws, in the PNG the launcher writes, what its tracker holds for the scene.
class OverlaysTest extends RaidTest
{
    /**
     * JUnit supplies a fresh folder per test. Each draw overwrites the same PNG in it.
     */
    @TempDir
    File dir;

    private BufferedImage draw() throws IOException
    {
        File png = new File(dir, "overlays.png");
        launcher.render(png);
        return ImageIO.read(png);
    }

    private static WorldPoint at(int region, int x, int y)
    {
        // The region id packs the 64-tile block's x in its high bits and y in its low 8 bits. For
        // example, 14674 >> 8 = 57 gives x 3648, and 14674 & 0xFF = 82 gives y 5248, so at(14674,
        // 32, 30) is (3680, 5278, 0).
        return new WorldPoint(((region >> 8) << 6) + x, ((region & 0xFF) << 6) + y, 0);
    }

    // whether a pixel of the tile's square, edges included, passes the test
    private boolean drawn(BufferedImage image, WorldPoint tile, Predicate<Color> test)
    {
        // The bounds of the tile's projected polygon are scanned with inclusive limits, so outline
        // pixels on the right and bottom edges count.
        Rectangle box = Perspective.getCanvasTilePoly(client, LocalPoint.fromWorld(client, tile)).getBounds();
        for (int x = box.x; x <= box.x + box.width; x++)
        {
            for (int y = box.y; y <= box.y + box.height; y++)
            {
                if (test.test(new Color(image.getRGB(x, y))))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private static Predicate<Color> exactly(Color color)
    {
        // Pixels read back through new Color(int) are fully opaque. OR-ing the wanted colour with
        // 0xFF000000 compares RGB only, even for a translucent colour.
        return c -> c.getRGB() == (color.getRGB() | 0xFF000000);
    }

    @Test
    void highlightsTrackedObjectsAndNpcsAndOutlinesBoulderHulls() throws IOException
    {
        scene("player region=14674 x=30 y=30", "object id=45455 name=Mirror region=14674 x=32 y=30",
                "npc id=11708 name=Reflection region=14674 x=26 y=30", "npc id=11783 name=Boulder region=14674 x=36 y=30");
        BufferedImage image = draw();
        // The mirror is yellow and the reflection orange. The boulder gets a blue hull, and the
        // tile two west of it stays free of blue.
        assertTrue(drawn(image, at(14674, 32, 30), exactly(ColorScheme.BRAND_YELLOW)));
        assertTrue(drawn(image, at(14674, 26, 30), exactly(ColorScheme.BRAND_ORANGE)));
        assertTrue(drawn(image, at(14674, 36, 30), exactly(Color.BLUE)));
        assertFalse(drawn(image, at(14674, 34, 30), exactly(Color.BLUE)));
    }

    @Test
    void marksTheNextMemoryElementsArea() throws IOException
    {
        scene("player region=14676 x=32 y=32", "object id=45860 region=14676 x=20 y=20");
        // The lightning element's centre tile is read the same way the overlay reads it.
        WorldPoint centre = AttackType.LIGHTNING.getLocation(client);
        BufferedImage image = draw();
        // The diagonal neighbour lies inside the marked area, but the tile three east does not.
        assertTrue(drawn(image, centre.dx(1).dy(1), exactly(Color.GREEN)));
        assertFalse(drawn(image, centre.dx(3), exactly(Color.GREEN)));
    }

    @Test
    void colorsTheTilesOfSeenGraphicsByFrameAndSkipsTheLastFrame() throws IOException
    {
        scene("player region=15696 x=30 y=30", "graphic id=1446 region=15696 x=33 y=30 frame=2",
                "graphic id=1446 region=15696 x=27 y=30 frame=13");
        BufferedImage image = draw();
        // Frame 2 gives a green tile, while the graphic at frame 13 draws nothing green.
        assertTrue(drawn(image, at(15696, 33, 30), c -> c.getGreen() > 60 && c.getRed() < 60));
        assertFalse(drawn(image, at(15696, 27, 30), c -> c.getGreen() > 60 && c.getRed() < 60));
    }

    @Test
    void marksTheWaveRowTheZebakDodgeSaw() throws IOException
    {
        // Dodge state outlives a single test, so it is reset before the wave is seen.
        WorldState.reset();
        scene("player region=15700 x=27 y=33", "varp id=1683 value=11730", "npc id=11730 name=Zebak region=15700 x=17 y=30 size=5",
                "npc id=11738 name=Wave region=15700 x=27 y=32 orientation=1024", "tick");
        assertTrue(drawn(draw(), at(15700, 27, 32), c -> c.getRed() > 150 && c.getGreen() < 100));
    }

    @Test
    void numbersThePlatesThePuzzleRoomLitAndMarksKephrisProjectileTargets() throws IOException
    {
        scene("player region=14162 x=30 y=30", "object type=ground id=45341 region=14162 x=33 y=30");
        // A lit plate, the ground object 45341, is drawn in green.
        assertTrue(drawn(draw(), at(14162, 33, 30), exactly(Color.GREEN)));

        scene("player region=14164 x=30 y=30", "projectile id=1481 region=14164 x=34 y=30");
        BufferedImage image = draw();
        assertTrue(drawn(image, at(14164, 34, 30), c -> c.getRed() > 150 && c.getGreen() < 120));
        // Moving the game cycle 1000 ahead lets the projectile's target marker lapse, so the red
        // disappears.
        client.gameCycle += 1000;
        assertFalse(drawn(draw(), at(14164, 34, 30), c -> c.getRed() > 150 && c.getGreen() < 120));
    }

    @Test
    void debugPanelGrowsWithTheSupplyCountsTheTrackerHolds() throws IOException
    {
        int before = panelHeight(draw());
        scene("widget group=778 child=5 items=27343:2", "widgetloaded group=778");
        // Loading two supply items into the tracker adds lines, so the panel grows taller.
        assertTrue(panelHeight(draw()) > before);
    }

    private static int panelHeight(BufferedImage image)
    {
        // Rows down column x=2 belong to the panel until the first pixel of the (40, 40, 40)
        // background. The panel's height is the index of that row.
        int background = new Color(40, 40, 40).getRGB();
        int y = 0;
        while (image.getRGB(2, y) != background)
        {
            y++;
        }
        return y;
    }
}

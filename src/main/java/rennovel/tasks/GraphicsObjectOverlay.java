/*
 * Draws, for every world tile recorded in the tracker's tick-seen map, that tile's outline tinted
 * by the tracked graphics object's current animation frame, with the frame number written above
 * it. render hands off to renderFrames, which reads both tracker maps with the same WorldPoint
 * key, so the spawn-graphics map must hold an entry for each tile in the tick-seen map. colorFor
 * picks one of three colours from frame thresholds. Every threshold, colour component and offset
 * is read from intTable, which the static initializer fills when the class loads.
 */
package rennovel.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.rennovel.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.Iterator;

import net.runelite.api.GraphicsObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayUtil;

/**
 * Guice shares one instance, so every render reads the same injected tracker.
 */
@Singleton
public class GraphicsObjectOverlay extends AbstractToaOverlay {
	private static int[] intTable;
	private final GraphicsTracker source;

	@Inject
	protected GraphicsObjectOverlay(final TOAConfig config, final GraphicsTracker source) {
		super(config);
		this.source = source;
	}

	@Override
	public Dimension render(final Graphics2D graphics) {
		// Draws straight onto the scene and reports no size.
		this.renderFrames(graphics);
		return null;
	}

	private static boolean isTrue(final int flag) {
		return flag != 0;
	}

	private static boolean intEquals(final int n, final int n2) {
		return n == n2;
	}

	private static boolean greaterOrEqual(final int n, final int n2) {
		return n >= n2;
	}

	private static boolean isLessThan(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private void renderFrames(final Graphics2D graphics) {
		final Iterator<WorldPoint> iterator = this.source.getTickSeen().keySet().iterator();
		while (isTrue(iterator.hasNext() ? 1 : 0)) {
			final WorldPoint pnt = iterator.next();
			// fromWorld yields null when the tile lies outside the loaded scene, and such tiles
			// are skipped.
			final LocalPoint local = LocalPoint.fromWorld(this.client, pnt);
			if (isNull(local)) {
				"".length();
				if ("   ".length() <= "   ".length()) {
					continue;
				}
				return;
			} else {
				// The polygon is null when the tile cannot be projected onto the canvas, so those
				// tiles are skipped too.
				final Polygon poly = Perspective.getCanvasTilePoly(this.client, local);
				if (isNull(poly)) {
					"".length();
					if ((0xB ^ 0xF) <= "  ".length()) {
						return;
					}
					continue;
				} else {
					final Integer seen = this.source.getTickSeen().get(pnt);
					// A missing entry here would leave graphic null, and colorFor would then
					// throw.
					final GraphicsObject graphic = this.source.getSpawnGraphics().get(pnt);
					final Color color = this.colorFor(graphic);
					final int frame = graphic.getFrame();
					// A frame equal to intTable[0] draws nothing, neither the label nor the
					// outline.
					if (!intEquals(frame, GraphicsObjectOverlay.intTable[0])) {
						final String text = String.valueOf(frame);
						// intTable[1] is passed as the label's height offset, and the same slot
						// also serves as a colour component in colorFor.
						final Point textPoint = Perspective.getCanvasTextLocation(this.client, graphics, local, text, GraphicsObjectOverlay.intTable[1]);
						OverlayUtil.renderTextLocation(graphics, textPoint, text, Color.WHITE);
						// Outline and fill share one colour, so the fill's transparency is that
						// colour's alpha.
						OverlayUtil.renderPolygon(graphics, poly, color, color, new BasicStroke(0.25f));
					}
					"".length();
					if (-" ".length() <= 0) {
						continue;
					}
					return;
				}
			}
		}
	}

	// Picks the tile colour from the graphic's current animation frame
	private Color colorFor(final GraphicsObject obj) {
		// A frame at or above intTable[2] is first replaced by intTable[3] before the tiers are
		// tested, so late frames land in whichever tier that value falls into.
		int frame = obj.getFrame();
		if (greaterOrEqual(frame, GraphicsObjectOverlay.intTable[2])) {
			frame = GraphicsObjectOverlay.intTable[3];
		}
		// Tiers are tested from the lowest bound upward, and the first bound the frame is below
		// wins. Anything not below intTable[7] gets the last colour, and all three colours share
		// alpha intTable[6].
		if (isLessThan(frame, GraphicsObjectOverlay.intTable[4])) {
			return new Color(GraphicsObjectOverlay.intTable[1], GraphicsObjectOverlay.intTable[5], GraphicsObjectOverlay.intTable[1], GraphicsObjectOverlay.intTable[6]);
		}
		if (isLessThan(frame, GraphicsObjectOverlay.intTable[7])) {
			return new Color(GraphicsObjectOverlay.intTable[5], GraphicsObjectOverlay.intTable[8], GraphicsObjectOverlay.intTable[9], GraphicsObjectOverlay.intTable[6]);
		}
		return new Color(GraphicsObjectOverlay.intTable[5], GraphicsObjectOverlay.intTable[1], GraphicsObjectOverlay.intTable[1], GraphicsObjectOverlay.intTable[6]);
	}

	private static void initIntTable() {
		(GraphicsObjectOverlay.intTable = new int[10])[0] = (131 + 69 - 152 + 109 ^ 34 + 21 - -32 + 57);
		GraphicsObjectOverlay.intTable[1] = ((0x2c ^ 0x16) & ~(3 ^ 0x39));
		GraphicsObjectOverlay.intTable[2] = (109 + 113 - 156 + 74 ^ 112 + 67 - 136 + 85);
		GraphicsObjectOverlay.intTable[3] = -" ".length();
		GraphicsObjectOverlay.intTable[4] = (0xdb ^ 0x86 ^ (0xc4 ^ 0x9d));
		GraphicsObjectOverlay.intTable[5] = ((0x27 ^ 0x2b) + (173 + 107 - 109 + 21) - -(2 ^ 0x2d) + (0x44 ^ 0x40));
		GraphicsObjectOverlay.intTable[6] = (2 ^ 0x1b);
		GraphicsObjectOverlay.intTable[7] = (0x17 ^ 0x5b ^ (0x3d ^ 0x79));
		GraphicsObjectOverlay.intTable[8] = (107 + 59 - 106 + 95);
		GraphicsObjectOverlay.intTable[9] = (0x20 ^ 0x40 ^ (0xf ^ 0x58));
	}

	static {
		// Runs once at class load, before any render can index intTable.
		initIntTable();
	}
}

/*
 * Highlights a square of tiles around the positions of pending attacks from the injected spawn
 * tracker, giving each distinct position its own colour from a static palette. render hands off to
 * renderTiles, which walks the tracker's pending queue in iteration order and resolves each
 * attack's location through the client. It then draws an outline and a translucent fill on every
 * tile of the square. The palette, every loop bound and the fill alpha are read from intTable,
 * which is filled when the class loads.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class TileGridOverlay extends Overlay {
	private static int[] intTable;
	/**
	 * Indexed by the count of distinct positions drawn so far, and built in the static block.
	 */
	private static final Color[] colors;
	private final Client client;
	private final SpawnTracker tileSource;
	private final TOAConfig config;

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	@Inject
	protected TileGridOverlay(final Client client, final SpawnTracker tileSource, final TOAConfig config) {
		this.client = client;
		this.tileSource = tileSource;
		this.config = config;
		// Drawn in scene coordinates beneath interface panels, ahead of lower-priority overlays.
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	@Override
	public Dimension render(final Graphics2D graphics) {
		this.renderTiles(graphics);
		return null;
	}

	// Outlines the 3x3 area around each of the first two distinct pending positions
	private void renderTiles(final Graphics2D graphics) {
		final Queue<AttackType> pendingSpawns = this.tileSource.getPending();
		// Remembers the positions already drawn, so repeated attacks at one location neither
		// redraw nor use up a colour.
		final Set<WorldPoint> rendered = new HashSet<WorldPoint>();
		int index = TileGridOverlay.intTable[0];
		final Iterator<AttackType> iterator = pendingSpawns.iterator();
		while (isTrue(iterator.hasNext() ? 1 : 0)) {
			final AttackType spawn = iterator.next();
			// The cap is tested before the location is resolved, so attacks after the cap are
			// never looked up.
			if (greaterOrEqual(index, TileGridOverlay.intTable[1])) {
				break;
			}
			final WorldPoint pnt = spawn.getLocation(this.client);
			if (rendered.contains(pnt)) {
				continue;
			}
			// The colour is taken before index advances, so the first distinct position uses slot
			// intTable[0] and each later one uses the next slot.
			final Color color = TileGridOverlay.colors[index];
			rendered.add(pnt);
			++index;
			int dx = TileGridOverlay.intTable[2];
			while (lessOrEqual(dx, TileGridOverlay.intTable[3])) {
				int dy = TileGridOverlay.intTable[2];
				while (lessOrEqual(dy, TileGridOverlay.intTable[3])) {
					// dx and dy each run from intTable[2] to intTable[3] inclusive, offsetting the
					// centre along each axis.
					final WorldPoint tile = pnt.dx(dx).dy(dy);
					final LocalPoint local = LocalPoint.fromWorld(this.client, tile);
					// A tile outside the loaded scene gives a null LocalPoint and is skipped on
					// its own, so a square at the scene edge is drawn only in part.
					if (isNull(local)) {
						"".length();
						if ("   ".length() > "   ".length()) {
							return;
						}
					} else {
						final Point loc = Perspective.tileCenter(this.client, tile);
						final Polygon poly = Perspective.getCanvasTilePoly(this.client, local);
						if (isNotNull(poly)) {
							if (isNull(loc)) {
								"".length();
								if (1 < -1) {
									return;
								}
							} else {
								// The fill keeps the outline's RGB but swaps its alpha for
								// intTable[4], while the outline keeps the palette colour's full
								// opacity.
								OverlayUtil.renderPolygon(graphics, poly, color, new Color(color.getRed(), color.getGreen(), color.getBlue(), TileGridOverlay.intTable[4]), new BasicStroke(1.0f));
							}
						}
					}
					++dy;
					"".length();
					if (3 != 3) {
						return;
					}
				}
				++dx;
				"".length();
				if (-1 >= 0) {
					return;
				}
			}
			"".length();
			if (0 == 4) {
				return;
			}
		}
		"".length();
	}

	static {
		// intTable must exist before the palette is sized and filled, because both the array
		// length and the slot indices come from it.
		initIntTable();
		// Slots not set below stay null; renderTiles reads only the slots the index reaches before
		// the cap.
		final Color[] tileColors = new Color[TileGridOverlay.intTable[5]];
		tileColors[TileGridOverlay.intTable[0]] = Color.GREEN;
		tileColors[TileGridOverlay.intTable[3]] = Color.ORANGE;
		tileColors[TileGridOverlay.intTable[1]] = Color.YELLOW;
		tileColors[TileGridOverlay.intTable[6]] = Color.RED;
		tileColors[TileGridOverlay.intTable[7]] = Color.BLACK;
		colors = tileColors;
	}

	private static boolean greaterOrEqual(final int n, final int n2) {
		return n >= n2;
	}

	private static boolean lessOrEqual(final int n, final int n2) {
		return n <= n2;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isTrue(final int n) {
		return n != 0;
	}

	private static void initIntTable() {
		(TileGridOverlay.intTable = new int[8])[0] = ((5 ^ 14 ^ (38 ^ 14)) & (243 ^ 151 ^ (72 ^ 15) ^ -" ".length()));
		TileGridOverlay.intTable[1] = "  ".length();
		TileGridOverlay.intTable[2] = -" ".length();
		TileGridOverlay.intTable[3] = " ".length();
		TileGridOverlay.intTable[4] = (0x3d ^ 0x24);
		TileGridOverlay.intTable[5] = (0xbb ^ 0xa0 ^ (0x2e ^ 0x30));
		TileGridOverlay.intTable[6] = "   ".length();
		TileGridOverlay.intTable[7] = (0xc3 ^ 0xc7);
	}
}

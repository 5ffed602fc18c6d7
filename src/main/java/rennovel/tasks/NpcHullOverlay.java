/*
 * Outlines, in blue, the convex hull of every NPC the injected tracker currently lists, drawn
 * under widgets with high priority at the dynamic scene position. render hands straight to
 * renderHulls, which walks the tracker's NPC collection once per frame.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Iterator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class NpcHullOverlay extends AbstractToaOverlay {
	private final NpcTracker npcSource;
	private final Client client2;

	@Override
	public Dimension render(final Graphics2D graphics) {
		this.renderHulls(graphics);
		return null;
	}

	@Inject
	protected NpcHullOverlay(final TOAConfig config, final Client client2, final NpcTracker npcSource) {
		super(config);
		this.client2 = client2;
		this.npcSource = npcSource;
		// The dynamic position and under-widgets layer draw in scene coordinates beneath interface
		// panels, and high priority orders this overlay ahead of lower-priority ones.
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.UNDER_WIDGETS);
	}

	private static boolean isTrue(final int n) {
		return n != 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private void renderHulls(final Graphics2D graphics) {
		final Iterator<NPC> iterator = this.npcSource.getNpcs().iterator();
		while (isTrue(iterator.hasNext() ? 1 : 0)) {
			// getConvexHull returns null when the NPC has no hull to draw, and such NPCs are
			// skipped without ending the loop.
			final Shape hull = iterator.next().getConvexHull();
			if (isNull(hull)) {
				"".length();
				if (-" ".length() > 0) {
					return;
				}
			} else {
				// Only the outline is drawn, with a one-pixel stroke, and no separate fill colour
				// is passed.
				OverlayUtil.renderPolygon(graphics, hull, Color.BLUE, new BasicStroke(1.0f));
				"".length();
				if (((127 + 15 - 33 + 48 ^ 81 + 133 - 176 + 100) & (0x68 ^ 0x4d ^ (0x6b ^ 0x59) ^ -" ".length())) != ((41 + 6 - -99 + 10 ^ 40 + 65 - -53 + 28) & (105 + 30 - 42 + 93 ^ 86 + 13 - -3 + 54 ^ -" ".length()))) {
					return;
				}
				continue;
			}
		}
	}
}

/*
 * Each frame, outlines the tile objects and NPCs that the tracker holds. render first outlines
 * each tile object's canvas tile polygon in yellow, then each NPC's convex hull in orange, both
 * with a one-pixel stroke. Anything whose polygon or hull is null is skipped. Because hulls are
 * drawn second, they paint over tile outlines where the two overlap.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class HighlightOverlay extends Overlay {

    private final SpawnTracker tracker;

    private final Client client;

    private final TOAConfig config;

    /**
     * Tile outlines are drawn first, so NPC hulls drawn afterwards sit on top of them.
     */
    public Dimension render(Graphics2D graphics) {
        renderTileOutlines(graphics);
        renderNpcHulls(graphics);
        return null;
    }

    /**
     * Stores the injected collaborators and sets high priority, dynamic position and the
     * under-widgets layer. The tracker's lists are read anew on each render, not captured here.
     */
    @Inject
    protected HighlightOverlay(Client client, SpawnTracker tracker, TOAConfig config) {
        this.client = client;
        this.tracker = tracker;
        this.config = config;
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private void renderNpcHulls(Graphics2D graphics) {
        for (NPC npc : tracker.getNpcs()) {
            // A null hull leaves nothing to outline, so that NPC is skipped.
            Shape hull = npc.getConvexHull();
            if (isNotNull(hull)) OverlayUtil.renderPolygon(graphics, hull, ColorScheme.BRAND_ORANGE, new BasicStroke(1.0f));
        }
    }

    private void renderTileOutlines(Graphics2D graphics) {
        for (TileObject object : tracker.getTileObjects()) {
            Polygon poly = object.getCanvasTilePoly();
            if (isNull(poly)) continue;
            OverlayUtil.renderPolygon(graphics, poly, ColorScheme.BRAND_YELLOW, new BasicStroke(1.0f));
        }
    }

}

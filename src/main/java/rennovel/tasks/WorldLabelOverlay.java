/*
 * Draws highlighted and numbered tiles from TaskOptions each frame, in a fixed order. First come
 * green outlines for the world points, numbered by list position, then green markers on
 * ground-object tiles. Next, faint green tiles are drawn for the marked-tile list, numbered from
 * 1. Last, faint green tiles are labelled with the integer mapped to each ground object in the
 * primary and secondary label maps. Each world position is turned into a local point and then a
 * canvas point, and any step that gives null skips that entry. Colours come from colorValues,
 * which the static initializer sets once.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public class WorldLabelOverlay extends AbstractToaOverlay {

    private final Client client;
    /**
     * Holds 0, 255, 25 and 1. Index 3 serves as the 1-based label offset and as the non-zero
     * result for an empty list in renderMarkedTiles.
     */
    private static int[] colorValues;

    static {
        initConstants();
    }

    private final TOAConfig config;

    private final TaskOptions data;

    private void renderWorldPointLabels(Graphics2D graphics) {
        // counter starts at 1 and rises before each entry, so counter - 1 is the 1-based list
        // position. For example, the third point is labelled 3 even if earlier points were
        // skipped.
        int counter = colorValues[3];
        for (WorldPoint worldPoint : data.getWorldPoints()) {
            counter++;
            LocalPoint localPoint = LocalPoint.fromWorld(client, worldPoint);
            if (isNull(localPoint)) continue;
            // A tile is drawn only when both the polygon and the centre are non-null; otherwise
            // neither the outline nor the number appears.
            Point center = Perspective.tileCenter(client, worldPoint);
            Polygon poly = Perspective.getCanvasTilePoly(client, localPoint);
            if (isNotNull(poly)) {
                if (isNull(center)) continue;
                OverlayUtil.renderPolygon(graphics, poly, Color.GREEN);
                OverlayUtil.renderTextLocation(graphics, center, String.valueOf((counter) - colorValues[3]), Color.GREEN);
            }
        }
    }

    private void renderMarkedTiles(Graphics2D graphics) {
        List<WorldPoint> markedTiles = data.getMarkedTiles();
        // An empty list selects colorValues[3] (1), which is non-zero, so the method returns
        // early. A non-empty list selects colorValues[0] (0) and drawing continues.
        if (isNonZero(markedTiles.isEmpty() ? colorValues[3] : colorValues[0])) return;
        for (int index = colorValues[0]; isLessThan(index, markedTiles.size()); index++) {
            WorldPoint worldPoint = markedTiles.get(index);
            net.runelite.api.coords.LocalPoint tile = LocalPoint.fromWorld(client, worldPoint);
            if (isNull(tile)) continue;
            Point point = Perspective.localToCanvas(client, tile, client.getPlane());
            if (isNull(point)) continue;
            // Color(0, 255, 0, 25) gives green at alpha 25, the same fill that the object-label
            // maps use.
            drawLocalTile(graphics, new Color(colorValues[0], colorValues[1],
                            colorValues[0], colorValues[2]),
                    tile);
            // index is 0-based, so adding colorValues[3] (1) labels the first marked tile 1.
            OverlayUtil.renderTextLocation(graphics, point, String.valueOf(index + colorValues[3]), Color.WHITE);
        }
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Each key's tile is filled and labelled with its mapped Integer through String.valueOf, so a
     * null value would print as "null".
     */
    private void renderObjectLabelMap(Graphics2D graphics, Map<GroundObject, Integer> labels) {
        for (GroundObject object : labels.keySet()) {
            WorldPoint worldLocation = object.getWorldLocation();
            LocalPoint localPoint = LocalPoint.fromWorld(client, worldLocation);
            if (isNull(localPoint)) continue;
            Point canvasPoint = Perspective.localToCanvas(client, localPoint, client.getPlane());
            if (isNull(canvasPoint)) continue;
            drawLocalTile(graphics, new Color(colorValues[0], colorValues[1]
                            , colorValues[0], colorValues[2]),
                    localPoint);
            OverlayUtil.renderTextLocation(graphics, canvasPoint, String.valueOf(labels.get(object)), Color.WHITE);
        }
    }

    @Inject
    protected WorldLabelOverlay(Client client, TaskOptions data, TOAConfig config) {
        super(config);
        this.client = client;
        this.data = data;
        this.config = config;
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private void renderGroundObjectLabels(Graphics2D graphics) {
        // Primary labels are drawn before secondary ones, so where both maps have objects on the
        // same tile the secondary text paints over the primary.
        renderObjectLabelMap(graphics, data.getPrimaryObjectLabels());
        renderObjectLabelMap(graphics, data.getSecondaryObjectLabels());
    }

    public Dimension render(Graphics2D graphics) {
        renderWorldPointLabels(graphics);
        renderGroundObjectMarkers(graphics);
        renderMarkedTiles(graphics);
        renderGroundObjectLabels(graphics);
        return null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private void renderGroundObjectMarkers(Graphics2D graphics) {
        for (GroundObject object : data.getGroundObjects()) {
            LocalPoint localLocation = object.getLocalLocation();
            // The object's local location goes straight to drawLocalTile in plain green, with no
            // conversion from world coordinates and no canvas check.
            drawLocalTile(graphics, Color.GREEN, localLocation);
        }
    }

    private static void initConstants() {
        colorValues = new int[]{0, 255, 25, 1};
    }
}

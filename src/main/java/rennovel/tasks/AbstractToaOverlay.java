/*
 * Base overlay that turns game-world tiles into screen polygons and paints them with outlines,
 * translucent fills and shadowed labels. Subclasses get an injected Client and the TOAConfig. Each
 * drawing helper first maps a world or local point through the client's perspective projection and
 * draws nothing when that fails. A static integer table, filled once when the class loads,
 * supplies stroke widths, alpha values, scene bounds and the shift and mask used for height
 * interpolation. The static getTilePolygon overloads build a tile's corner polygon by hand,
 * sampling terrain height at each corner.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

import net.runelite.api.Client;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

public abstract class AbstractToaOverlay extends Overlay
{
	@Inject
	protected Client client;
	/**
	 * Kept for subclasses; no method in this class reads it.
	 */
	protected final TOAConfig config;
	
	/**
	 * Constants
	 */
	private static int[] constants;
	
	static
	{
		// Every helper indexes into the table, so it must be filled before any instance exists;
		// the static block does this when the class loads.
		initConstants();
	}
	
	@Inject
	protected AbstractToaOverlay(final TOAConfig config)
	{
		this.config = config;
		// A dynamic position on the above-scene layer lets the overlay draw anywhere over the 3D
		// scene in canvas coordinates rather than in a fixed box.
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setPriority(OverlayPriority.HIGH);
		this.setLayer(OverlayLayer.ABOVE_SCENE);
	}
	
	protected void drawWorldTile(
		final Graphics2D graphics,
		final WorldPoint worldPoint,
		final Color color,
		final int borderWidth,
		final int borderAlpha,
		final int fillAlpha)
	{
		// Tiles at a distance of constants[8] or more from the local player are skipped, which
		// limits work per frame.
		if (isAtLeast(worldPoint.distanceTo(client.getLocalPlayer().getWorldLocation()), constants[8]))
		{
			return;
		}
		
		// fromWorld gives null for a point outside the loaded scene, so off-scene tiles draw
		// nothing.
		final LocalPoint lp = LocalPoint.fromWorld(client, worldPoint);
		if (isNull(lp))
		{
			return;
		}
		
		final Polygon poly = Perspective.getCanvasTilePoly(client, lp);
		if (isNull(poly))
		{
			return;
		}
		
		// The border and fill reuse the caller's RGB but take separate alpha values, so the
		// caller's own alpha is ignored and the outline can stay solid while the fill stays faint.
		graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), borderAlpha));
		graphics.setStroke(new BasicStroke((float) borderWidth));
		graphics.draw(poly);
		
		// The fill is painted after the stroke, so it tints the inner half of the outline.
		final Color fillColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), fillAlpha);
		graphics.setColor(fillColor);
		graphics.fill(poly);
	}
	
	/**
	 * Unlike drawWorldTile, the outline keeps the caller's color including its alpha, and only the
	 * fill gets fillAlpha; a null polygon draws nothing.
	 */
	protected void drawFilledPolygon(
		final Graphics2D graphics,
		final Color color,
		final Polygon polygon,
		final int strokeSize,
		final int fillAlpha)
	{
		if (isNotNull(polygon))
		{
			graphics.setColor(color);
			graphics.setStroke(new BasicStroke(strokeSize));
			graphics.draw(polygon);
			graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), fillAlpha));
			graphics.fill(polygon);
		}
	}
	
	protected void outlinePolygon(final Graphics2D graphics, final Color color, final Polygon polygon)
	{
		// constants[3] is the length of a two-space string, so the default stroke is 2.
		outlinePolygon(graphics, color, polygon, constants[3]);
	}
	
	protected void outlinePolygon(final Graphics2D g, final Color color, final Polygon p, final int size)
	{
		if (isNotNull(p))
		{
			g.setColor(color);
			g.setStroke(new BasicStroke(size));
			g.draw(p);
		}
	}
	
	protected void drawLocalTile(final Graphics2D graphics, final Color color, final LocalPoint point)
	{
		if (isNull(point))
		{
			return;
		}
		
		final Polygon poly = Perspective.getCanvasTilePoly(client, point);
		if (isNull(poly))
		{
			return;
		}
		
		// Outlines with a stroke of constants[0], which is 1, and fills with alpha constants[10];
		// a null point or a tile that fails to project draws nothing.
		this.drawFilledPolygon(graphics, color, poly, constants[0], constants[10]);
	}
	
	public void drawShadowedText(final Graphics2D graphics, final String text, final Color color, final Point point)
	{
		if (isNotNull(point))
		{
			// The small font, with style and size from the constants table.
			graphics.setFont(FontManager.getRunescapeSmallFont().deriveFont(constants[1], constants[9]));
			final Point textPoint = new Point(point.getX(), point.getY());
			// The black copy is drawn first, one pixel right and down, so the colored copy drawn
			// next sits on top and the black reads as a drop shadow.
			OverlayUtil.renderTextLocation(
				graphics,
				new Point(point.getX() + constants[0], point.getY() + constants[0]),
				text,
				Color.BLACK);
			OverlayUtil.renderTextLocation(graphics, textPoint, text, color);
		}
	}
	
	public static Polygon getTilePolygon(
		final Client client,
		final LocalPoint localPoint,
		final int borderWidth,
		final boolean setOffset)
	{
		// Passes constants[1] as the z offset.
		return getTilePolygon(client, localPoint, borderWidth, constants[1], setOffset);
	}
	
	public static Polygon getTilePolygon(
		final Client client,
		final LocalPoint localPoint,
		final int borderWidth,
		final int zOffset)
	{
		// constants[0] is 1, so this overload always takes the centered branch.
		return getTilePolygon(client, localPoint, borderWidth, zOffset, constants[0] != 0);
	}
	
	/**
	 * Builds the four canvas corners of a square around localPoint, each raised to the terrain
	 * height at that corner.
	 */
	public static Polygon getTilePolygon(
		final Client client,
		final LocalPoint localPoint,
		final int borderWidth,
		final int zOffset,
		final boolean setOffset)
	{
		final int localPlane = client.getPlane();
		
		final int sx;
		final int sy;
		final int ex;
		final int ey;
		
		// With setOffset the square is centered on the point; without it, it starts half a step
		// back and extends forward. With S as constants[2] + zOffset and borderWidth 3, the
		// centered square runs from x - 3S/2 to x + 3S/2; the other runs from x - S/2 to x - S/2 +
		// 3S. Both are 3S wide.
		if (isNonZero(setOffset ? 1 : 0))
		{
			sx = localPoint.getX() - borderWidth * (constants[2] + zOffset) / constants[3];
			sy = localPoint.getY() - borderWidth * (constants[2] + zOffset) / constants[3];
			
			ex = localPoint.getX() + borderWidth * (constants[2] + zOffset) / constants[3];
			ey = localPoint.getY() + borderWidth * (constants[2] + zOffset) / constants[3];
		}
		else
		{
			sx = localPoint.getX() - (constants[2] + zOffset) / constants[3];
			sy = localPoint.getY() - (constants[2] + zOffset) / constants[3];
			
			ex = localPoint.getX() - (constants[2] + zOffset) / constants[3] + borderWidth * (constants[2] + zOffset);
			ey = localPoint.getY() - (constants[2] + zOffset) / constants[3] + borderWidth * (constants[2] + zOffset);
		}
		
		final byte[][][] settings = client.getTileSettings();
		
		int sceneX = localPoint.getSceneX();
		int sceneY = localPoint.getSceneY();
		
		// constants[4] bounds the scene index; a point outside returns null before the settings
		// array is indexed.
		if (isNegative(sceneX) || isNegative(sceneY) || isAtLeast(sceneX, constants[4])
			|| isAtLeast(sceneY, constants[4]))
		{
			return null;
		}
		
		int plane = localPlane;
		
		// Heights are sampled one plane higher when the local plane is below 3 and the settings
		// entry at plane index 1 for this tile has the bit of value 2 set.
		if (isLessThan(localPlane, constants[5])
			&& isEqual(settings[constants[0]][sceneX][sceneY] & constants[3], constants[3]))
		{
			plane = localPlane + constants[0];
		}
		
		// Each corner gets its own interpolated height, so the polygon follows sloped ground
		// instead of lying flat.
		final int swHeight = interpolateHeight(client, sx, sy, plane);
		final int seHeight = interpolateHeight(client, ex, sy, plane);
		final int neHeight = interpolateHeight(client, ex, ey, plane);
		final int nwHeight = interpolateHeight(client, sx, ey, plane);
		
		final Point p1 = Perspective.localToCanvas(client, sx, sy, swHeight);
		final Point p2 = Perspective.localToCanvas(client, ex, sy, seHeight);
		final Point p3 = Perspective.localToCanvas(client, ex, ey, neHeight);
		final Point p4 = Perspective.localToCanvas(client, sx, ey, nwHeight);
		
		// One corner that fails to project drops the whole polygon instead of drawing a shape with
		// a missing vertex.
		if (isNull(p1) || isNull(p2) || isNull(p3) || isNull(p4))
		{
			return null;
		}
		
		final Polygon poly = new Polygon();
		poly.addPoint(p1.getX(), p1.getY());
		poly.addPoint(p2.getX(), p2.getY());
		poly.addPoint(p3.getX(), p3.getY());
		poly.addPoint(p4.getX(), p4.getY());
		
		return poly;
	}
	
	private static boolean isNull(final Object object)
	{
		return object == null;
	}
	
	private static boolean isAtLeast(final int left, final int right)
	{
		return left >= right;
	}
	
	/**
	 * Returns the interpolated height of the tile from its lower x/y coordinate
	 * Uses linear interpolation.
	 */
	private static int interpolateHeight(final Client client, final int x_, final int y_, final int plane)
	{
		// Shifting by constants[6] turns a local coordinate into a tile index, and masking with
		// constants[7] keeps the offset within that tile.
		final int x = x_ >> constants[6];
		final int y = y_ >> constants[6];
		
		// A corner outside the scene gets height constants[1] instead of reading the height array.
		if (isNegative(x) || isNegative(y) || isAtLeast(x, constants[4]) || isAtLeast(y, constants[4]))
		{
			return constants[1];
		}
		
		final int[][][] tileHeights = client.getTileHeights();
		
		final int x_d = x_ & constants[7];
		final int y_d = y_ & constants[7];
		
		// The two southern and two northern corners are each blended by the x offset, then the
		// return line blends those results by the y offset. With x_d at zero the eastern corners
		// get no weight, so a point on a tile's west edge takes only the western heights.
		final int southHeight = (constants[2] - x_d) * tileHeights[plane][x][y] + x_d * tileHeights[plane][x + constants[0]][y] >> constants[6];
		final int northHeight = x_d * tileHeights[plane][x + constants[0]][y + constants[0]] + (constants[2] - x_d) * tileHeights[plane][x][y + constants[0]] >> constants[6];
		
		return (constants[2] - y_d) * southHeight + y_d * northHeight >> constants[6];
	}
	
	private static boolean isEqual(final int left, final int right)
	{
		return left == right;
	}
	
	private static boolean isLessThan(final int left, final int right)
	{
		return left < right;
	}
	
	private static boolean isNegative(final int left)
	{
		return left < 0;
	}
	
	private static boolean isNotNull(final Object left)
	{
		return left != null;
	}
	
	private static boolean isNonZero(final int left)
	{
		return left != 0;
	}
	
	private static void initConstants()
	{
		// Entries 0, 3 and 5 are the string lengths 1, 2 and 3; the others are fixed integers used
		// as sizes, shifts, masks, strokes and alphas at the places that read them.
		constants = new int[11];
		constants[0] = " ".length();
		constants[1] = (((97 + 29 - -10 + 2 ^ 66 + 20 - 59 + 137) & (67 + 111 - 115 + 82 ^ 56 + 10 - -62 + 63 ^ -" ".length())));
		constants[2] = 72 + 21 - 47 + 82;
		constants[3] = "  ".length();
		constants[4] = 75 + 55 - -15 + 73 ^ 90 + 45 - 57 + 100;
		constants[5] = "   ".length();
		constants[6] = 0xB7 ^ 0xB0;
		constants[7] = 69 + 59 - 80 + 79;
		constants[8] = 0xF8 ^ 0x85 ^ (0x75 ^ 0x28);
		constants[9] = 0xE3 ^ 0x9D ^ (0xEA ^ 0x98);
		constants[10] = 0xF2 ^ 0xC5 ^ (0xC4 ^ 0xC1);
	}
}

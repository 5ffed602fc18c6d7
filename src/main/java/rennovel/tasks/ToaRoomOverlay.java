/*
 * Overlay that marks the player's current and previous positions and the current and previous NPC
 * lists, all read from WorldState. Each mark tints the tile and writes a white label at the tile's
 * projected center. The tile is drawn by the base class's drawLocalTile, so it uses the same
 * stroke and fill. The four labels are stored encrypted and are decrypted once in the static
 * initializer by three different helpers. They go into a string array indexed through a small
 * integer table, and render only reads them afterwards.
 */
package rennovel.tasks;

import com.google.inject.Singleton;

import gg.normetro.rennovel.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.OverlayUtil;

@Singleton
public class ToaRoomOverlay extends AbstractToaOverlay
{
	/**
	 * Used for projecting points to the screen here; drawLocalTile uses the base class's own
	 * injected client.
	 */
	private final Client gameClient;
	private final TaskOptions options;
	
	private final TOAConfig toaConfig;
	
	/**
	 * Constants
	 */
	private static int[] intConstants;
	private static String[] decryptedStrings;
	
	static
	{
		// initIntConstants must run before initStrings, because the string array's size, its
		// indices and the cipher mode all come from intConstants.
		initIntConstants();
		initStrings();
	}
	
	@Inject
	protected ToaRoomOverlay(final Client gameClient, final TaskOptions options, final TOAConfig toaConfig)
	{
		super(toaConfig);
		
		this.gameClient = gameClient;
		this.options = options;
		this.toaConfig = toaConfig;
		
		this.setPriority(OverlayPriority.HIGH);
		this.setPosition(OverlayPosition.DYNAMIC);
		this.setLayer(OverlayLayer.ABOVE_SCENE);
	}
	
	/**
	 * Marks are drawn in a fixed order: current point green, previous point blue, then current and
	 * previous NPCs red with different labels, so later marks cover earlier ones on a shared tile.
	 * A dynamic overlay reports no size, so null is returned.
	 */
	@Override
	public Dimension render(final java.awt.Graphics2D graphics2D)
	{
		// Display current position
		if (isNotNull(WorldState.getCurrentPoint()))
		{
			this.drawLabeledTile(graphics2D, WorldState.getCurrentPoint(), Color.GREEN, decryptedStrings[intConstants[0]]);
		}
		
		if (isNotNull(WorldState.getPreviousPoint()))
		{
			this.drawLabeledTile(graphics2D, WorldState.getPreviousPoint(), Color.BLUE, decryptedStrings[intConstants[1]]);
		}
		
		if (isNotNull(WorldState.getCurrentNpcs()))
		{
			// Each NPC's tile is read from the NPC at render time, not when the list was stored,
			// so marks follow moving NPCs.
			for (final NPC npc : WorldState.getCurrentNpcs())
			{
				this.drawLabeledTile(graphics2D, npc.getWorldLocation(), Color.RED, decryptedStrings[intConstants[2]]);
			}
		}
		
		if (isNotNull(WorldState.getPreviousNpcs()))
		{
			for (final NPC npc : WorldState.getPreviousNpcs())
			{
				this.drawLabeledTile(graphics2D, npc.getWorldLocation(), Color.RED, decryptedStrings[intConstants[3]]);
			}
		}
		
		return null;
	}
	
	/**
	 * If the world point is off-scene or its center fails to project, neither the tile nor the
	 * label is drawn.
	 */
	private void drawLabeledTile(
		final java.awt.Graphics2D graphics2D,
		final WorldPoint coordinate,
		final Color color,
		final String label)
	{
		final LocalPoint lp = LocalPoint.fromWorld(
			gameClient,
			coordinate);
		if (isNull(lp))
		{
			return;
		}
		
		// The tile center on the current plane gives the anchor point for the label.
		final Point location = Perspective.localToCanvas(
			gameClient,
			lp,
			gameClient.getPlane());
		if (isNull(location))
		{
			return;
		}
		
		this.drawLocalTile(graphics2D, color, lp);
		
		OverlayUtil.renderTextLocation(
			graphics2D,
			location,
			label,
			Color.WHITE);
	}
	
	private static void initIntConstants()
	{
		// Entry 2, which is 2, is also the cipher mode passed to init, Cipher.DECRYPT_MODE. Entry
		// 4 sizes the string array, and entry 5 sets the DES key length.
		intConstants = new int[6];
		intConstants[0] = (0 ^ 0x5F ^ (0x40 ^ 0x4E)) & (4 ^ 0x22 ^ (0x34 ^ 0x43) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 0x10 ^ 0x14;
		intConstants[5] = 0x35 ^ 0x3D;
	}
	
	private static void initStrings()
	{
		// A DES or Blowfish helper that fails leaves null in its slot.
		decryptedStrings = new String[intConstants[4]];
		decryptedStrings[intConstants[0]] = decryptBlowfish("iZ/tPxMETeSneOQsPj5PQg==", "taizK");
		decryptedStrings[intConstants[1]] = decryptDes("DmMFTeYt7iksH145RbqlHA==", "oftLv");
		decryptedStrings[intConstants[2]] = decryptDes("fs2wXg5daeA2I79bDoMsOQ==", "NjuAS");
		decryptedStrings[intConstants[3]] = decryptXor("Bh0UGCYCExcJ", "UralN");
	}
	
	/**
	 * Hashes the key with MD5 and keeps the first intConstants[5] bytes as the DES key. It then
	 * Base64-decodes the input, decrypts it and reads the result as UTF-8. Any failure prints the
	 * stack trace and returns null.
	 */
	private static String decryptDes(final String encryptedPassword, final String key)
	{
		try
		{
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			final byte[] keyDigest = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], new SecretKeySpec(Arrays.copyOf(keyDigest, intConstants[5]), "DES"));
			return new String(
				cipher.doFinal(
					Base64.getDecoder().decode(encryptedPassword.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same flow as decryptDes, except the whole 16-byte MD5 digest is the Blowfish key.
	 */
	private static String decryptBlowfish(final String encryptedPassword, final String key)
	{
		try
		{
			final byte[] keyDigest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(intConstants[2], new SecretKeySpec(keyDigest, "Blowfish"));
			return new String(
				cipher.doFinal(
					Base64.getDecoder().decode(encryptedPassword.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Base64-decodes the input to text, then XORs each character with a key character, moving
	 * through the key in step and wrapping with a modulo. With a five-character key, characters
	 * five apart use the same key character. An empty key makes the modulo throw
	 * ArithmeticException on any non-empty input.
	 */
	private static String decryptXor(final String encryptedPassword, final String key)
	{
		final String s = new String(
			Base64.getDecoder().decode(encryptedPassword.getBytes(StandardCharsets.UTF_8)),
			StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] chars = key.toCharArray();
		int n = intConstants[0];
		final char[] charArray = s.toCharArray();
		final int length = charArray.length;
		int b = intConstants[0];
		while (b < length)
		{
			final char c = charArray[b];
			sb.append((char) (c ^ chars[n % chars.length]));
			++n;
			++b;
			"".length();
			if ((55 + 106 - 61 + 31 ^ 38 + 122 - 97 + 72) <= "   ".length())
			{
				return null;
			}
		}
		return String.valueOf(sb);
	}
	
	private static boolean isNotNull(final Object a)
	{
		return a != null;
	}
	
	private static boolean isNull(final Object a)
	{
		return a == null;
	}
}

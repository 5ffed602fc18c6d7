package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling Kephri Prayers", priority = Integer.MAX_VALUE)
public class KephriPrayerTask extends PrayerTask
{
	@Inject
	public KephriPrayerTask(SquireRennoVel rennoVel, TOAConfig config)
	{
		super(rennoVel, config);
	}

	@Override
	public PrayerMode getMode()
	{
		return PrayerMode.FLICK;
	}

	private int flickTicksLeft = 0;

	@Override
	public boolean shouldPray()
	{
		// boss NPC ids
		return this.rennoVel.hasNearbyNpc(new int[]{11719, 11720, 11721});
	}

	@Override
	public List<Prayer> getTargetPrayers()
	{
		if (hasKephriGraphic())
		{
			this.flickTicksLeft = 6;
		}

		if (this.flickTicksLeft > 0)
		{
			this.flickTicksLeft--;
			return List.of
					(
							getPrimaryPrayer(),
							Prayer.PROTECT_FROM_MAGIC
					);
		}

		NPC meleeAttacker = NPCs.getNearest(strConsts[0]);
		if (meleeAttacker != null && meleeAttacker.getWorldArea().distanceTo(Players.getLocal()) <= 2)
		{
			if (Reachable.isInteractable(meleeAttacker))
			{
				return List.of
						(
								getPrimaryPrayer(),
								Prayer.PROTECT_FROM_MELEE
						);
			}
		}

		NPC rangedAttacker = NPCs.getNearest(strConsts[1], strConsts[2]);
		if (rangedAttacker != null)
		{
			return List.of
					(
							getPrimaryPrayer(),
							Prayer.PROTECT_FROM_MISSILES
					);
		}

		return List.of
				(
						getPrimaryPrayer()
				);
	}

	@Override
	public int getRegionId()
	{
		return KEPHRI_REGION;
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	// true when enough of the tracked graphics objects are present
	private boolean hasKephriGraphic()
	{
		int count = 0;
		for (GraphicsObject graphic : Static.getClient().getGraphicsObjects())
		{
			if (graphic.getId() == KEPHRI_GRAPHIC_ID)
			{
				count++;
			}
		}
		return count >= KEPHRI_GRAPHIC_COUNT;
	}

	private static final int KEPHRI_GRAPHIC_ID = 2149;
	private static final int KEPHRI_GRAPHIC_COUNT = 6;
	private static final int KEPHRI_REGION = 14164;

	private static String[] strConsts;

	private static void initStrConsts()
	{
		strConsts = new String[3];
		strConsts[0] =  (decryptDes("", ""));
		strConsts[1] =  (decodeXor("", ""));
		strConsts[2] =  (decryptDes("", ""));
	}

	// base64-decodes the text, then XORs it with the repeating key
	private static String decodeXor(final String s, final String s2) {
		final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int n = "".length();
		for (final char c : s3.toCharArray()) {
			sb.append((char)(c ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(sb);
	}

	// base64-decodes the text and decrypts it with DES, keyed by the first 8 bytes of the key's digest
	private static String decryptDes(final String s, final String s2) {
		try {
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	static {
		initStrConsts();
	}
}

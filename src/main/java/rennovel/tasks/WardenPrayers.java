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

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(
	name = "Handling Warden Prayers",
	register = true,
	priority = Integer.MAX_VALUE
)
public class WardenPrayers extends PrayerTask
{
	/**
	 * The last protection prayer to match to a ranged,
	 * mage or melee attack.
	 */
	private Prayer lastPrayer;

	@Inject
	public WardenPrayers(SquireRennoVel rennoVel, TOAConfig config)
	{
		super(rennoVel, config);
	}

	@Override
	public boolean isActive()
	{
		return shouldPray();
	}

	@Override
	public boolean shouldPray()
	{
		if (NPCs.getNearest(new int[]{11770, 11771}) != null)
		{
			return true;
		}

		return rennoVel.hasNearbyNpc(new int[]{11753, 11754, 11755, 11756, 11757, 11758});
	}

	@Override
	public PrayerMode getMode()
	{
		return PrayerMode.FLICK;
	}

	@Subscribe
	public void onChatMessage(ChatMessage e)
	{
		if (e.getType() != ChatMessageType.GAMEMESSAGE)
		{
			return;
		}

		final String msg = e.getMessage();

		if (msg.contains(strings[0]))
		{
			WardenPrayers.this.lastPrayer = Prayer.PROTECT_FROM_MELEE;
		}
		else if (msg.contains(strings[1]))
		{
			WardenPrayers.this.lastPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
		else if (msg.contains(strings[2]))
		{
			WardenPrayers.this.lastPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
	}

	@Subscribe
	public void onAnimationChanged(AnimationChanged e)
	{
		final Actor actor = e.getActor();

		if (actor instanceof Player)
		{
			return;
		}

		if (actor.getAnimation() == 9660)
		{
			WardenPrayers.this.lastPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
		else if (actor.getAnimation() == 9661)
		{
			WardenPrayers.this.lastPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
	}

	@Override
	public List<Prayer> getTargetPrayers()
	{
		if (WardenPrayers.this.lastPrayer == null)
		{
			return List.of(getPrimaryPrayer());
		}

		return List.of(getPrimaryPrayer(), WardenPrayers.this.lastPrayer);
	}

	@Override
	public int getRegionId()
	{
		return 15184;
	}

	private static String[] strings;

	static {
		strings = new String[3];
		strings[0] = desDecode("", "");
		strings[1] = desDecode("", "");
		strings[2] = xorDecode("", "");
	}

	// Base64-decodes the text, then XORs it with the repeating key
	private static String xorDecode(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = key.toCharArray();
		int n = 0;
		final char[] charArray2 = encoded.toCharArray();
		final int length = charArray2.length;
		for (int i = 0; i < length; ++i, ++n) {
			sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
		}
		return String.valueOf(sb);
	}

	// Decrypts Base64 DES text with a key derived from the digest of the given key
	private static String desDecode(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception obj) {
			obj.printStackTrace();
			return null;
		}
	}
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling baba prayers", priority = Integer.MAX_VALUE, register = true)
public class BabaPrayerTask extends PrayerTask
{

	@Inject
	public BabaPrayerTask(SquireRennoVel rennoVel, TOAConfig config)
	{
		super(rennoVel, config);
	}

	private int nextTick = 0;
	@Override
	public int getRegionId()
	{
		return 15188;
	}

	@Override
	public List<Prayer> getTargetPrayers()
	{
		var nearest = NPCs.getNearest(xorDecode("", ""));
		if (nearest != null && nearest.getId() == 11780)
		{
			return List.of(getPrimaryPrayer()); //Need some kinda delay here?
		}

		var nearest2 = NPCs.getNearest(decrypt("", ""));
		if (nextTick > Static.getClient().getTickCount() && nearest2 != null)
		{
			return List.of(Prayer.PROTECT_FROM_MISSILES, getPrimaryPrayer());
		}

		return List.of(Prayer.PROTECT_FROM_MELEE, getPrimaryPrayer());
	}

	@Override
	public PrayerMode getMode()
	{
		return PrayerMode.FLICK;
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public boolean shouldPray()
	{
		return rennoVel.hasNearbyNpc(11778, 11779, 11780);
	}

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated event)
	{
		var gfx = event.getGraphicsObject();

		// TODO: Does not debounce
		if (event.getGraphicsObject().getId() != 2111)
		{
			return;
		}

		var gfxLocation = gfx.getLocation();
		var worldPos = WorldPoint.fromLocal(Static.getClient(), gfxLocation);

		var nearest = NPCs.getNearest(xorDecode("", ""));
		if (nearest == null)
			return;

		if (nearest.getWorldArea().contains(worldPos))
		{
			nextTick = Static.getClient().getTickCount() + 5;
		}
	}

	private static String decrypt(String cypherText, String password)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cypherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String encodedString, String key)
	{
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();

		for (int i = 0, j = 0; i < encodedString.toCharArray().length; i++, j++)
		{
			char encodedChar = encodedString.toCharArray()[i];
			char decodedChar = (char) (encodedChar ^ keyChars[j % keyChars.length]);
			result.append(decodedChar);
		}

		return String.valueOf(result);
	}
}

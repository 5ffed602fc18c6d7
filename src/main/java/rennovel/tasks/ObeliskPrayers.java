package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Prayer;

@TaskDesc(
	name = "Handling Obelisk Prayers",
	priority = Integer.MAX_VALUE
)
public class ObeliskPrayers extends PrayerTask
{
	@Inject
	public ObeliskPrayers(SquireRennoVel rennoVel, TOAConfig config)
	{
		super(rennoVel, config);
	}

	@Override
	public boolean isActive()
	{
		return shouldPray();
	}

	@Override
	public PrayerMode getMode()
	{
		return PrayerMode.FLICK;
	}

	@Override
	public int getRegionId()
	{
		return 15184;
	}

	@Override
	public boolean shouldPray()
	{
		return rennoVel.nearestNpcMatches(npc -> npc.getName().equals(strings[0]));
	}

	@Override
	public List<Prayer> getTargetPrayers()
	{
		return List.of(getPrimaryPrayer());
	}

	private static String[] strings;

	static {
		strings = new String[1];
		strings[0] = xorDecode("", "");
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
}

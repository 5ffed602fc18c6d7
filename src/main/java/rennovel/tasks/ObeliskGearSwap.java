package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;

@TaskDesc(
	name = "Swapping for obelisk",
	register = true
)
public class ObeliskGearSwap extends SpellClickTask
{
	@Override
	public boolean needsSpec()
	{
		return config.obeliskGear().isSelected();
	}

	@Inject
	public ObeliskGearSwap(TOAConfig config, ExecutorService exService) {
		super(config, exService);
	}

	@Override
	public int[] toIds(String item) {
		if (item.contains(strings[0])) {
			return getSetupIds(config.obeliskGear());
		}

		//Default return empty array
		return new int[0];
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

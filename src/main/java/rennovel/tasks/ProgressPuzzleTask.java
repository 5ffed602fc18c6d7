package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Progress Puzzle")
public class ProgressPuzzleTask extends PuzzleRoomTask
{
	private static final String[] STRINGS = new String[6];

	static
	{
		STRINGS[0] = decryptDes("", "");
		STRINGS[1] = xorDecode("", "");
		STRINGS[2] = decryptDes("", "");
		STRINGS[3] = decryptDigestKeyed("", "");
		STRINGS[4] = decryptDes("", "");
		STRINGS[5] = xorDecode("", "");
	}

	@Inject
	protected ProgressPuzzleTask(Client client, RaidContext raidContext, TOAConfig config, TaskOptions options)
	{
		super(client, raidContext, config, options);
	}

	@Override
	public int getTargetCount()
	{
		return handler.getTargetX() + 1;
	}

	@Override
	public boolean performAction()
	{
		TileObject tile = TileObjects.getNearest(STRINGS[0]);
		if (tile == null)
			return false;
		int playerX = client.getLocalPlayer().getWorldX();
		if (tile.getWorldX() < playerX)
		{
			if (Players.getLocal().isMoving())
			{
				return false;
			}
			// Already at or past the target column.
			if (playerX >= handler.getTargetX())
			{
				return false;
			}
			TileObject namedObject = TileObjects.getNearest(x -> x.getName().equals(STRINGS[5]));
			if (namedObject != null && Math.abs(namedObject.getWorldX() - handler.getTargetX()) <= 3)
			{
				namedObject.interact(STRINGS[1]);
				return true;
			}
			TileObject nextObject = TileObjects.getNearest(STRINGS[2]);
			if (nextObject != null && nextObject.getWorldX() < handler.getTargetX() && Math.abs(nextObject.getWorldX() - handler.getTargetX()) <= 6)
			{
				nextObject.interact(STRINGS[3]);
				return true;
			}
			return false;
		}
		tile.interact(STRINGS[4]);
		return true;
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDigestKeyed(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String data, String key)
	{
		String decoded = new String(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray())
		{
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}
}

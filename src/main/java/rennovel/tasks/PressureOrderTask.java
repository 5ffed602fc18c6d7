package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Doing pressure order", priority = 5, blocking = true)
public class PressureOrderTask extends PuzzleRoomTask
{
	private static final String[] STRINGS = new String[5];

	static
	{
		STRINGS[0] = decryptDes("", "");
		STRINGS[1] = xorDecode("", "");
		STRINGS[2] = xorDecode("", "");
		STRINGS[3] = decryptDigestKeyed("", "");
		STRINGS[4] = xorDecode("", "");
	}

	private final Set<WorldPoint> ignoredPoints = new HashSet<>();

	@Inject
	protected PressureOrderTask(Client client, RaidContext raidContext, TOAConfig config, TaskOptions options)
	{
		super(client, raidContext, config, options);
	}

	@Override
	public boolean isRoomDone()
	{
		// Waiting while exactly nine objects with this id are present.
		return TileObjects.getAll(45341).size() == 9;
	}

	@Override
	public int getTargetCount()
	{
		TileObject tile = TileObjects.getNearest(STRINGS[4]);
		if (tile != null)
			return tile.getWorldLocation().getX();
		return 0;
	}

	@Override
	public boolean performAction()
	{
		Queue<WorldPoint> path = handler.getPath();
		// No queued points left: interact with the nearest object instead.
		if (path == null || path.isEmpty())
		{
			TileObject target = TileObjects.getNearest(STRINGS[0]);
			if (target == null)
			{
				return false;
			}
			target.interact(STRINGS[1]);
			sleep(5);
			return true;
		}

		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		WorldPoint nextPoint = path.peek();
		if (nextPoint != null && nextPoint.equals(playerLocation))
		{
			path.remove();
			return performAction();
		}

		Log.info(STRINGS[2], nextPoint, ignoredPoints);
		WorldArea area = playerLocation
				.dx(-1)
				.dy(-1)
				.createWorldArea(3, 3);
		if (area.contains(nextPoint))
		{
			Movement.setDestination(nextPoint);
		}
		else
		{
			var walkTo = area.toWorldPointList().stream()
					// Ensure tile not blocked with a object
					.filter(x -> TileObjects.getAll(45340).stream().noneMatch(object -> object.getWorldLocation().equals(x)))
					// Ensure tile is not the one we are standing on.
					.filter(x -> !x.equals(playerLocation))
					// Ensure tile is closest to the target.
					.min(Comparator.comparingInt(point -> point.distanceTo(nextPoint)))
					.orElse(null);
			Log.info(STRINGS[3], walkTo);
			if (walkTo != null)
				Movement.setDestination(walkTo);
		}
		return true;
	}

	@Override
	public boolean isRoomActive()
	{
		return TileObjects.getAll(45340).stream()
				.anyMatch(Reachable::isInteractable);
	}

	@Override
	public void reset()
	{
		this.ignoredPoints.clear();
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

package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Killing annoying egg",
		priority = 20,
		register = true,
		blocking = true
)
public class EggKillTask extends SwarmRoom
{
	// String table, decoded once when the class loads
	private static final String[] strings = {
			decryptDes("", ""),
			decryptDes("", ""),
			decryptCipher("", ""),
			decryptDes("", ""),
			decryptCipher("", "")
	};

	@Inject
	public EggKillTask(Client client, RaidContext raidContext, TOAConfig config)
	{
		super(client, raidContext, config);
	}

	@Override
	protected boolean isReady()
	{
		if (isFalse(getSwarmFlag()) && isFalse(hasLocalSpotAnim()))
		{
			WorldPoint spawnPoint = toWorldPoint(eggSpawnPoint);

			NPC eggNPC = NPCs.getAll(n -> isTrue(n.getName().toLowerCase().contains(strings[3]) &&
							isTrue(n.hasAction(strings[4])) &&
							isTrue(n.getWorldLocation().equals(spawnPoint)) &&
							isTrue(n.getId() == eggNpcId) &&
							isFalse(n.isDead())))
					.stream().findFirst().orElse(null);

			if (isNull(eggNPC))
				return false;

			if (isFalse(eggNPC.getWorldArea().offset(2).contains(Players.getLocal())))
				return false;

			Set<WorldPoint> set = getGraphicsObjectTiles();
			WorldArea nextToEgg = eggNPC.getWorldArea().offset(1);

			if (isTrue(set.stream().anyMatch(g -> eggNPC.getWorldArea().offset(1).contains(g))))
			{
				WorldPoint point = nextToEgg.toWorldPointList()
						.stream()
						.filter(p -> p.toWorldArea().isInMeleeDistance(eggNPC.getWorldLocation()))
						.filter(p -> isFalse(set.contains(p)))
						.findFirst()
						.orElse(null);

				if (isNull(point))
					return false;

				Movement.setDestination(point);
				return false;
			}

			equipGear();

			Item food = Inventory.getFirst(i -> i.getName().toLowerCase().contains(strings[2]));
			if (isNonNull(food))
			{
				food.interact(strings[0]);
			}

			eggNPC.interact(strings[1]);
			return true;
		}
		else
		{
			sleep(4);
		}
		return false;
	}

	private static boolean isTrue(boolean value)
	{
		return value;
	}

	private static boolean isFalse(boolean value)
	{
		return !value;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean isNonNull(Object o)
	{
		return o != null;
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

	private static String decryptCipher(String data, String key)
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


	private static final int eggNpcId = 11728;
	private static final Point eggSpawnPoint = new Point(31, 36);
}

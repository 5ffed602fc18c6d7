package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
		name = "Attacking swarms",
		priority = 15,
		blocking = true,
		register = true
)
@Singleton
public class SwarmAttackTask extends SwarmRoom
{
	// String table, decoded once when the class loads
	private static final String[] strings = {
			decryptDes("", ""),
			decryptXor("", ""),
			decryptXor("", "")
	};

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
		return config.kephriSwarm();
	}

	private final Set<NPC> swarmNpcs = new HashSet<>();

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned event)
	{
		Actor target = event.getProjectile().getInteracting();
		if (notNull(target))
		{
			if (isTrue(target.getName().equals(strings[1])))
				swarmNpcs.add((NPC) target);
		}
	}

	@Subscribe
	public void onNpcDespawned(NpcDespawned event)
	{
		swarmNpcs.remove(event.getNpc());
	}

	@Inject
	protected SwarmAttackTask(Client client, RaidContext raidContext, TOAConfig config)
	{
		super(client, raidContext, config, AttackStyle.SWARM);
	}

	@Override
	protected boolean isReady()
	{
		NPC nearest = getNearestNpc();
		NPC nearestSwarm = NPCs.getAll(n -> isTrue(n.getName().equals(strings[2])) &&
						isFalse(swarmNpcs.contains(n)) &&
						isFalse(n.isDead()) &&
						isGreaterThan(n.distanceTo(nearest), 3))
				.stream()
				.filter(n -> isFalse(nearest.getWorldArea().isInMeleeDistance(n.getWorldLocation())))
				.min(Comparator.comparingInt(n -> n.getWorldLocation()
						.distanceToPath(client,
								Players.getLocal().getWorldLocation()))).orElse(null);

		if (isNull(nearestSwarm))
			return false;

		if (isGreaterThan(nearestSwarm.distanceTo(Players.getLocal()), 5))
		{
			Movement.setDestination(nearestSwarm.getWorldLocation());
			return true;
		}
		else
		{
			equipGear();
			nearestSwarm.interact(strings[0]);
		}
		return false;
	}

	private static boolean notNull(Object o)
	{
		return o != null;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean isTrue(boolean value)
	{
		return value;
	}

	private static boolean isFalse(boolean value)
	{
		return !value;
	}

	private static boolean isGreaterThan(int a, int b)
	{
		return a > b;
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

	// Base64-decodes the data, then XORs it with the repeating key
	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int index = 0;
		for (char c : data.toCharArray())
		{
			builder.append((char) (c ^ keyChars[index % keyChars.length]));
			index++;
		}
		return String.valueOf(builder);
	}
}

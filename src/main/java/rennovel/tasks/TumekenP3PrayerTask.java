package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Handling Tumeken P3 Prayers", priority = Integer.MAX_VALUE, register = true)
public class TumekenP3PrayerTask extends PrayerTask
{
	@Inject
	public TumekenP3PrayerTask(SquireRennoVel rennoVel, TOAConfig config)
	{
		super(rennoVel, config);
	}

	private Prayer lastPrayer = null;

	@Override
	public PrayerMode getMode()
	{
		return PrayerMode.FLICK;
	}

	@Override
	public boolean isActive()
	{
		return shouldPray();
	}

	@Subscribe
	public void onNpcSpawned(NpcSpawned event)
	{
		var npc = event.getNpc();
		if (npc.getId() == 11744)
		{
			Prayer prayer;
			if (npc.getGraphic() == 2186)
			{
				prayer = Prayer.PROTECT_FROM_MAGIC;
			} else
			{
				prayer = Prayer.PROTECT_FROM_MISSILES;
			}
			lastPrayer = prayer;
		}
	}

	@Override
	public List<Prayer> getTargetPrayers()
	{
		if (lastPrayer == null)
		{
			return List.of(getPrimaryPrayer());
		}

		return List.of(getPrimaryPrayer(), lastPrayer);
	}

	@Override
	public boolean shouldPray()
	{
		return rennoVel.hasNearbyNpc(11762, 11764);  //TODO: Test overheads
	}

	@Override
	public int getRegionId()
	{
		return 15696;
	}

	@Subscribe
	public void onProjectileSpawned(ProjectileSpawned projectileSpawned)
	{
		if (projectileSpawned.getProjectile().getId() == 2181)
		{
			lastPrayer = Prayer.PROTECT_FROM_MAGIC;
		} else if (WorldState.projectileIds.contains(projectileSpawned.getProjectile().getId()))
		{
			lastPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
	}
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(
	name = "Handling Elidinis P3 Prayers",
	priority = Integer.MAX_VALUE,
	register = true
)
public class ElidinisPrayers extends PrayerTask
{
	@Inject
	public ElidinisPrayers(SquireRennoVel rennoVel, TOAConfig config)
	{
		super(rennoVel, config);
	}

	@Override
	public boolean shouldPray()
	{
		return rennoVel.hasNearbyNpc(new int[]{11761, 11763});
	}

	@Override
	public int getRegionId()
	{
		return 15696;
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

	private Prayer lastPrayer = null;

	@Subscribe
	public void onNpcSpawned(final NpcSpawned e)
	{
		if (e.getNpc().getId() == 11777)
		{
			ElidinisPrayers.this.lastPrayer = Prayer.PROTECT_FROM_MISSILES;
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

		if (actor.getAnimation() == 9777)
		{
			ElidinisPrayers.this.lastPrayer = (ElidinisPrayers.this.lastPrayer == Prayer.PROTECT_FROM_MISSILES ? Prayer.PROTECT_FROM_MAGIC : Prayer.PROTECT_FROM_MISSILES);
		}
		else if (actor.getAnimation() == 9772)
		{
			ElidinisPrayers.this.lastPrayer = Prayer.PROTECT_FROM_MISSILES;
		}
		else if (actor.getAnimation() == 9774)
		{
			ElidinisPrayers.this.lastPrayer = Prayer.PROTECT_FROM_MAGIC;
		}
	}

	@Override
	public List<Prayer> getTargetPrayers()
	{
		if (ElidinisPrayers.this.lastPrayer == null)
		{
			return List.of(getPrimaryPrayer());
		}

		return List.of(getPrimaryPrayer(), ElidinisPrayers.this.lastPrayer);
	}
}

package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Prayer;

@TaskDesc(name = "Puzzle Prayer Handler", priority = 100)
public class PuzzlePrayerHandler extends PrayerTask
{
	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public List<Prayer> getTargetPrayers()
	{
		return List.of(Prayer.PROTECT_FROM_MISSILES);
	}

	@Inject
	public PuzzlePrayerHandler(SquireRennoVel plugin, TOAConfig config)
	{
		super(plugin, config);
	}

	@Override
	public PrayerMode getMode()
	{
		return PrayerMode.FLICK;
	}

	@Override
	public boolean shouldPray()
	{
		return true;
	}

	@Override
	public int getRegionId()
	{
		return 14162;
	}
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

// Kephri's melee scarab: attacks it in the melee gear, as the mage scarab is attacked
@TaskDesc(name = "Attacking melee scarab", priority = 24, blocking = true)
public class MeleeScarabTask extends SwarmRoom
{
	private static final String SCARAB = "Soldier scarab";

	@Inject
	protected MeleeScarabTask(Client client, RaidContext raidContext, TOAConfig config)
	{
		super(client, raidContext, config);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
	{
		return config.kephriMelee();
	}

	@Override
	protected boolean isReady()
	{
		NPC scarab = NPCs.getNearest(n -> n.getName().equals(SCARAB) && !n.isDead());
		if (scarab == null)
		{
			return false;
		}
		if (!scarab.equals(Players.getLocal().getInteracting()))
		{
			equipGear();
			scarab.interact("Attack");
		}
		return true;
	}
}

/*
 * Chooses, among living swarms within Kephri's melee distance, the one nearest to Kephri and
 * attacks it in the swarm gear from config.kephriSwarm(). It returns false when no swarm qualifies
 * or the player already attacks the chosen one.
 */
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

// A swarm that reaches Kephri heals her: attacks the one nearest to her, inside her melee distance
@TaskDesc(name = "Stopping healing swarms", priority = 16, blocking = true)
public class SwarmMedicTask extends SwarmRoom
{
	private static final String SWARM = "Scarab swarm";

	@Inject
	protected SwarmMedicTask(Client client, RaidContext raidContext, TOAConfig config)
	{
		super(client, raidContext, config, AttackStyle.SWARM);
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
	{
		return config.kephriSwarm();
	}

	@Override
	protected boolean isReady()
	{
		// Expects Kephri to be present; both lookups below use her location and her area.
		NPC kephri = getNearestNpc();
		// The search is centred on Kephri, not on the player, so the swarm closest to her is
		// picked.
		NPC swarm = NPCs.getNearest(kephri.getWorldLocation(), n -> n.getName().equals(SWARM) && !n.isDead()
				&& kephri.getWorldArea().isInMeleeDistance(n.getWorldLocation()));
		// equals against a null interacting target is false, so an idle player still attacks.
		if (swarm == null || swarm.equals(Players.getLocal().getInteracting()))
		{
			return false;
		}
		equipGear();
		swarm.interact("Attack");
		return true;
	}
}

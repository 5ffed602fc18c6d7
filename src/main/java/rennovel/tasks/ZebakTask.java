/*
 * Uses the special attack on Zebak when the config's special option is selected and special energy
 * is at least 50. prepareAttack runs before the special is switched on and the attack is clicked.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.game.Combat;

// In Zebak's attack phase, uses the special attack on Zebak in the special gear while there is energy for it
@TaskDesc(name = "Special attacking Zebak", priority = 12, blocking = true)
public class ZebakTask extends ZebakCombatTask
{
    /**
     * Compared with Combat.getSpecEnergy(); below it, the task returns false.
     */
    private static final int SPEC_ENERGY = 50;

    @Inject
    protected ZebakTask(Client client, RaidContext raidContext, TOAConfig config)
    {
        super(client, raidContext, config, AttackStyle.ATTACK);
    }

    @Override
    public boolean runTask()
    {
        NPC zebak = getZebak();
        if (zebak == null || !getSpecConfig().isSelected() || Combat.getSpecEnergy() < SPEC_ENERGY)
        {
            return false;
        }
        prepareAttack(zebak, true);
        // toggleSpec flips the state, so it is called only while the special is off; calling it
        // while on would turn it off.
        if (!Combat.isSpecEnabled())
        {
            Combat.toggleSpec();
        }
        zebak.interact("Attack");
        return true;
    }
}

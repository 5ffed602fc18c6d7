/*
 * Attacks the nearest skull NPC in the room's gear. It does nothing when the skull is dead or the
 * player already attacks it.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

// Attacks the skulls that come out in phases one and two (WardenPrayers prays while they are out)
@TaskDesc(name = "Attacking warden skulls", priority = 20, blocking = true)
public class SkullTask extends WardenTask {
    /**
     * Shared with SkullEvadeTask, which steps out from under the same NPCs.
     */
    static final int[] skullIds = {11770, 11771};

    @Inject
    protected SkullTask(Client client, RaidContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public boolean execute() {
        NPC skull = NPCs.getNearest(skullIds);
        // Skips the click when the player already targets this skull, so the attack is not
        // restarted on every run.
        if (skull == null || skull.isDead() || Players.getLocal().getInteracting() == skull) {
            return false;
        }

        // Gear goes on before the click so the attack is made in the configured setup.
        equipGear();
        skull.interact("Attack");
        return true;
    }
}

package rennovel.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;

// Attacks the phase-3 Warden; one instance, so the dodging tasks can put it to sleep while they walk
@TaskDesc(name = "Attacking p3 warden", priority = 10)
@Singleton
public class Sleeper extends AbstractBossTask {

    @Inject
    protected Sleeper(Client client, RaidContext raidContext, TOAConfig config) {
        super(client, raidContext, config);
    }

    @Override
    public boolean execute() {
        NPC warden = getNearestNpc();
        if (warden == null || warden.isDead() || Players.getLocal().getInteracting() == warden) {
            return false;
        }

        equipGear();
        warden.interact("Attack");
        return true;
    }
}

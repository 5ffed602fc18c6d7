/*
 * Sidesteps the solidify projectile. onProjectileSpawned records the player's tile when one
 * spawns, and while any is still visible execute walks one tile north (dy +1) of that tile. After
 * issuing the move, execute clears the tile, so each spawn causes one move. It also calls sleep(2)
 * on the injected SafespotTask, a singleton.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Dodging Solidify Attack",
        blocking = true,
        priority = 30,
        register = true
)
public class SolidifyDodgeTask extends BaseTask
{
    private static final int solidifyProjectileId = 2210;

    @Inject private SafespotTask safespotTask;

    private WorldPoint lastSafeTile;

    @Inject
    protected SolidifyDodgeTask(Client client, RaidContext ctx, TOAConfig config)
    {
        super(client, ctx, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
    {
        return null;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event)
    {
        if (event.getProjectile().getId() != solidifyProjectileId)
        {
            return;
        }

        // Remember where we stood when the solidify projectile spawned
        lastSafeTile = Players.getLocal().getWorldLocation();
    }

    @Override
    public boolean execute()
    {
        // If we can't see any solidify projectiles
        if (Projectiles.getAll(solidifyProjectileId).isEmpty())
        {
            // With no projectile visible the recorded tile is stale; a later spawn records a fresh
            // one.
            lastSafeTile = null;
            return false;
        }

        if (lastSafeTile != null)
        {
            WorldPoint point = lastSafeTile.dy(1);
            // If the player already stands there, nothing is issued and lastSafeTile stays set, so
            // later calls repeat this check until the projectiles are gone.
            if (!point.equals(Players.getLocal().getWorldLocation()))
            {
                // Step one tile north of the remembered tile
                Movement.setDestination(point);

                safespotTask.sleep(2);
                lastSafeTile = null;
                return true;
            }
        }

        return false;
    }

    @Override
    public void reset()
    {
        lastSafeTile = null;
    }
}

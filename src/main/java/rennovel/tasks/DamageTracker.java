/*
 * Adds up the local player's own hitsplat damage on one NPC at a time, fed by hitsplat events from
 * the event bus. A hit counts only if it is the player's own, lands on an NPC, and the local
 * player's animation equals idleAnimation at that moment. Hitting a different NPC restarts the
 * total, and callers read it with getDamage or getDamageFor or overwrite it with setDamage.
 */
package rennovel.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class DamageTracker
{
    private static final int idleAnimation;
    private int damage;
    private NPC hitNpc;

    @Inject
    protected Client client;

    private static int[] constants;
    private static void initConstants() {
        constants = new int[2];
        constants[0] = (0x64 ^ 0x20) & ~(0x4e ^ 0xa);
        constants[1] = -(~0x498 & 0x649d) & (~0x20 & 0x7dfe);
    }

    static {
        initConstants();
        // Needs initConstants to have run first, since it reads the array that method fills.
        idleAnimation = constants[1];
    }

    public int getDamage()
    {
        return damage;
    }

    public int getDamageFor(NPC npc)
    {

        if (npc == hitNpc)
        {
            return damage;
        }

        // Any NPC other than the last one counted gets the constants[0] value instead of the
        // running total.
        return constants[0];
    }

    public void setDamage(int damage)
    {
        this.damage = damage;
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied applied)
    {
        Actor actor = applied.getActor();
        Hitsplat hitsplat = applied.getHitsplat();

        if (!hitsplat.isMine() || actor instanceof Player)
        {
            return;
        }

        NPC npc = (NPC) actor;

        if (npc == null)
        {
            return;
        }

        Player localPlayer = client.getLocalPlayer();

        int animation = localPlayer.getAnimation();

        if (animation != idleAnimation)
        {
            return;
        }

        // This compares object identity, so a different NPC instance, even with the same id,
        // resets the total to constants[0] before this hit's amount is added.
        if (hitNpc != npc)
        {
            hitNpc = npc;
            damage = constants[0];
        }

        damage += hitsplat.getAmount();
    }
}

// Stand-in for the client's ProjectileSpawned event.
package net.runelite.api.events;

import net.runelite.api.Projectile;

/**
 * Fixed at construction here, unlike RuneLite's event, which also has setProjectile.
 */
public class ProjectileSpawned
{
    private final Projectile projectile;

    public ProjectileSpawned(Projectile projectile)
    {
        this.projectile = projectile;
    }

    public Projectile getProjectile()
    {
        return projectile;
    }
}

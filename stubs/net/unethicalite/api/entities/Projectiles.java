// Stand-in for the client's Projectile query.
package net.unethicalite.api.entities;

import java.util.List;
import net.runelite.api.Projectile;
import net.unethicalite.client.Static;

public class Projectiles
{
    public static List<Projectile> getAll(int... ids)
    {
        return Entities.all(Static.getClient().projectiles, p -> Entities.idIn(p.getId(), ids));
    }
}

package rennovel.tasks;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

// The elements of Akkha's memory special: each lights up one quarter of her room, marked by its object
public enum AttackType
{
    LIGHTNING(45860, 28, 36),
    FIRE(45861, 36, 36),
    ICE(45862, 36, 28),
    DARKNESS(45863, 28, 28);

    private static final int AKKHA_REGION = 14676;

    private final int objectId;
    private final int x;
    private final int y;

    AttackType(int objectId, int x, int y)
    {
        this.objectId = objectId;
        this.x = x;
        this.y = y;
    }

    public static AttackType fromObjectId(int objectId)
    {
        for (AttackType type : values())
        {
            if (type.objectId == objectId)
            {
                return type;
            }
        }
        return null;
    }

    // The middle of the element's quarter, nearest the player
    public WorldPoint getLocation(Client client)
    {
        return BaseToaTask.toLocalWorldPoint(new RegionPoint(x, y, client.getPlane(), AKKHA_REGION));
    }
}

package rennovel.tasks;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

// The raid's supplies: each holds the item ids of all its doses
public enum ItemIds
{
    NECTAR(27315, 27317, 27319, 27321),
    SILK_DRESSING(27323, 27325),
    TEARS_OF_ELIDINIS(27327, 27329, 27331, 27333),
    BLESSED_CRYSTAL_SCARAB(27335, 27337),
    LIQUID_ADRENALINE(27339, 27341),
    SMELLING_SALTS(27343, 27345),
    AMBROSIA(27347, 27349);

    private final List<Integer> itemIds;

    ItemIds(Integer... itemIds)
    {
        this.itemIds = Arrays.asList(itemIds);
    }

    public Collection<Integer> getItemIds()
    {
        return itemIds;
    }

    public boolean matches(int itemId)
    {
        return itemIds.contains(itemId);
    }

    public static ItemIds fromItemId(int itemId)
    {
        for (ItemIds group : values())
        {
            if (group.matches(itemId))
            {
                return group;
            }
        }
        return null;
    }
}

package rennovel.tasks;

// Potions dropped first to free space, in this order
public enum PotionKind
{
    SARADOMIN_BREW("Saradomin brew"),
    SUPER_RESTORE("Super restore"),
    PRAYER_POTION("Prayer potion"),
    RANGING_POTION("Ranging potion"),
    SUPER_COMBAT("Super combat potion");

    private final String itemName;

    PotionKind(String itemName)
    {
        this.itemName = itemName;
    }

    public String getItemName()
    {
        return itemName;
    }
}

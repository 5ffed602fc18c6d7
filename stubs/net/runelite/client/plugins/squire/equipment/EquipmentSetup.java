// Stand-in for the client's EquipmentSetup: a saved set of gear item ids.
package net.runelite.client.plugins.squire.equipment;

public class EquipmentSetup
{
    private final int[] ids;

    public EquipmentSetup(int... ids)
    {
        this.ids = ids;
    }

    public int[] getIds()
    {
        return ids;
    }
}

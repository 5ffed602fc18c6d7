// Stand-in for the client's Gear helpers: the ids of a selected gear setup, worn or swapped to.
package net.unethicalite.api.game;

import java.util.Arrays;
import net.runelite.api.Client;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.client.Static;

public class Gear
{
    public static int[] matching(ConfigStorageBox<EquipmentSetup> box)
    {
        EquipmentSetup setup = box == null ? null : box.selected(EquipmentSetup.class);
        return setup == null ? new int[0] : setup.getIds();
    }

    public static boolean isEquipped(int[] ids)
    {
        Client client = Static.getClient();
        return Arrays.stream(ids).allMatch(id -> client.equipment.values().stream().anyMatch(i -> i.getId() == id));
    }

    public static void swapTo(int... ids)
    {
        Client client = Static.getClient();
        if (isEquipped(ids))
        {
            return;
        }
        client.act("swap gear to " + Arrays.toString(ids));
        for (int id : ids)
        {
            client.inventory.stream().filter(i -> i.getId() == id && i.slot != null).findFirst().ifPresent(client::equip);
        }
    }
}

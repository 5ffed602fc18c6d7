package rennovel.tasks;

import com.google.inject.ImplementedBy;

import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

// What a room task needs of the raid: wearing the room's gear
@ImplementedBy(ToaGearSwapper.class)
public interface RaidContext
{
    int[] getSelectedEquipmentIds(ConfigStorageBox<EquipmentSetup> setupBox);

    boolean equipGearSet(int[] ids);
}

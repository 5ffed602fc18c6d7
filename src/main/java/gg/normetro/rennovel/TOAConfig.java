package gg.normetro.rennovel;

import net.runelite.api.Prayer;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import rennovel.tasks.Room;

@ConfigGroup("squiretoa")
public interface TOAConfig extends Config
{
    // The offensive prayer picked for a combat style
    enum OffensivePrayer
    {
        PIETY(Prayer.PIETY),
        CHIVALRY(Prayer.CHIVALRY),
        ULTIMATE_STRENGTH(Prayer.ULTIMATE_STRENGTH),
        RIGOUR(Prayer.RIGOUR),
        EAGLE_EYE(Prayer.EAGLE_EYE),
        AUGURY(Prayer.AUGURY);

        private final Prayer prayer;

        OffensivePrayer(Prayer prayer)
        {
            this.prayer = prayer;
        }

        public Prayer getPrayer()
        {
            return prayer;
        }
    }

    @ConfigItem(keyName = "loadout", name = "Bank loadout", position = 0)
    default ConfigStorageBox<BankLoadout> loadout()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "disableHopping", name = "Disable world hopping", position = 1)
    default boolean disableHopping()
    {
        return false;
    }

    @ConfigItem(keyName = "worldsHopping", name = "Worlds to hop to", description = "Empty picks a world", position = 2)
    default String worldsHopping()
    {
        return "";
    }

    @ConfigItem(keyName = "firstRoom", name = "First path", position = 3)
    default Room firstRoom()
    {
        return Room.APMEKEN;
    }

    @ConfigItem(keyName = "secondRoom", name = "Second path", position = 4)
    default Room secondRoom()
    {
        return Room.CRONDIS;
    }

    @ConfigItem(keyName = "thirdRoom", name = "Third path", position = 5)
    default Room thirdRoom()
    {
        return Room.SCABARAS;
    }

    @ConfigItem(keyName = "fourthRoom", name = "Fourth path", position = 6)
    default Room fourthRoom()
    {
        return Room.HET;
    }

    @ConfigItem(keyName = "meleePrayer", name = "Melee prayer", position = 7)
    default OffensivePrayer meleePrayer()
    {
        return OffensivePrayer.PIETY;
    }

    @ConfigItem(keyName = "rangePrayer", name = "Ranged prayer", position = 8)
    default OffensivePrayer rangePrayer()
    {
        return OffensivePrayer.RIGOUR;
    }

    @ConfigItem(keyName = "magePrayer", name = "Magic prayer", position = 9)
    default OffensivePrayer magePrayer()
    {
        return OffensivePrayer.AUGURY;
    }

    @ConfigItem(keyName = "dehydration", name = "Dehydration invocation", position = 10)
    default boolean dehydration()
    {
        return false;
    }

    @ConfigItem(keyName = "overlyDraining", name = "Overly draining invocation", position = 11)
    default boolean overlyDraining()
    {
        return false;
    }

    @ConfigItem(keyName = "lootNotificationAddress", name = "Loot notification address", description = "Empty sends none", position = 16)
    default String lootNotificationAddress()
    {
        return "";
    }

    @ConfigItem(keyName = "anonymize", name = "Anonymize loot notifications", position = 12)
    default boolean anonymize()
    {
        return false;
    }

    @ConfigItem(keyName = "redX", name = "Red X boulder cycle", position = 13)
    default boolean redX()
    {
        return false;
    }

    @ConfigItem(keyName = "keepBack", name = "Keep back from Akkha", position = 14)
    default boolean keepBack()
    {
        return false;
    }

    @ConfigItem(keyName = "butterfly", name = "Mage Akkha's butterfly", position = 15)
    default boolean butterfly()
    {
        return false;
    }

    @ConfigItem(keyName = "babaAttackStyle", name = "Ba-Ba gear", position = 20)
    default ConfigStorageBox<EquipmentSetup> babaAttackStyle()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "babaSpecialStyle", name = "Ba-Ba special gear", position = 21)
    default ConfigStorageBox<EquipmentSetup> babaSpecialStyle()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "babaBaboonAttackStyle", name = "Baboon gear", position = 22)
    default ConfigStorageBox<EquipmentSetup> babaBaboonAttackStyle()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "babaBoulderAttackStyle", name = "Boulder gear", position = 23)
    default ConfigStorageBox<EquipmentSetup> babaBoulderAttackStyle()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "gearSwapZebak", name = "Zebak gear", position = 24)
    default ConfigStorageBox<EquipmentSetup> gearSwapZebak()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "specGearZebak", name = "Zebak special gear", position = 25)
    default ConfigStorageBox<EquipmentSetup> specGearZebak()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriGearSwap", name = "Kephri gear", position = 26)
    default ConfigStorageBox<EquipmentSetup> kephriGearSwap()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriSpecialGear", name = "Kephri special gear", position = 27)
    default ConfigStorageBox<EquipmentSetup> kephriSpecialGear()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriSwarm", name = "Swarm gear", position = 28)
    default ConfigStorageBox<EquipmentSetup> kephriSwarm()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriMager", name = "Mage scarab gear", position = 29)
    default ConfigStorageBox<EquipmentSetup> kephriMager()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "kephriMelee", name = "Melee gear", position = 30)
    default ConfigStorageBox<EquipmentSetup> kephriMelee()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "mageGearAkkha", name = "Akkha mage gear", position = 31)
    default ConfigStorageBox<EquipmentSetup> mageGearAkkha()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "rangeGearAkkha", name = "Akkha ranged gear", position = 32)
    default ConfigStorageBox<EquipmentSetup> rangeGearAkkha()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "shadowAttackStyle", name = "Akkha shadow gear", position = 33)
    default ConfigStorageBox<EquipmentSetup> shadowAttackStyle()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "obeliskGear", name = "Obelisk gear", position = 34)
    default ConfigStorageBox<EquipmentSetup> obeliskGear()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "mageP2Warden", name = "Warden P2 mage gear", position = 35)
    default ConfigStorageBox<EquipmentSetup> mageP2Warden()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "rangedP2Warden", name = "Warden P2 ranged gear", position = 36)
    default ConfigStorageBox<EquipmentSetup> rangedP2Warden()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "skullsGear", name = "Skull gear", position = 37)
    default ConfigStorageBox<EquipmentSetup> skullsGear()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "finalWardenGear", name = "Warden P3 gear", position = 38)
    default ConfigStorageBox<EquipmentSetup> finalWardenGear()
    {
        return new ConfigStorageBox<>();
    }

    @ConfigItem(keyName = "finalWardenSpec", name = "Warden P3 special gear", position = 39)
    default ConfigStorageBox<EquipmentSetup> finalWardenSpec()
    {
        return new ConfigStorageBox<>();
    }
}

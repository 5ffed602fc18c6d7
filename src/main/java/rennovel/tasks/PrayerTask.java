package rennovel.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

public abstract class PrayerTask extends Task
{
    // Attack style action names, stored encoded
    private static final String[] ATTACK_STYLE_ACTIONS = {
            decryptDes("", ""),
            decryptXor("", ""),
            decryptXor("", "")
    };
    protected final SquireRennoVel rennoVel;
    public static final int IDLE_POSE_ANIMATION = 5538;
    protected final TOAConfig config;

    public PrayerTask(SquireRennoVel rennoVel, TOAConfig config) {
        super();
        this.rennoVel = rennoVel;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (this.isInMapRegion() &&
            this.getMode() != PrayerMode.NONE &&
            this.isActive()) {
            if (Players.getLocal().getPoseAnimation() != IDLE_POSE_ANIMATION && Prayers.getPoints() != 0) {
                List<Prayer> prayers = this.getTargetPrayers();
                if (!this.shouldPray()) {
                    disableAllPrayers();
                    return false;
                }

                if (Combat.getCurrentHealth() > Skills.getLevel(Skill.HITPOINTS)) {
                    // Hitpoints boosted above the base level: add Rapid Heal
                    prayers = new ArrayList<>(prayers);
                    prayers.add(Prayer.RAPID_HEAL);
                }

                if (this.getMode() == PrayerMode.FLICK) {
                    Prayers.flick(prayers);
                } else {
                    // Only click prayers that are needed
                    for (Prayer prayer : prayers) {
                        if (!Prayers.isEnabled(prayer)) {
                            Prayers.toggle(prayer);
                        }
                    }
                }

                return true;
            } else {
                // In the excluded pose or out of prayer points; disable all
                disableAllPrayers();
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isInMapRegion() {
        for (int id : Static.getClient().getMapRegions()) {
            if (id == this.getRegionId()) {
                return true;
            }
        }
        return false;
    }


    public abstract int getRegionId();
    public abstract List<Prayer> getTargetPrayers();
    public abstract PrayerMode getMode();
    public abstract boolean isActive();
    public abstract boolean shouldPray();

    private static void disableAllPrayers()
    {
        Prayers.disableAll();
    }

    public boolean applyPrayers(List<Prayer> active)
    {
        Map<Prayer, Prayer> remaps = new HashMap<>();
        for (Prayer prayer: Prayer.values())
        {
            if (!active.contains(prayer) && Prayers.isEnabled(prayer))
            {
                clickPrayer(prayer);

                // key = related prayer, value = the prayer that was just turned off
                switch (prayer)
                {
                    case PROTECT_FROM_MELEE:
                        remaps.put(Prayer.PROTECT_FROM_MAGIC, prayer);
                        remaps.put(Prayer.PROTECT_FROM_MISSILES, prayer);
                        break;
                    case PROTECT_FROM_MISSILES:
                        remaps.put(Prayer.PROTECT_FROM_MELEE, prayer);
                        remaps.put(Prayer.PROTECT_FROM_MAGIC, prayer);
                        break;
                    case PROTECT_FROM_MAGIC:
                        remaps.put(Prayer.PROTECT_FROM_MELEE, prayer);
                        remaps.put(Prayer.PROTECT_FROM_MISSILES, prayer);
                        break;
                    case PIETY:
                    case CHIVALRY:
                    case ULTIMATE_STRENGTH:
                        remaps.put(Prayer.RIGOUR, prayer);
                        remaps.put(Prayer.EAGLE_EYE, prayer);
                        remaps.put(Prayer.AUGURY, prayer);
                        break;
                    case RIGOUR:
                        remaps.put(Prayer.PIETY, prayer);
                        remaps.put(Prayer.AUGURY, prayer);
                        break;
                    case AUGURY:
                        remaps.put(Prayer.PIETY, prayer);
                        remaps.put(Prayer.RIGOUR, prayer);
                        break;
                }
            }
        }

        // If the first pass reports a prayer, wait a tick before the forced pass.
        boolean removedRedirectedPrayer = clickPrayersSkipping(active, false, remaps);
        if (removedRedirectedPrayer)
        {
            sleep(1);
        }

        clickPrayersSkipping(active, true, remaps);
        return true;
    }

    /*
      @param force Determines whether to force click for each prayer, regardless of if the prayer is enabled or not.
    */
    public boolean clickPrayers(List<Prayer> prayers, boolean force)
    {
        boolean removedPrayer = false;

        for (Prayer prayer : prayers)
        {
            if (Prayers.isEnabled(prayer) || force)
            {
                Widget prayerComponent = Widgets.get(prayer.getWidgetInfo());
                if (prayerComponent == null)
                {
                    continue;
                }

                WidgetPackets.widgetFirstOption(prayerComponent);
            } else if (!Prayers.isEnabled(prayer))
            {
                removedPrayer = true;
            }
        }

        return removedPrayer;
    }

    private boolean clickPrayersSkipping(List<Prayer> toBeClicked, boolean force, Map<Prayer, Prayer> remap)
    {
        boolean skippedPrayer = false;
        for (Prayer prayer : toBeClicked)
        {
            // Never click Protect Item here
            if (prayer == Prayer.PROTECT_ITEM)
            {
                continue;
            }

            if (!force && remap.containsKey(prayer))
            {
                continue;
            }

            if (Prayers.isEnabled(prayer) || force)
            {
                clickPrayer(prayer);
            } else if (!Prayers.isEnabled(prayer))
            {
                skippedPrayer = true;
            }
        }
        return skippedPrayer;
    }

    private void clickPrayer(Prayer prayer)
    {
        Widget widget = Widgets.get(prayer.getWidgetInfo());
        if (widget == null) return;

        WidgetPackets.widgetFirstOption(widget);
    }

    private Prayer selectPrayerByLevel()
    {
        if (!(Skills.getLevel(Skill.PRAYER) < 60) && Vars.getVarp(3909) != 0)
        {
            if (Skills.getLevel(Skill.PRAYER) >= 70)
                return Prayer.PIETY;
            else
                return Prayer.CHIVALRY;
        }
        else
            return Prayer.ULTIMATE_STRENGTH;
    }

    public Prayer getPrimaryPrayer()
    {
        ItemContainer equipment = Static.getClient().getItemContainer(InventoryID.EQUIPMENT);
        if (equipment == null)
            return config.meleePrayer().getPrayer();

        Item weapon = equipment.getItem(EquipmentInventorySlot.WEAPON.getSlotIdx());
        if (weapon != null)
        {
            WeaponStyle style = WeaponMap.StyleMap.getOrDefault(
                    weapon.getId(),
                    WeaponStyle.MELEE
            );

            switch (style)
            {
                case MELEE:
                    return config.meleePrayer().getPrayer();
                case RANGE:
                    return config.rangePrayer().getPrayer();
                case MAGIC:
                    return config.magePrayer().getPrayer();
            }
        }

        // Weapon style not matches, try attack style
        Widget selected = Widgets.get(Combat.getAttackStyle().getWidgetInfo());
        if (selected != null)
        {
            String[] ops = selected.getActions();
            if (ops != null && ops.length == 1)
            {
                String action = ops[0];
                int styleIndex = -1;
                switch (action.hashCode())
                {
                    case -2145894367:
                        if (action.equals(ATTACK_STYLE_ACTIONS[2]))
                            styleIndex = 2;
                        break;
                    case -2067063020:
                        if (action.equals(ATTACK_STYLE_ACTIONS[1]))
                            styleIndex = 1;
                        break;
                    case 78729436:
                        if (action.equals(ATTACK_STYLE_ACTIONS[0]))
                            styleIndex = 0;
                        break;
                }

                switch (styleIndex)
                {
                    case 0:
                        return config.rangePrayer().getPrayer();
                    case 1:
                    case 2:
                        return config.magePrayer().getPrayer();
                }
            }
        }

        // Nothing matches, use melee as a fallback
        return config.meleePrayer().getPrayer();
    }

    private boolean containsValue(int[] array, int value)
    {
        for (int a : array)
        {
            if (a == value)
                return true;
        }
        return false;
    }

    private static String decryptXor(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptDes(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}

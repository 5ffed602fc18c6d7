// Stand-in for the client's Combat state: health, special attack, poison and the attack style buttons.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public class Combat
{
    public static int getCurrentHealth()
    {
        return Static.getClient().getBoostedSkillLevel(Skill.HITPOINTS);
    }

    public static int getMissingHealth()
    {
        Client client = Static.getClient();
        return client.getRealSkillLevel(Skill.HITPOINTS) - client.getBoostedSkillLevel(Skill.HITPOINTS);
    }

    public static int getSpecEnergy()
    {
        return Static.getClient().specEnergy;
    }

    public static boolean isSpecEnabled()
    {
        return Static.getClient().specEnabled;
    }

    public static void toggleSpec()
    {
        Client client = Static.getClient();
        client.specEnabled = !client.specEnabled;
        client.act("toggle special attack " + (client.specEnabled ? "on" : "off"));
    }

    public static boolean isPoisoned()
    {
        return Static.getClient().poisoned;
    }

    public static boolean isVenomed()
    {
        return Static.getClient().venomed;
    }

    public static AttackStyle getAttackStyle()
    {
        return AttackStyle.values()[Static.getClient().attackStyle];
    }

    // the four attack style buttons of the combat tab (group 593)
    public enum AttackStyle
    {
        FIRST,
        SECOND,
        THIRD,
        FOURTH;

        public WidgetInfo getWidgetInfo()
        {
            return new WidgetInfo(593, 4 + 4 * ordinal());
        }
    }
}

// Stand-in for the client's Prayers: the set of active prayers and the prayer points.
package net.unethicalite.api.widgets;

import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Prayers
{
    public static boolean isEnabled(Prayer prayer)
    {
        return Static.getClient().activePrayers.contains(prayer);
    }

    public static void toggle(Prayer prayer)
    {
        Client client = Static.getClient();
        if (!client.activePrayers.remove(prayer))
        {
            client.activePrayers.add(prayer);
        }
        client.act("toggle prayer " + prayer + " -> " + (isEnabled(prayer) ? "on" : "off"));
    }

    public static void flick(List<Prayer> prayers)
    {
        Client client = Static.getClient();
        client.activePrayers.clear();
        client.activePrayers.addAll(prayers);
        client.act("flick prayers " + prayers);
    }

    public static void disableAll()
    {
        Client client = Static.getClient();
        client.activePrayers.clear();
        client.act("disable all prayers");
    }

    public static boolean anyActive()
    {
        return !Static.getClient().activePrayers.isEmpty();
    }

    public static int getPoints()
    {
        return Static.getClient().getBoostedSkillLevel(Skill.PRAYER);
    }
}

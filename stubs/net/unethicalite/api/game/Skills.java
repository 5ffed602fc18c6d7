// Stand-in for the client's Skills: real and boosted levels.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Skills
{
    public static int getLevel(Skill skill)
    {
        return Static.getClient().getRealSkillLevel(skill);
    }

    public static int getBoostedLevel(Skill skill)
    {
        return Static.getClient().getBoostedSkillLevel(skill);
    }
}

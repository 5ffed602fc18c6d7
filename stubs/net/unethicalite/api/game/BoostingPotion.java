// Stand-in for the client's BoostingPotion: the boost a potion gives at a level.
package net.unethicalite.api.game;

import net.runelite.api.Skill;

public enum BoostingPotion
{
    RANGING_POTION(4, 10);

    private final int flat;
    private final int percent;

    BoostingPotion(int flat, int percent)
    {
        this.flat = flat;
        this.percent = percent;
    }

    public int getBoostAmount(Skill skill)
    {
        return flat + Skills.getLevel(skill) * percent / 100;
    }
}

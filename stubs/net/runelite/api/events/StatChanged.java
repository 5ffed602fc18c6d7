// Stand-in for the client's StatChanged event.
package net.runelite.api.events;

import net.runelite.api.Skill;

public class StatChanged
{
    private final Skill skill;

    public StatChanged(Skill skill)
    {
        this.skill = skill;
    }

    public Skill getSkill()
    {
        return skill;
    }
}

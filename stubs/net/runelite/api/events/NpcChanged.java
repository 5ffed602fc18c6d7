// Stand-in for the client's NpcChanged event: an NPC took another form.
package net.runelite.api.events;

import net.runelite.api.NPC;

public class NpcChanged
{
    private final NPC npc;
    private final NPC old;

    public NpcChanged(NPC npc, NPC old)
    {
        this.npc = npc;
        this.old = old;
    }

    public NPC getNpc()
    {
        return npc;
    }

    public NPC getOld()
    {
        return old;
    }
}

// Stand-in for the client's MenuAction opcodes.
package net.runelite.api;

public enum MenuAction
{
    WIDGET_TARGET_ON_NPC(8),
    NPC_SECOND_OPTION(10);

    private final int id;

    MenuAction(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}

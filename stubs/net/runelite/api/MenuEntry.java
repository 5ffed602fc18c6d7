// Stand-in for the client's MenuEntry: one clicked menu option.
package net.runelite.api;

/**
 * Immutable; RuneLite's MenuEntry also has setters and option, target text.
 */
public class MenuEntry
{
    private final MenuAction type;
    private final int identifier;
    private final int param0;
    private final int param1;

    public MenuEntry(MenuAction type, int identifier, int param0, int param1)
    {
        this.type = type;
        this.identifier = identifier;
        this.param0 = param0;
        this.param1 = param1;
    }

    public MenuAction getType()
    {
        return type;
    }

    public int getIdentifier()
    {
        return identifier;
    }

    public int getParam0()
    {
        return param0;
    }

    public int getParam1()
    {
        return param1;
    }
}

// Stand-in for the client's MenuOptionClicked event.
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public class MenuOptionClicked
{
    private final String menuOption;
    private final String menuTarget;
    private final MenuEntry menuEntry;
    private boolean consumed;

    public MenuOptionClicked(String menuOption, String menuTarget, MenuEntry menuEntry)
    {
        this.menuOption = menuOption;
        this.menuTarget = menuTarget;
        this.menuEntry = menuEntry;
    }

    /**
     * Returns the constructor's text, not the entry's option as the client does.
     */
    public String getMenuOption()
    {
        return menuOption;
    }

    public String getMenuTarget()
    {
        return menuTarget;
    }

    public MenuEntry getMenuEntry()
    {
        return menuEntry;
    }

    public boolean isConsumed()
    {
        return consumed;
    }

    public void setConsumed(boolean consumed)
    {
        this.consumed = consumed;
    }
}

// Stand-in for the client's Prayer list; each prayer has its button in the prayer book (group 541).
package net.runelite.api;

import net.runelite.api.widgets.WidgetInfo;

public enum Prayer
{
    PROTECT_ITEM,
    ULTIMATE_STRENGTH,
    EAGLE_EYE,
    RAPID_HEAL,
    PROTECT_FROM_MAGIC,
    PROTECT_FROM_MISSILES,
    PROTECT_FROM_MELEE,
    CHIVALRY,
    PIETY,
    RIGOUR,
    AUGURY;

    public WidgetInfo getWidgetInfo()
    {
        return new WidgetInfo(541, 10 + ordinal());
    }
}

// Stand-in for the client's widget lookups in the client's widget table.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public class Widgets
{
    public static Widget get(int group, int child)
    {
        return Static.getClient().getWidget(group << 16 | child);
    }

    public static Widget get(WidgetInfo info)
    {
        return info == null ? null : Static.getClient().getWidget(info.getPackedId());
    }

    public static boolean isVisible(Widget widget)
    {
        return widget != null && !widget.hidden;
    }
}

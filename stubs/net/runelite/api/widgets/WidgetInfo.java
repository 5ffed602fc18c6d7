// Stand-in for the client's WidgetInfo: names a widget by group and child.
package net.runelite.api.widgets;

public class WidgetInfo
{
    private final int groupId;
    private final int childId;

    public WidgetInfo(int groupId, int childId)
    {
        this.groupId = groupId;
        this.childId = childId;
    }

    public int getPackedId()
    {
        return groupId << 16 | childId;
    }
}

// Stand-in for the client's Widget: one interface component, kept in the client's widget table.
package net.runelite.api.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.unethicalite.client.Static;

public class Widget
{
    public final int id;
    public int itemId = -1;
    public int itemQuantity;
    public boolean hidden;
    public final List<String> actions = new ArrayList<>();
    public Widget[] children;

    public Widget(int id, String... actions)
    {
        this.id = id;
        this.actions.addAll(Arrays.asList(actions));
    }

    public int getId()
    {
        return id;
    }

    public Widget[] getChildren()
    {
        return children;
    }

    public String[] getActions()
    {
        return actions.toArray(new String[0]);
    }

    public int getItemId()
    {
        return itemId;
    }

    public int getItemQuantity()
    {
        return itemQuantity;
    }

    public boolean hasAction(String... wanted)
    {
        return Arrays.stream(wanted).anyMatch(w -> w != null && actions.contains(w));
    }

    public void interact(String action)
    {
        // Only passes the group, child and action as text to act; the client's interact sends a
        // menu action.
        Static.getClient().act("widget " + (id >> 16) + "." + (id & 0xFFFF) + " " + action);
    }
}

// Stand-in for the client's widget clicks: a prayer button toggles its prayer.
package net.unethicalite.api.packets;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets
{
    /**
     * Unlike the client, sends no click: a prayer button only flips the stored prayer, and any
     * other widget is only logged.
     */
    public static void widgetFirstOption(Widget widget)
    {
        Client client = Static.getClient();
        for (Prayer prayer : Prayer.values())
        {
            if (prayer.getWidgetInfo().getPackedId() == widget.getId())
            {
                if (!client.activePrayers.remove(prayer))
                {
                    client.activePrayers.add(prayer);
                }
                client.act("click prayer " + prayer + " -> " + (client.activePrayers.contains(prayer) ? "on" : "off"));
                return;
            }
        }
        client.act("click widget " + (widget.getId() >> 16) + "." + (widget.getId() & 0xFFFF));
    }
}

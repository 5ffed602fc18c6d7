// Stand-in for the client's chat dialog: open, can continue, and the options offered.
package net.unethicalite.api.widgets;

import java.util.Arrays;
import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Dialog
{
    public static boolean isOpen()
    {
        return Static.getClient().dialogOpen;
    }

    public static boolean canContinue()
    {
        return Static.getClient().dialogCanContinue;
    }

    public static void continueSpace()
    {
        Client client = Static.getClient();
        client.dialogCanContinue = false;
        client.act("continue dialog");
    }

    public static boolean isViewingOptions()
    {
        return !Static.getClient().dialogOptions.isEmpty();
    }

    public static boolean chooseOption(int index)
    {
        Client client = Static.getClient();
        client.act("choose dialog option " + index);
        return index > 0 && index <= client.dialogOptions.size();
    }

    public static boolean chooseOption(String... options)
    {
        Client client = Static.getClient();
        client.act("choose dialog option " + Arrays.toString(options));
        return Arrays.stream(options).anyMatch(o -> o != null && client.dialogOptions.contains(o));
    }
}

// Stand-in for the client's FontManager: a plain small font in place of the game's.
package net.runelite.client.ui;

import java.awt.Font;

public class FontManager
{
    private static final Font SMALL = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

    public static Font getRunescapeSmallFont()
    {
        return SMALL;
    }
}

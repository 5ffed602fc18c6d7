// Stand-in for the client's Text helpers.
package net.runelite.api.util;

public class Text
{
    public static String removeTags(String text)
    {
        return text == null ? null : text.replaceAll("<[^>]*>", "");
    }
}

// Stand-in for the client's Magic helpers.
package net.unethicalite.api.magic;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Magic
{
    public static SpellBook getCurrentSpellBook()
    {
        return SpellBook.getCurrent();
    }

    public static boolean isSpellSelected(Spell spell)
    {
        return Static.getClient().selectedSpell == spell;
    }

    public static void selectSpell(Spell spell)
    {
        Client client = Static.getClient();
        client.selectedSpell = spell;
        client.act("select spell " + spell);
    }
}

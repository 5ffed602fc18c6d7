// Stand-in for the client's SpellBook: the spellbook in use and the Ancient spells.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public enum SpellBook
{
    ANCIENT;

    public static SpellBook getCurrent()
    {
        return Static.getClient().spellBook;
    }

    public enum Ancient implements Spell
    {
        ICE_BARRAGE,
        BLOOD_BARRAGE
    }
}

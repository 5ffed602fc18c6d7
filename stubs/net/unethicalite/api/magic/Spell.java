// Stand-in for the client's Spell type.
package net.unethicalite.api.magic;

public interface Spell
{
}

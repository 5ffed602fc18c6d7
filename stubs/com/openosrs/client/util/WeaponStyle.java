// Stand-in for the client's WeaponStyle.
package com.openosrs.client.util;

public enum WeaponStyle
{
    MELEE,
    RANGE,
    MAGIC
}

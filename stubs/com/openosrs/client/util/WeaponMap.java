// Stand-in for the client's weapon table: weapon item id to style; a caller fills it.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

public class WeaponMap
{
    public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();
}

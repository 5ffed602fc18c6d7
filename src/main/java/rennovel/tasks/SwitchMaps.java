package rennovel.tasks;

import com.openosrs.client.util.WeaponStyle;

import net.runelite.api.Prayer;

// Ordinal lookup tables for switches over Prayer and WeaponStyle.
class SwitchMaps {
   static final int[] $SwitchMap$com$openosrs$client$util$WeaponStyle;
   static final int[] $SwitchMap$net$runelite$api$Prayer;

   private static int[] intConstants;

   static {
      initIndexes();
      $SwitchMap$net$runelite$api$Prayer = new int[Prayer.values().length];
      try {
         $SwitchMap$net$runelite$api$Prayer[Prayer.PROTECT_FROM_MELEE.ordinal()] = intConstants[0];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$Prayer[Prayer.PROTECT_FROM_MISSILES.ordinal()] = intConstants[1];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$Prayer[Prayer.PROTECT_FROM_MAGIC.ordinal()] = intConstants[2];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$Prayer[Prayer.ULTIMATE_STRENGTH.ordinal()] = intConstants[3];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$Prayer[Prayer.CHIVALRY.ordinal()] = intConstants[4];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$Prayer[Prayer.PIETY.ordinal()] = intConstants[5];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$Prayer[Prayer.RIGOUR.ordinal()] = intConstants[6];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$Prayer[Prayer.AUGURY.ordinal()] = intConstants[7];
      } catch (NoSuchFieldError ignored) {
      }
      $SwitchMap$com$openosrs$client$util$WeaponStyle = new int[WeaponStyle.values().length];
      try {
         $SwitchMap$com$openosrs$client$util$WeaponStyle[WeaponStyle.MELEE.ordinal()] = intConstants[0];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$com$openosrs$client$util$WeaponStyle[WeaponStyle.RANGE.ordinal()] = intConstants[1];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$com$openosrs$client$util$WeaponStyle[WeaponStyle.MAGIC.ordinal()] = intConstants[2];
      } catch (NoSuchFieldError ignored) {
      }
   }

   private static void initIndexes() {
      intConstants = new int[8];
      intConstants[0] = " ".length();
      intConstants[1] = "  ".length();
      intConstants[2] = "   ".length();
      intConstants[3] = 4;
      intConstants[4] = 5;
      intConstants[5] = 6;
      intConstants[6] = 7;
      intConstants[7] = 8;
   }
}

package rennovel.tasks;

import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

public class WorldState {
   private static List<NPC> previousNpcs;
   public static final int regionA;
   public static final List<Integer> projectileIds;
   private static int[] constants;
   public static final int regionB;
   private static WorldPoint previousPoint;
   private static List<NPC> currentNpcs;
   private static WorldPoint currentPoint;

   static {
      initConstants();
      regionB = constants[0];
      regionA = constants[1];
      projectileIds = List.of(constants[2], constants[3]);
   }

   public static WorldPoint getCurrentPoint() {
      return currentPoint;
   }

   public static List<NPC> getCurrentNpcs() {
      return currentNpcs;
   }

   public static void setPreviousPoint(WorldPoint point) {
      previousPoint = point;
   }

   public static void setPreviousNpcs(List<NPC> list) {
      previousNpcs = list;
   }

   public static void setCurrentPoint(WorldPoint point) {
      currentPoint = point;
   }

   public static WorldPoint getPreviousPoint() {
      return previousPoint;
   }

   private static void initConstants() {
      constants = new int[4];
      constants[0] = -(~10436 & 31471) & (~0 & 32767);
      constants[1] = ~5642 & 7823;
      constants[2] = ~1056 & 3243;
      constants[3] = ~28992 & 31180;
   }

   public static void reset() {
      currentPoint = null;
      previousPoint = null;
      currentNpcs = null;
      previousNpcs = null;
   }

   public static List<NPC> getPreviousNpcs() {
      return previousNpcs;
   }

   public static void setCurrentNpcs(List<NPC> list) {
      currentNpcs = list;
   }
}

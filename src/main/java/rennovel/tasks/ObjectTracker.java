package rennovel.tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

public class ObjectTracker {
   private static int[] constants;
   private final Set<GameObject> otherObjects;
   private static final int idA;
   private final Set<GameObject> trackedObjects;
   private static final int idB;
   private final Set<NPC> trackedNpcs;
   private static final List<Integer> trackedObjectIds;
   private static final int idC;
   private static final int idD;
   private static final int idE;
   private static final int idF;

   public Set<GameObject> getTrackedObjects() {
      return this.trackedObjects;
   }

   public void reset() {
      this.trackedObjects.clear();
      this.trackedNpcs.clear();
      this.otherObjects.clear();
   }

   public Set<NPC> getTrackedNpcs() {
      return this.trackedNpcs;
   }

   @Subscribe
   public void onGameObjectSpawned(GameObjectSpawned spawned) {
      GameObject gameObject = spawned.getGameObject();
      if (isNonZero(trackedObjectIds.contains(gameObject.getId()) ? 1 : 0)) {
         this.trackedObjects.add(gameObject);
      }

      if (isEqual(gameObject.getId(), constants[0])) {
         this.otherObjects.add(gameObject);
      }

   }

   @Subscribe
   public void onGameObjectDespawned(GameObjectDespawned despawned) {
      this.trackedObjects.remove(despawned.getGameObject());
      this.otherObjects.remove(despawned.getGameObject());
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   static {
      initConstants();
      idE = constants[2];
      idA = constants[1];
      idB = constants[3];
      idC = constants[4];
      idF = constants[5];
      idD = constants[0];
      trackedObjectIds = List.of(constants[6], constants[7], constants[8], constants[9], constants[10], constants[11]);
   }

   @Subscribe
   public void onNpcSpawned(NpcSpawned spawned) {
      NPC npc = spawned.getNpc();
      if (isEqual(npc.getId(), constants[1])) {
         this.trackedNpcs.add(npc);
      }

      if (isEqual(npc.getId(), constants[2])) {
         this.trackedNpcs.add(npc);
      }

   }

   @Subscribe
   public void onNpcDespawned(NpcDespawned despawned) {
      this.trackedNpcs.remove(despawned.getNpc());
   }

   public ObjectTracker() {
      this.trackedObjects = new HashSet<>();
      this.otherObjects = new HashSet<>();
      this.trackedNpcs = new HashSet<>();
   }

   private static void initConstants() {
      constants = new int[12];
      constants[0] = ~5120 & 48996;
      constants[1] = -(~26025 & 26543) & (~8 & 12269);
      constants[2] = ~20480 & 32223;
      constants[3] = ~517 & 12247;
      constants[4] = -(~2312 & 16235) & (~16404 & 32502);
      constants[5] = ~2056 & 48217;
      constants[6] = -(127 ^ 113) & (~17568 & 63151);
      constants[7] = ~484 & 45055;
      constants[8] = -(~6210 & 24011) & (~2129 & 65501);
      constants[9] = ~2424 & 47997;
      constants[10] = -(~513 & 17107) & (~2056 & 64223);
      constants[11] = -(~31504 & 32633) & (~18448 & 65151);
   }

   public Set<GameObject> getOtherObjects() {
      return this.otherObjects;
   }

   private static boolean isEqual(int left, int right) {
      return left == right;
   }
}

package rennovel.tasks;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class NpcTracker {
   private final List<NPC> npcs;
   private static int[] constants;
   public static final int npcId;

   public NpcTracker() {
      this.npcs = new ArrayList<>();
   }

   @Subscribe
   public void onNpcSpawned(NpcSpawned spawned) {
      NPC npc = spawned.getNpc();
      if (isEqual(npc.getId(), constants[0])) {
         this.npcs.add(npc);
      }

   }

   @Subscribe
   public void onNpcDespawned(NpcDespawned despawned) {
      NPC npc = despawned.getNpc();
      if (isEqual(npc.getId(), constants[0])) {
         this.npcs.remove(npc);
      }

   }

   public List<NPC> getNpcs() {
      return this.npcs;
   }

   public void reset() {
      this.npcs.clear();
   }

   static {
      initConstants();
      npcId = constants[0];
   }

   private static void initConstants() {
      constants = new int[1];
      constants[0] = 32559 & ~20776;
   }

   private static boolean isEqual(int left, int right) {
      return left == right;
   }
}

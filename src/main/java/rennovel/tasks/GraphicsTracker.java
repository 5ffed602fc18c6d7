package rennovel.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@Singleton
public class GraphicsTracker {
   private final Map<WorldPoint, GraphicsObject> graphicsAt;
   private final Map<WorldPoint, Integer> tickSeen;
   private final List<GraphicsObject> graphics;
   private static int[] constants;
   private final Map<WorldPoint, GraphicsObject> spawnGraphics;
   private int counter;
   private static final int spawnId;
   private static final int activeId;

   public void reset() {
      this.counter = constants[0];
      this.graphics.clear();
      this.tickSeen.clear();
      this.graphicsAt.clear();
      this.spawnGraphics.clear();
   }

   public Map<WorldPoint, GraphicsObject> getGraphicsAt() {
      return this.graphicsAt;
   }

   public Map<WorldPoint, Integer> getTickSeen() {
      return this.tickSeen;
   }

   private static boolean isGreater(int left, int right) {
      return left > right;
   }

   static {
      initConstants();
      spawnId = constants[5];
      activeId = constants[6];
   }

   @Subscribe
   public void onGameStateChanged(GameStateChanged changed) {
      this.tickSeen.clear();
      this.spawnGraphics.clear();
   }

   private static boolean isEqual(int left, int right) {
      return left == right;
   }

   private static boolean isNotEqual(int left, int right) {
      return left != right;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static void initConstants() {
      constants = new int[9];
      constants[0] = (5 + 86 - 79 + 150 ^ 127 + 30 - 25 + 11) & (161 ^ 166 ^ (60 ^ 22) ^ -" ".length());
      constants[1] = ~2 & 2222;
      constants[2] = ~21010 & 23231;
      constants[3] = ~25152 & 27374;
      constants[4] = ~30272 & 32495;
      constants[5] = ~31296 & 32742;
      constants[6] = -(~10 & 13855) & (~288 & 16383);
      constants[7] = -(201 ^ 192) & (~6688 & 16381);
      constants[8] = 52 ^ 60;
   }

   @Subscribe
   public void onGraphicsObjectCreated(GraphicsObjectCreated created) {
      GraphicsObject graphicsObject = created.getGraphicsObject();
      int id = graphicsObject.getId();
      if (!isNotEqual(id, constants[1]) || !isNotEqual(id, constants[2]) || !isNotEqual(id, constants[3]) || isEqual(id, constants[4])) {
         this.graphics.add(graphicsObject);
      }

      if (isEqual(id, constants[5])) {
         WorldPoint point = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());
         this.tickSeen.put(point, Static.getClient().getTickCount());
         this.spawnGraphics.put(point, graphicsObject);
      } else if (isEqual(id, constants[6])) {
         WorldPoint point = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());
         this.graphicsAt.put(point, graphicsObject);
      }

   }

   @Subscribe
   public void onAnimationChanged(AnimationChanged changed) {
      Actor actor = changed.getActor();
      if (isNonZero(actor instanceof Player ? 1 : 0)) {
         return;
      } else if (isEqual(actor.getAnimation(), constants[7])) {
         return;
      } else {
         this.graphics.clear();
      }
   }

   @Subscribe
   public void onGameTick(GameTick tick) {
      Iterator<WorldPoint> iterator = this.tickSeen.keySet().iterator();

      while(isNonZero(iterator.hasNext() ? 1 : 0)) {
         WorldPoint point = iterator.next();
         if (isGreater(Static.getClient().getTickCount() - this.tickSeen.get(point), constants[8])) {
            iterator.remove();
            this.spawnGraphics.remove(point);
         }
      }

   }

   public GraphicsTracker() {
      this.tickSeen = new HashMap<>();
      this.graphics = new ArrayList<>();
      this.graphicsAt = new HashMap<>();
      this.spawnGraphics = new HashMap<>();
      this.counter = constants[0];
   }

   public List<GraphicsObject> getGraphics() {
      return this.graphics;
   }

   public Map<WorldPoint, GraphicsObject> getSpawnGraphics() {
      return this.spawnGraphics;
   }
}

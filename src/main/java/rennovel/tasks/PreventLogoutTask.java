package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.awt.event.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import net.runelite.api.Client;

@TaskDesc(
   name = "Preventing Logout"
)
public class PreventLogoutTask extends Task {
   private static int[] intConstants = new int[7];

   static {
      initConstants();
   }

   @Inject
   private Client client;
   private long idleThreshold;

   public boolean run() {
      if (isTrue(this.isIdle() ? 1 : 0)) {
         this.idleThreshold = this.randomDelay();
         ExecutorService executor = Executors.newSingleThreadExecutor();
         executor.submit(this::pressKeys);
         executor.shutdown();
         return intConstants[0] != 0;
      } else {
         return intConstants[1] != 0;
      }
   }

   private static void initConstants() {
      intConstants[0] = " ".length();
      intConstants[1] = (0x92 ^ 0xa4) & ~(0x94 ^ 0xa2);
      intConstants[2] = ~0x4824 & 0x49b5;
      intConstants[3] = -(~0xe8 & 0x79ed) & (~0x33 & 0x7d37);
      intConstants[4] = 8;
      intConstants[5] = -(~0x5d6 & 0x77ff) & (~0x44 & 0x73fe);
      intConstants[6] = -(~0xfa9 & 0x3fab) & (~0x4a6e & 0x7bff);
   }

   private static boolean isTrue(int value) {
      return value != 0;
   }

   private static int compareLong(long first, long second) {
      return first < second ? -1 : (first == second ? 0 : 1);
   }

   private long randomDelay() {
      return (long)this.clampDelay(Math.round(ThreadLocalRandom.current().nextGaussian() * 8000.0D));
   }

   private double clampDelay(double d) {
      return Math.max(1.0D, Math.min(13000.0D, d));
   }

   private boolean isIdle() {
      int idleTicks = this.client.getKeyboardIdleTicks();
      if (isLessThan(this.client.getMouseIdleTicks(), idleTicks)) {
         idleTicks = this.client.getMouseIdleTicks();
      }

      int idle;
      if (isNonNegative(compareLong(idleTicks, this.idleThreshold))) {
         idle = intConstants[0];
         return (idle & 1) != 0;
      } else {
         idle = intConstants[1];
         return (idle & 1) != 0;
      }
   }

   // Dispatches a synthetic key press, release and type to the canvas to reset the idle timer.
   private void pressKeys() {
      KeyEvent pressedEvent = new KeyEvent(this.client.getCanvas(), intConstants[2], System.currentTimeMillis(), intConstants[3], intConstants[4]);
      this.client.getCanvas().dispatchEvent(pressedEvent);
      KeyEvent releasedEvent = new KeyEvent(this.client.getCanvas(), intConstants[5], System.currentTimeMillis(), intConstants[1], intConstants[4]);
      this.client.getCanvas().dispatchEvent(releasedEvent);
      KeyEvent typedEvent = new KeyEvent(this.client.getCanvas(), intConstants[6], System.currentTimeMillis(), intConstants[1], KeyEvent.VK_UNDEFINED, (char) intConstants[4]);
      this.client.getCanvas().dispatchEvent(typedEvent);
   }

   private static boolean isNonNegative(int value) {
      return value >= 0;
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
   name = "Hopping to different world",
   priority = 1000,
   blocking = true,
   register = true
)
public class HopWorldTask extends ConfiguredTask {
   private static String[] schedule;
   private static int[] watcher;
   private World lastWorld;

   @Inject
   protected HopWorldTask(Client client, TOAConfig config) {
      super(client, config);
   }

   private World pickWorld(World currentWorld) {
      String worldsSetting = this.config.worldsHopping();
      if (0 == (worldsSetting.isEmpty() ? 1 : 0)) {
         String[] favoriteWorlds = worldsSetting.split(schedule[watcher[9]]);
         return Worlds.getRandom((w) -> {
            return w.getId() != currentWorld.getId() && Stream.of(favoriteWorlds).anyMatch((id) -> String.valueOf(w.getId()).equals(id));
         });
      } else {
         // Progressively relax the filter until some world matches
         World w = Worlds.getRandom((world) -> {
            return world.getId() != currentWorld.getId() && world.isNormal() && world.isMembers() && Objects.equals(world.getLocation(), currentWorld.getLocation()) && world.getPlayerCount() < watcher[10];
         });
         if (null == w) {
            w = Worlds.getRandom((world) -> {
               return world.getId() != currentWorld.getId() && world.isNormal() && world.isMembers() && Objects.equals(world.getLocation(), currentWorld.getLocation());
            });
            if (null == w) {
               w = Worlds.getRandom((world) -> {
                  return world.getId() != currentWorld.getId() && world.isNormal();
               });
            }
         }

         return w;
      }
   }

   @Override
   public boolean execute() {
      if (0 != (this.config.disableHopping() ? 1 : 0)) {
         return watcher[0] != 0;
      } else if (this.notSame(Game.getState(), GameState.LOGGED_IN)) {
         return watcher[0] != 0;
      } else if (0 != (Widgets.isVisible(Widgets.get(watcher[1], watcher[2])) ? 1 : 0)) {
         return watcher[0] != 0;
      } else if (0 != (Widgets.isVisible(client.getWidget(watcher[3])) ? 1 : 0)) {
         return watcher[0] != 0;
      } else if (0 != (Bank.isOpen() ? 1 : 0)) {
         return watcher[0] != 0;
      } else if (0 == (this.config.loadout().selected(BankLoadout.class).needsToBank() ? 1 : 0)) {
         this.lastWorld = Worlds.getCurrentWorld();
         return watcher[0] != 0;
      } else {
         Log.info(schedule[watcher[0]]);
         World currentWorld = Worlds.getCurrentWorld();
         if (null == currentWorld) {
            Log.info(schedule[watcher[4]]);
            return watcher[4] != 0;
         } else if (this.isNotNull(this.lastWorld) && currentWorld.getId() != this.lastWorld.getId()) {
            Log.info(schedule[watcher[5]]);
            return watcher[0] != 0;
         } else {
            World world = this.pickWorld(currentWorld);
            if (null == world) {
               Log.info(schedule[watcher[2]]);
               return watcher[4] != 0;
            } else if (0 == (Worlds.isHopperOpen() ? 1 : 0)) {
               Log.info(schedule[watcher[6]]);
               Worlds.openHopper();
               return watcher[4] != 0;
            } else {
               sleep(watcher[7]);
               this.lastWorld = currentWorld;
               Worlds.hopTo(world);
               Log.info(schedule[watcher[8]]);
               return watcher[4] != 0;
            }
         }
      }
   }

   private static boolean notSame(Object a, Object b) {
      return a != b;
   }

   private static void initSchedule() {
      schedule = new String[watcher[11]];
      schedule[watcher[0]] = decryptDesKeyed("", "");
      schedule[watcher[4]] = decryptDesKeyed("", "");
      schedule[watcher[5]] = decryptDigestKeyed("", "");
      schedule[watcher[2]] = decryptDesKeyed("", "");
      schedule[watcher[6]] = decodeXor("", "");
      schedule[watcher[8]] = decryptDesKeyed("", "");
      schedule[watcher[9]] = decodeXor("", "");
   }

   private static boolean isNotNull(Object o) {
      return o != null;
   }

   // Base64-decodes the input, then XORs it with the repeating key
   private static String decodeXor(String encodedData, String masterKey) {
      encodedData = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder currentDatakey = new StringBuilder();
      char[] mixDatas = masterKey.toCharArray();
      int dancDataId = 0;

      for(char targetServer : encodedData.toCharArray()) {
         currentDatakey.append((char)(targetServer ^ mixDatas[dancDataId % mixDatas.length]));
         ++dancDataId;
      }

      return String.valueOf(currentDatakey);
   }

   private static String decryptDesKeyed(String val, String randomKey) {
      try {
         MessageDigest appEvent = MessageDigest.getInstance("");
         byte[] binaryKey = appEvent.digest(randomKey.getBytes(StandardCharsets.UTF_8));
         byte[] keyBytes = Arrays.copyOf(binaryKey, watcher[12]);
         SecretKeySpec futureKey = new SecretKeySpec(keyBytes, "DES");
         Cipher currentTask = Cipher.getInstance("DES");
         currentTask.init("  ".length(), futureKey);
         byte[] valEnc = Base64.getDecoder().decode(val.getBytes(StandardCharsets.UTF_8));
         byte[] dataDecrypted = currentTask.doFinal(valEnc);
         return new String(dataDecrypted, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initWatcher() {
      watcher = new int[13];
      watcher[0] = 0;
      watcher[1] = ~0x2d81 & 12251;
      watcher[2] = "   ".length();
      watcher[3] = 50593856;
      watcher[4] = " ".length();
      watcher[5] = "  ".length();
      watcher[6] = 4;
      watcher[7] = 40;
      watcher[8] = 5;
      watcher[9] = 6;
      watcher[10] = -(~0x241 & 28613) & (~0x24 & 28671);
      watcher[11] = 7;
      watcher[12] = 8;
   }

   // Uses the whole digest as the key
   private static String decryptDigestKeyed(String val, String randomKey) {
      try {
         MessageDigest appEvent = MessageDigest.getInstance("");
         byte[] keyBytes = appEvent.digest(randomKey.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec futureKey = new SecretKeySpec(keyBytes, "");
         Cipher currentTask = Cipher.getInstance("");
         currentTask.init("  ".length(), futureKey);
         byte[] valEnc = Base64.getDecoder().decode(val.getBytes(StandardCharsets.UTF_8));
         byte[] dataDecrypted = currentTask.doFinal(valEnc);
         return new String(dataDecrypted, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   static {
      initWatcher();
      initSchedule();
   }
}

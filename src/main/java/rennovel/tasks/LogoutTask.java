package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.Squire;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(
   name = "Logging out and stopping",
   priority = 2147483647,
   blocking = true,
   register = true
)
public class LogoutTask extends ConfiguredTask {
   private static String[] encodedStrings;
   private boolean stopRequested;
   private static int[] constants;

   static {
      initConstants();
      initStrings();
   }

   private static void initStrings() {
      encodedStrings = new String[constants[1]];
      encodedStrings[constants[0]] = decryptString("R9TeSvNnCJHC2gKWfGPszQ==", "pmEHl");
   }

   @Inject
   protected LogoutTask(Client client, TOAConfig config) {
      super(client, config);
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static void initConstants() {
      constants = new int[3];
      constants[0] = (66 ^ 80) & ~(103 ^ 117);
      constants[1] = " ".length();
      constants[2] = "  ".length();
   }

   private static String decryptString(String encrypted, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
         Cipher cipher = Cipher.getInstance("Blowfish");
         cipher.init(constants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Subscribe
   public void onChatMessage(ChatMessage message) {
      if (isNonZero(message.getMessage().contains(encodedStrings[constants[0]]) ? 1 : 0)) {
         this.stopRequested = constants[1] != 0;
      }

   }

   @Override
   public boolean execute() {
      if (isZero(this.stopRequested ? 1 : 0)) {
         return constants[0] != 0;
      } else {
         Squire.stop();
         plugin.forceStop();
         return constants[1] != 0;
      }
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }
}

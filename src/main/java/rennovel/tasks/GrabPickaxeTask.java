package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
   name = "Grabbing Pickaxe",
   priority = 100,
   blocking = true
)
public class GrabPickaxeTask extends AbstractSquireTask {

   private static int[] intConstants;
   private static String[] strConstants;

   static {
      initIntConstants();
      initStrings3();
   }

   @Override
   public boolean execute() {
      if (isZero(Vars.getBit(intConstants[0]))) {
         return intConstants[1] != 0;
      } else {
         TileObject nearest = TileObjects.getNearest(o -> {
            boolean b;
            if (isEqual(o.getId(), intConstants[9]) && isNonZero(Reachable.isInteractable(o) ? 1 : 0)) {
               b = intConstants[3] != 0;
               return (b & true) != false;
            } else {
               b = intConstants[1] != 0;
               return (b & true) != false;
            }
         });
         if (isNull(nearest)) {
            return intConstants[1] != 0;
         } else {
            if (isNonZero(Inventory.isFull() ? 1 : 0)) {
               int interacted = intConstants[1];
               List<Item> candidates = Inventory.getAll(i -> {
                  String firstAction = strConstants[intConstants[7]];
                  boolean matches;
                  if (isNonZero(i.hasAction(action -> firstAction.equals(action)) ? 1 : 0)) {
                     String secondAction = strConstants[intConstants[8]];
                     if (isNonZero(i.hasAction(action -> secondAction.equals(action)) ? 1 : 0)) {
                        matches = intConstants[3] != 0;
                        return (matches & true) != false;
                     }
                  }

                  matches = intConstants[1] != 0;
                  return (matches & true) != false;
               });
               boolean result;
               int index;
               if (isZero(candidates.isEmpty() ? 1 : 0)) {
                  for (index = intConstants[1]; isLessThan(index, Math.min(intConstants[2], candidates.size() - intConstants[3])); ++index) {
                     candidates.get(index).interact(strConstants[intConstants[1]]);
                     interacted = intConstants[3];
                     Log.info(strConstants[intConstants[3]], new Object[]{candidates.get(index).getName()});
                  }
               }

               if (isNonZero(interacted)) {
                  result = intConstants[3] != 0;
                  return (result & true) != false;
               }

               List<Item> fallbackCandidates = Inventory.getAll(i -> {
                  String firstAction = strConstants[intConstants[5]];
                  boolean matches;
                  if (isNonZero(i.hasAction(action -> firstAction.equals(action)) ? 1 : 0)) {
                     String secondAction = strConstants[intConstants[6]];
                     if (isNonZero(i.hasAction(action -> secondAction.equals(action)) ? 1 : 0)) {
                        matches = intConstants[3] != 0;
                        return (matches & true) != false;
                     }
                  }

                  matches = intConstants[1] != 0;
                  return (matches & true) != false;
               });
               if (isZero(fallbackCandidates.isEmpty() ? 1 : 0)) {
                  for (index = intConstants[1]; isLessThan(index, Math.min(intConstants[2], fallbackCandidates.size() - intConstants[3])); ++index) {
                     fallbackCandidates.get(index).interact(strConstants[intConstants[4]]);
                  }

                  result = intConstants[3] != 0;
                  return (result & true) != false;
               }
            }

            nearest.interact(strConstants[intConstants[2]]);
            boolean done = intConstants[3] != 0;
            return (done & true) != false;
         }
      }
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   private static boolean isEqual(int left, int right) {
      return left == right;
   }

   // Base64-decodes the input and XORs it with the repeating key.
   private static String decodeXor(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = intConstants[1];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = intConstants[1];

      while (isLessThan(index, length)) {
         char c = chars[index];
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
         ++index;
      }

      return String.valueOf(builder);
   }

   // Decrypts a Base64 string with a DES key derived from the hashed passphrase.
   private static String decryptDes(String encrypted, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intConstants[4], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // Decrypts a Base64 string with a key taken from the hashed passphrase.
   private static String decryptCipher(String encrypted, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[4], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStrings3() {
      strConstants = new String[intConstants[10]];
      strConstants[intConstants[1]] = decryptDes("", "");
      strConstants[intConstants[3]] = decryptCipher("", "");
      strConstants[intConstants[4]] = decryptDes("", "");
      strConstants[intConstants[2]] = decryptDes("", "");
      strConstants[intConstants[5]] = decodeXor("", "");
      strConstants[intConstants[6]] = decryptCipher("", "");
      strConstants[intConstants[7]] = decodeXor("", "");
      strConstants[intConstants[8]] = decodeXor("", "");
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   @Inject
   protected GrabPickaxeTask(Client client, RaidContext context, TOAConfig config) {
      super(client, context, config);
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static void initIntConstants() {
      intConstants = new int[11];
      intConstants[0] = -(~0x2ca0 & 0x2eb7) & (~0x101 & 0x3b7f);
      intConstants[1] = (0x64 ^ 0x52) & ~(0x47 ^ 0x71);
      intConstants[2] = 3;
      intConstants[3] = 1;
      intConstants[4] = 2;
      intConstants[5] = 4;
      intConstants[6] = 5;
      intConstants[7] = 6;
      intConstants[8] = 7;
      intConstants[9] = -(~0x35aa & 0x3fae) & (~0x4040 & 0xfbdf);
      intConstants[10] = 8;
   }
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
      name = "Entering TOA"
)
public class EnterToaTask extends ConfiguredTask {
   private static String[] dictionary;
   private static int[] field;
   private static final int entranceId;
   @Inject
   protected SquireRennoVel rennoVel;

   @Inject
   protected EnterToaTask(Client client, TOAConfig config) {
      super(client, config);
   }

   @Override
   public boolean execute() {
      TileObject ent = TileObjects.getNearest(new int[]{entranceId});
      if (null == ent) {
         return false;
      } else if (this.config.loadout().selected(BankLoadout.class).needsToBank()) {
         return false;
      } else if (0 == (Tabs.isOpen(Tab.INVENTORY) ? 1 : 0)) {
         Tabs.open(Tab.INVENTORY);
         return " ".length() != 0;
      } else if (Magic.getCurrentSpellBook() != SpellBook.ANCIENT) {
         Log.info(dictionary[field[1]]);
         this.rennoVel.forceStop();
         return false;
      } else if (0 != (Dialog.canContinue() ? 1 : 0)) {
         Dialog.continueSpace();
         return " ".length() != 0;
      } else if (0 != (Dialog.isViewingOptions() ? 1 : 0)) {
         Dialog.chooseOption(new String[]{dictionary[" ".length()]});
         return " ".length() != 0;
      } else {
         ent.interact(dictionary[2]);
         return " ".length() != 0;
      }
   }

   // Base64-decodes the input, then XORs it with the repeating key
   private static String decodeXor(String input, String key) {
      input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decrypted = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIdx = 0;

      for(char decryptedChar : input.toCharArray()) {
         decrypted.append((char)(decryptedChar ^ keyChars[keyIdx % keyChars.length]));
         keyIdx++;
      }

      return String.valueOf(decrypted);
   }

   private static String decryptDes(String encryptedData, String secret) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         byte[] key = digest.digest(secret.getBytes(StandardCharsets.UTF_8));
         byte[] desKeyBytes = Arrays.copyOf(key, field[5]);
         SecretKeySpec desKey = new SecretKeySpec(desKeyBytes, "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init("  ".length(), desKey);
         byte[] encryptedBytes = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
         byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
         return new String(decryptedBytes, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   static {
      initField();
      initDictionary();
      entranceId = field[2];
   }

   private static void initDictionary() {
      dictionary = new String[field[4]];
      dictionary[field[1]] = decryptDes("", "");
      dictionary[field[0]] = decodeXor("", "");
      dictionary[field[3]] = decodeXor("", "");
   }

   private static void initField() {
      field = new int[6];
      field[0] = " ".length();
      field[1] = 0;
      field[2] = 46089;
      field[3] = "  ".length();
      field[4] = "   ".length();
      field[5] = 8;
   }
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Attacking Baboons", priority = 10, blocking = true, register = true)
public class BabaAttackTask extends BabaTask
{

    @Inject
    protected BabaAttackTask(Client client, RaidContext context, TOAConfig configStore)
    {
        super(client, context, configStore);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
    {
        return config.babaBaboonAttackStyle();
    }

		@Override
		@Subscribe
		public void onChatMessage(final ChatMessage e)
		{
			if (isTrue(e.getMessage().contains(strings[s[2]]) ? 1 : 0)) {
				sleep(s[3]);
			}
		}

		@Override
    public boolean isActive()
    {
        if(isTrue(config.redX() ? 1 : 0)) return s[0] != 0;

        final NPC baboon = NPCs.getNearest(npc ->
						isTrue(npc.getName().equals(strings[s[5]]) ? 1 : 0) &&
								isZero(npc.isDead() ? 1 : 0));

        if(isNull(baboon))
        {
            return s[0] != 0;
        }

        final NPC babaMage = NPCs.getNearest(npc -> npc.getName().contains(strings[s[4]]));

        if(isNonNull(babaMage) && greaterThan(baboon.distanceTo(babaMage), s[1]))
        {
            return s[0] != 0;
        }

        equipGear();
        baboon.interact(strings[s[0]]);

        return s[2] != 0;
    }

    private static boolean isTrue(int booleanInt)
    {
        return booleanInt != 0;
    }

    private static boolean lessThan(int val1, int val2)
    {
        return val1 < val2;
    }

    private static boolean greaterThan(int val1, int val2)
    {
        return val1 > val2;
    }

    private static boolean isNull(Object obj)
    {
        return obj == null;
    }

    private static boolean isNonNull(Object obj)
    {
        return obj != null;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    // Decodes a string table entry with DES, keyed by the first 8 bytes of the password's digest
    private static String decryptDes(String encoded, String password)
    {
        try
        {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), s[1]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a string table entry with a cipher keyed by the full digest of the password
    private static String decryptWithDigestKey(String encoded, String password)
    {
        try
        {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string table entry and XORs it with the repeating key
    private static String decryptXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = s[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = s[0];
        while (lessThan(i, length))
        {
            char c = chars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(result);
    }

    /* CONSTANTS/GLOBAL FIELDS START */

    private static int[] s;
    private static String[] strings;

    static
    {
        initConstants();
        initStrings();
    }

    private static void initConstants()
    {
        s = new int[7];
        s[0] = 0;
        s[1] = 8;
        s[2] = 1;
        s[3] = 5;
        s[4] = 2;
        s[5] = 3;
        s[6] = 4;
    }

    private static void initStrings()
    {
        strings = new String[s[6]];
        strings[s[0]] = decryptDes("", "");
        strings[s[2]] = decryptXor("", "");
        strings[s[4]] = decryptDes("", "");
        strings[s[5]] = decryptWithDigestKey("", "");
    }

    /* CONSTANTS/GLOBAL FIELDS END */
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking restore", priority = 85)
public class DrinkRestoreTask extends BaseToaTask {
    private final LootTracker lootTracker;
    private static String[] strings;
    private static int[] numbers;

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNotPositive(int value) {
        return value <= 0;
    }

    private static boolean isAtMost(int first, int second) {
        return first <= second;
    }

    // Base64 input decrypted with a key that is the full digest of the key string
    private static String decryptWithHashKey(String encoded, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[3], key);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[numbers[6]];
        strings[numbers[1]] = decryptDes("", "");
        strings[numbers[2]] = decryptDes("", "");
        strings[numbers[3]] = decryptWithHashKey("", "");
        strings[numbers[0]] = decryptDes("", "");
    }

    public boolean run() {
        Skill[] skills = new Skill[numbers[0]];
        skills[numbers[1]] = Skill.STRENGTH;
        skills[numbers[2]] = Skill.MAGIC;
        skills[numbers[3]] = Skill.RANGED;
        int needsRestore = isAtMost(Skills.getBoostedLevel(Skill.PRAYER), numbers[4]) ? numbers[2] : numbers[1];
        int count = skills.length;
        int index = numbers[1];
        // A restore is also needed when any of these skills is drained below its real level
        while (isLess(index, count)) {
            Skill skill = skills[index];
            if (!isLess(client.getBoostedSkillLevel(skill), client.getRealSkillLevel(skill))) {
                ++index;
                continue;
            }
            needsRestore = numbers[2];
            break;
        }
        if (isZero(needsRestore)) {
            return numbers[1] != 0;
        }
        int result = isNotPositive(this.getTrackedVarp()) && !isNotNull(NPCs.getNearest(npc -> {
            String[] actions = new String[numbers[2]];
            actions[numbers[1]] = strings[numbers[0]];
            return npc.hasAction(actions);
        })) ? numbers[1] : numbers[2];
        if (isZero(result)) {
            return numbers[1] != 0;
        }
        if (isPositive(this.getTrackedVarp()) && isNotPositive(this.getTrackedVarbit())) {
            return numbers[1] != 0;
        }
        if (isPositive(Vars.getBit(numbers[5]))) {
            return numbers[1] != 0;
        }
        Item item = Inventory.getFirst(candidate -> {
            int selected;
            if (isZero(ItemIds.TEARS_OF_ELIDINIS.matches(candidate.getId()) ? 1 : 0) && isZero(candidate.getName().contains(strings[numbers[2]]) ? 1 : 0) && !isNonZero(candidate.getName().contains(strings[numbers[3]]) ? 1 : 0)) {
                selected = numbers[1];
            } else {
                selected = numbers[2];
            }
            return (selected & 1) != 0;
        });
        if (isNotNull(item) && isNonZero(this.lootTracker.isSupplyDelayOver() ? 1 : 0)) {
            item.interact(strings[numbers[1]]);
            this.lootTracker.recordDrinkTick();
            return numbers[2] != 0;
        }
        return numbers[1] != 0;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    @Inject
    protected DrinkRestoreTask(Client client, LootTracker lootTracker) {
        super(client);
        this.lootTracker = lootTracker;
    }

    static {
        initNumbers();
        initStrings();
    }

    // Base64 input decrypted with DES, keyed by a digest of the key string
    private static String decryptDes(String encoded, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), numbers[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], key);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initNumbers() {
        numbers = new int[8];
        numbers[0] = 3;
        numbers[1] = (95 ^ 89) & ~(130 ^ 132);
        numbers[2] = 1;
        numbers[3] = 2;
        numbers[4] = 144 ^ 132;
        numbers[5] = ~17698 & 32042;
        numbers[6] = 148 ^ 129 ^ (88 ^ 73);
        numbers[7] = 106 ^ 13 ^ (222 ^ 177);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }
}

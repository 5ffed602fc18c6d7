package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Running water", priority = 50, register = true)
public class RunningWaterTask extends BaseTask
{
    private Point targetPoint = new Point(40, 45);
    private static final int firstItemId;
    private static final int secondItemId;
    private static final int thirdItemId;
    private boolean waterFilled;
    // 0 until the player has reached the target point, then 1
    private int pathState;
    // Encoded constant tables, filled once in the static initializer
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
        firstItemId = RunningWaterTask.intConstants[9];
        secondItemId = RunningWaterTask.intConstants[10];
        thirdItemId = RunningWaterTask.intConstants[11];
    }

    private static void initStringConstants() {
        RunningWaterTask.stringConstants = new String[RunningWaterTask.intConstants[12]];
        RunningWaterTask.stringConstants[RunningWaterTask.intConstants[2]] = decryptAes("", "");
        RunningWaterTask.stringConstants[RunningWaterTask.intConstants[3]] = decodeXor("", "");
        RunningWaterTask.stringConstants[RunningWaterTask.intConstants[5]] = decodeXor("", "");
        RunningWaterTask.stringConstants[RunningWaterTask.intConstants[6]] = decryptDes("", "");
        RunningWaterTask.stringConstants[RunningWaterTask.intConstants[7]] = decryptDes("", "");
        RunningWaterTask.stringConstants[RunningWaterTask.intConstants[8]] = decryptAes("", "");
    }

    private static void initIntConstants() {
        (RunningWaterTask.intConstants = new int[14])[0] = (0x3D ^ 0x15);
        RunningWaterTask.intConstants[1] = (0x6 ^ 0x2B);
        RunningWaterTask.intConstants[2] = ((0x5C ^ 0x4A) & ~(0x98 ^ 0x8E));
        RunningWaterTask.intConstants[3] = " ".length();
        RunningWaterTask.intConstants[4] = (-(~0x1A1E & 0x1F3F) & (~0x1040 & 0x7FFF));
        RunningWaterTask.intConstants[5] = "  ".length();
        RunningWaterTask.intConstants[6] = "   ".length();
        RunningWaterTask.intConstants[7] = (0x63 ^ 0x67);
        RunningWaterTask.intConstants[8] = (0xEA ^ 0xA0 ^ (0x20 ^ 0x6F));
        RunningWaterTask.intConstants[9] = (~0x10A0 & 0x35FB);
        RunningWaterTask.intConstants[10] = (~0x4400 & 0xF567);
        RunningWaterTask.intConstants[11] = (-(~0x1622 & 0x5EA7) & (~0x200 & 0xFBDF));
        RunningWaterTask.intConstants[12] = (75 + 43 - 86 + 151 ^ 168 + 62 - 135 + 82);
        RunningWaterTask.intConstants[13] = (134 + 59 - 61 + 40 ^ 17 + 4 - -33 + 110);
    }

    @Override
    public boolean execute() {
        if (isZero(Inventory.contains(new int[] { RunningWaterTask.intConstants[4] }) ? 1 : RunningWaterTask.intConstants[2])) {
            this.pathState = RunningWaterTask.intConstants[2];
            return this.tryTakeItem();
        }
        final WorldPoint targetWorldPoint = this.toWorldPoint(this.targetPoint);
        if (isZero(targetWorldPoint.equals(Players.getLocal().getWorldLocation()) ? 1 : RunningWaterTask.intConstants[2]) && isZero(this.pathState)) {
            Log.info(RunningWaterTask.stringConstants[RunningWaterTask.intConstants[2]]);
            Movement.setDestination(targetWorldPoint);
            return RunningWaterTask.intConstants[3] != 0;
        }
        if (isNonZero(targetWorldPoint.equals(Players.getLocal().getWorldLocation()) ? 1 : RunningWaterTask.intConstants[2])) {
            this.pathState = RunningWaterTask.intConstants[3];
        }
        if (isZero(this.waterFilled ? 1 : RunningWaterTask.intConstants[2])) {
            return this.tryUseItemOnObject();
        }
        return this.tryUseItemOnNpc();
    }
    
    private boolean tryUseItemOnObject() {
        final TileObject waterObject = this.findWaterObject();
        if (isNull(waterObject)) {
            return RunningWaterTask.intConstants[2] != 0;
        }
        final Item container = Inventory.getFirst(new int[] { RunningWaterTask.intConstants[4] });
        if (isNull(container)) {
            return RunningWaterTask.intConstants[2] != 0;
        }
        container.useOn(waterObject);
        return RunningWaterTask.intConstants[3] != 0;
    }
    
    private boolean tryUseItemOnNpc() {
        final NPC palm = NPCs.getNearest(new int[] { this.getPhase() });
        if (isNull(palm)) {
            return RunningWaterTask.intConstants[2] != 0;
        }
        final Item container = Inventory.getFirst(new int[] { RunningWaterTask.intConstants[4] });
        if (isNull(container)) {
            return RunningWaterTask.intConstants[2] != 0;
        }
        container.useOn(palm);
        return RunningWaterTask.intConstants[3] != 0;
    }
    
    private boolean tryTakeItem() {
        final TileObject waterObject = this.findWaterObject();
        if (isNull(waterObject)) {
            return RunningWaterTask.intConstants[2] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : RunningWaterTask.intConstants[2])) {
            this.handleFullInventory();
            return RunningWaterTask.intConstants[3] != 0;
        }
        final TileItem groundContainer = TileItems.getNearest(new int[] { RunningWaterTask.intConstants[4] });
        if (isNotNull(groundContainer)) {
            groundContainer.interact(RunningWaterTask.stringConstants[RunningWaterTask.intConstants[6]]);
            return RunningWaterTask.intConstants[3] != 0;
        }
        return RunningWaterTask.intConstants[2] != 0;
    }
    
    private TileObject findWaterObject() {
        return TileObjects.getNearest(obj -> {
            int result;
            if (isNonZero(obj.getName().equals(RunningWaterTask.stringConstants[RunningWaterTask.intConstants[7]]) ? 1 : RunningWaterTask.intConstants[2])) {
                final String[] array = new String[RunningWaterTask.intConstants[3]];
                array[RunningWaterTask.intConstants[2]] = RunningWaterTask.stringConstants[RunningWaterTask.intConstants[8]];
                if (isNonZero(obj.hasAction(array) ? 1 : RunningWaterTask.intConstants[2])) {
                    result = RunningWaterTask.intConstants[3];
                    return (result & 1) != 0x0;
                }
            }
            result = RunningWaterTask.intConstants[2];
            return (result & 1) != 0x0;
        });
    }
    
    @Override
    @Subscribe
    public void onChatMessage(final ChatMessage event) {
        if (isNotEqual(event.getType(), ChatMessageType.GAMEMESSAGE)) {
            return;
        }
        final String message = event.getMessage();
        final boolean contains = message.contains(RunningWaterTask.stringConstants[RunningWaterTask.intConstants[3]]);
        if (isNonZero(contains ? 1 : RunningWaterTask.intConstants[2])) {
            this.waterFilled = (RunningWaterTask.intConstants[3] != 0);
        }
        else if (isNonZero(contains | message.contains(RunningWaterTask.stringConstants[RunningWaterTask.intConstants[5]]) ? 1 : RunningWaterTask.intConstants[2])) {
            this.waterFilled = (RunningWaterTask.intConstants[2] != 0);
        }
    }
    
    @Inject
    protected RunningWaterTask(final Client client, final RaidContext raid, final TOAConfig config) {
        super(client, raid, config);
        this.pathState = RunningWaterTask.intConstants[2];
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNotEqual(final Object o, final Object o2) {
        return o != o2;
    }

    // Base64 input, DES key taken from the first bytes of the hashed key string
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), RunningWaterTask.intConstants[13]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(RunningWaterTask.intConstants[5], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    // Base64 input, key is the full hash of the key string
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(RunningWaterTask.intConstants[5], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with the key characters, repeating the key
    private static String decodeXor(final String s, final String s2) {
        final String s3 = s2;
        final String s4 = s;
        String str = new String(Base64.getDecoder().decode(s4.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s3.toCharArray();
        int n = RunningWaterTask.intConstants[2];
        final char[] charArray2 = str.toCharArray();
        for (int length = charArray2.length, i = RunningWaterTask.intConstants[2]; isLessThan(i, length); ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        str = String.valueOf(sb);
        return str;
    }


}

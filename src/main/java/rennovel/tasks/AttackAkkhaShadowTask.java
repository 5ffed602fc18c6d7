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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Attacking Akkha Shadow", priority = 25, blocking = true)
public class AttackAkkhaShadowTask extends AkkhaRoomTask
{
    private static String[] targetNames;
    private static int[] constants;
    
    
    private static boolean lessOrEqual(final int a, final int b) {
        return a <= b;
    }
    
    private static boolean less(final int a, final int b) {
        return a < b;
    }
    
    private static String decryptDes(String encrypted, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), AttackAkkhaShadowTask.constants[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(AttackAkkhaShadowTask.constants[4], keySpec);
            encrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        return encrypted;
    }
    
    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
        return config.shadowAttackStyle();
    }
    
    private static boolean greaterOrEqual(final int a, final int b) {
        return a >= b;
    }
    
    private static boolean same(final Object o1, final Object o2) {
        return o1 == o2;
    }
    
    private static void initStrings() {
        AttackAkkhaShadowTask.targetNames = new String[AttackAkkhaShadowTask.constants[2]];
        AttackAkkhaShadowTask.targetNames[AttackAkkhaShadowTask.constants[0]] = decryptDes("", "");
        AttackAkkhaShadowTask.targetNames[AttackAkkhaShadowTask.constants[1]] = decodeXor("", "");
        AttackAkkhaShadowTask.targetNames[AttackAkkhaShadowTask.constants[4]] = decryptDes("", "");
    }
    
    // Base64-decodes the input, then XORs each character with the repeating key
    private static String decodeXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keys = key.toCharArray();
        int position = AttackAkkhaShadowTask.constants[0];
        for (final char c : encoded.toCharArray()) {
            builder.append((char)(c ^ keys[position % keys.length]));
            " ".length();
            ++position;
            if (" ".length() < ((0x2E ^ 0x72 ^ (0x53 ^ 0x48)) & (0x53 ^ 0x7F ^ (0x49 ^ 0x22) ^ -" ".length()))) {
                return null;
            }
        }
        return String.valueOf(builder);
    }
    
    private static boolean greater(final int a, final int b) {
        return a > b;
    }
    
    @Inject
    protected AttackAkkhaShadowTask(final Client client, final RaidContext raidContext, final TOAConfig config) {
        super(client, raidContext, config);
    }
    
    @Override
    public boolean execute() {
        if (!nonZero(this.isInCombat() ? 1 : 0)) {
            final WorldPoint point = this.toWorldPoint(new Point(32, 32));
            final String[] names = new String[AttackAkkhaShadowTask.constants[1]];
            names[AttackAkkhaShadowTask.constants[0]] = AttackAkkhaShadowTask.targetNames[AttackAkkhaShadowTask.constants[0]];
            final NPC npc = NPCs.getNearest(point, names);
            if (nonNull(npc) && !isZero(this.isTargetReachable(npc) ? 1 : 0)) {
                final Player me = Players.getLocal();
                if (same(me.getInteracting(), npc) && isZero(me.isMoving() ? 1 : 0)) {
                    if (greater(npc.distanceTo(me), AttackAkkhaShadowTask.constants[2])) {
                        this.walkTo(npc.getWorldLocation());
                        return AttackAkkhaShadowTask.constants[1] != 0;
                    }
                }
                this.equipGear();
                npc.interact(AttackAkkhaShadowTask.targetNames[AttackAkkhaShadowTask.constants[1]]);
                return AttackAkkhaShadowTask.constants[1] != 0;
            }
            return AttackAkkhaShadowTask.constants[0] != 0;
        }
        return AttackAkkhaShadowTask.constants[0] != 0;
    }
    
    private static void initConstants() {
        (AttackAkkhaShadowTask.constants = new int[8])[0] = ((0xDB ^ 0x85) & ~(0x72 ^ 0x2C));
        AttackAkkhaShadowTask.constants[1] = " ".length();
        AttackAkkhaShadowTask.constants[2] = "   ".length();
        AttackAkkhaShadowTask.constants[3] = (0x6AFB & ~0x60);
        AttackAkkhaShadowTask.constants[4] = "  ".length();
        AttackAkkhaShadowTask.constants[5] = (39 + 7 - 41 + 127 ^ 132 + 56 - 168 + 124);
        AttackAkkhaShadowTask.constants[6] = (0x71 ^ 0x21);
        AttackAkkhaShadowTask.constants[7] = (0x6F ^ 0x67);
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean nonZero(final int n) {
        return n != 0;
    }
    
    private static boolean nonNull(final Object n) {
        return n != null;
    }
    
    @Override
    public boolean isRoomActive() {
        if (nonZero(Inventory.contains(new int[] { AttackAkkhaShadowTask.constants[3] }) ? 1 : 0)) {
            return AttackAkkhaShadowTask.constants[1] != 0;
        }
        final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        return (nonNull(weapon) && nonZero(weapon.getName().contains(AttackAkkhaShadowTask.targetNames[AttackAkkhaShadowTask.constants[4]]) ? 1 : 0) && greaterOrEqual(Combat.getMissingHealth(), AttackAkkhaShadowTask.constants[5]) && !lessOrEqual(Combat.getSpecEnergy(), AttackAkkhaShadowTask.constants[6])) ? (AttackAkkhaShadowTask.constants[0] != 0) : (AttackAkkhaShadowTask.constants[1] != 0);
    }
    
    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecConfig() {
        return config.shadowAttackStyle();
    }
    
    static {
        initConstants();
        initStrings();
    }
}

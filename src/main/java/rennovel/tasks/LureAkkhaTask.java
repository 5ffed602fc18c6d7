package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Luring Akkha to Quadrant")
public class LureAkkhaTask extends AkkhaRoomTask
{
    private final SquireRennoVel rennoVel;
    private static int[] constants;
    private final SpawnTracker lureHelper;
    private static String[] names;
    
    private static boolean isNull(final Object o1) {
        return o1 == null;
    }
    
    private static boolean nonNull(final Object obj) {
        return obj != null;
    }
    
    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }
    
    private static void initConstants() {
        (LureAkkhaTask.constants = new int[7])[0] = (" ".length() & ~" ".length());
        LureAkkhaTask.constants[1] = (13 + 44 - -50 + 49 ^ 32 + 148 - 90 + 62);
        LureAkkhaTask.constants[2] = (157 + 10 - 144 + 139 ^ 167 + 41 - 67 + 27);
        LureAkkhaTask.constants[3] = " ".length();
        LureAkkhaTask.constants[4] = "   ".length();
        LureAkkhaTask.constants[5] = -" ".length();
        LureAkkhaTask.constants[6] = "  ".length();
    }
    
    private static String decryptBlowfish(String encrypted, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(LureAkkhaTask.constants[6], keySpec);
            encrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }
        return encrypted;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean greater(final int a, final int b) {
        return a > b;
    }
    
    @Override
    public boolean execute() {
        if (isNonZero(this.isInCombat() ? 1 : 0)) {
            return LureAkkhaTask.constants[0] != 0;
        }
        final List<NPC> shadows = this.getTrackedNpcs();
        final NPC selectedAkkha = this.getTrackedNpc();
        if (isNull(selectedAkkha)) {
            return LureAkkhaTask.constants[0] != 0;
        }
        if ((!isNonZero(this.isTargetReachable(selectedAkkha) ? 1 : 0) || notEqual(shadows.size(), LureAkkhaTask.constants[1])) && !isNonZero(this.isMoving() ? 1 : 0)) {
            final WorldPoint playerPos = Players.getLocal().getWorldLocation();
            // Pick the walkable nearby tile farthest from the nearest matching NPC
            final WorldPoint point = playerPos.createWorldArea(LureAkkhaTask.constants[2]).toWorldPointList().stream().filter(wp -> {
                final NPC npc = this.findNpcAt(wp);
                int keep;
                if (nonNull(npc) && greater(npc.distanceTo(wp), LureAkkhaTask.constants[2])) {
                    keep = (LureAkkhaTask.constants[3] != 0) ? 1 : 0;
                    "".length();
                    if (null != null) {
                        return ((46 + 27 - -36 + 55 ^ 74 + 111 - 37 + 3) & (0x5b ^ 0x2c ^ (0x5c ^ 0x18) ^ -" ".length()) & 1) != 0;
                    }
                }
                else {
                    keep = (LureAkkhaTask.constants[0] != 0) ? 1 : 0;
                }
                return keep != 0;
            }).filter(wp -> Reachable.isWalkable(wp.getWorldLocation())).max(Comparator.comparingDouble(wp -> wp.getWorldLocation().distanceToHypotenuse(this.findNpcAt(wp.getWorldLocation()).getWorldLocation()))).orElse(null);
            if (isNull(point)) {
                return LureAkkhaTask.constants[0] != 0;
            }
            final int minDistance = isNonZero(this.isTargetReachable(selectedAkkha) ? 1 : 0) ? LureAkkhaTask.constants[1] : LureAkkhaTask.constants[3];
            if (isNonZero(this.isTargetReachable(selectedAkkha) ? 1 : 0) && greater(selectedAkkha.distanceTo(playerPos), LureAkkhaTask.constants[4]) && isNonZero(config.keepBack() ? 1 : 0)) {
                Movement.setDestination(selectedAkkha.getWorldLocation());
                return LureAkkhaTask.constants[3] != 0;
            }
            if (less(playerPos.distanceTo(point.getWorldLocation()), minDistance)) {
                return LureAkkhaTask.constants[0] != 0;
            }
            if (isNonZero(this.lureHelper.isActive() ? 1 : 0) && isNonZero(shadows.stream().allMatch(x -> equal(x.getAnimation(), LureAkkhaTask.constants[5])) ? 1 : 0)) {
                return LureAkkhaTask.constants[3] != 0;
            }
            this.rennoVel.setPaused(LureAkkhaTask.constants[0] != 0);
            this.walkTo(point.getWorldLocation());
            return LureAkkhaTask.constants[3] != 0;
        }
        else {
            return LureAkkhaTask.constants[0] != 0;
        }
    }
    
    private static boolean equal(final int a, final int b) {
        return a == b;
    }
    
    private static boolean less(final int a, final int b) {
        return a < b;
    }
    
    private static void initNames() {
        LureAkkhaTask.names = new String[LureAkkhaTask.constants[3]];
        LureAkkhaTask.names[LureAkkhaTask.constants[0]] = decryptBlowfish("", "");
    }
    
    @Inject
    protected LureAkkhaTask(final Client client, final RaidContext raidContext, final TOAConfig config, final SpawnTracker lureHelper, final SquireRennoVel rennoVel) {
        super(client, raidContext, config);
        this.lureHelper = lureHelper;
        this.rennoVel = rennoVel;
    }
    
    private NPC findNpcAt(final WorldPoint wp) {
        final String[] names = new String[LureAkkhaTask.constants[3]];
        names[LureAkkhaTask.constants[0]] = LureAkkhaTask.names[LureAkkhaTask.constants[0]];
        return NPCs.getNearest(wp, names);
    }
    
    static {
        initConstants();
        initNames();
    }
}

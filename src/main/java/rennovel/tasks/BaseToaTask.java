package rennovel.tasks;

import com.google.inject.Inject;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class BaseToaTask extends Task {
    @Inject
    protected SquireRennoVel plugin;

    @Inject
    protected LocationTracker toaState;

    @Inject
    protected LootTracker actions;

    @Inject
    protected TOAConfig config;

    private static final int searchLimit;

    private static String[] decodedStrings;

    private static int[] constants;

    private static final int toaRegion, attackAnimation;
    private final Map<WorldPoint, WorldPoint> pathCache = new HashMap<>();

    static {

        initConstants();
        initStrings();
        searchLimit = constants[14];
                attackAnimation = constants[29];
                toaRegion = constants[17];
    }

    private static void initStrings() {

        decodedStrings = new String[constants[48]];

        decodedStrings[constants[0]] = decryptAes("","");
        decodedStrings[constants[1]] = decryptDes("","");
        decodedStrings[constants[8]] = decodeXor("","");
        decodedStrings[constants[27]] = decryptDes("","");
        decodedStrings[constants[23]] = decryptDes("","");
        decodedStrings[constants[5]] = decodeXor("","");
        decodedStrings[constants[30]] = decryptDes("","");
        decodedStrings[constants[31]] = decryptDes("","");
        decodedStrings[constants[32]] = decryptAes("","");
        decodedStrings[constants[34]] = decodeXor("","");
        decodedStrings[constants[33]] = decodeXor("","");
        decodedStrings[constants[35]] = decodeXor("","");
        decodedStrings[constants[36]] = decodeXor("","");
        decodedStrings[constants[37]] = decryptAes("","");
        decodedStrings[constants[38]] = decryptDes("","");
        decodedStrings[constants[39]] = decryptDes("","");
        decodedStrings[constants[40]] = decodeXor("","");
        decodedStrings[constants[41]] = decryptDes("","");
        decodedStrings[constants[42]] = decryptAes("","");
        decodedStrings[constants[43]] = decodeXor("","");
        decodedStrings[constants[44]] = decodeXor("","");
        decodedStrings[constants[45]] = decodeXor("","");
        decodedStrings[constants[46]] = decryptAes("","");
        decodedStrings[constants[47]] = decodeXor("","");



    }

    // Base64-decodes the message, then XORs it with the repeating key
    private static String decodeXor(String message, String key) {

        message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];

        for (char character : message.toCharArray()) {

            char newChar = (char) (character ^ keyChars[keyIndex % keyChars.length]);
            decoded.append(newChar);
            keyIndex++;

        }

        return String.valueOf(decoded);
    }

    private static String decryptDes(String message, String key) {

        try {

            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[32]), "DES");
            String transformation = "DES";
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(constants[8], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return null;
    }

    private static String decryptAes(String message, String key) {

        try {

            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            String transformation = "";
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(constants[8], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {

            e.printStackTrace();

        }
        return null;
    }

    private static void initConstants() {

        constants = new int[49];

        constants[0] = (53 + 107 - 145 + 120 ^ 47 + 68 - 13 + 82) & (0x73 ^ 0x7a ^ (0x8f ^ 0xb9) ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = -(~0x1834 & 0x5935) & (~0x280c & 0x6f9f);
        constants[3] = -(~0x1350 & 0x7375) & (~0x808 & 0x7fff);
        constants[4] = -(~0xc3c & 0xeff) & (~0x4000 & 0x7adb);
        constants[5] = 0x46 ^ 0x71 ^ (0x3d ^ 0xf);
        constants[6] = 0x86 ^ 0xb5;
        constants[7] = 0x4d ^ 0x53;
        constants[8] = "  ".length();
        constants[9] = ~0x20 & 0x6aed;
        constants[10] = -(~0x6886 & 0x7d97) & (~0x24 & 0x7fff);
        constants[11] = -(~0x153d & 0x3fff) & (~0x1400 & 0x3fed);
        constants[12] = ~0x5e00 & 0x5f77;
        constants[13] = -(~0x41e5 & 0x7df7) & (~0x4100 & 0x7fff);
        constants[14] = -(~0x398c & 0x7f8d) & (~0x3808 & 0x7ffc);
        constants[15] = ~0x7805 & 0x7bed;
        constants[16] = -(~0x23a & 0x177f) & (~0 & 0x7fdf);
        constants[17] = -(~0x370c & 0x7fad) & (~0xe & 0x7ffe);
        constants[18] = -(~0x10e & 0x43af) & (~5 & 0x7ff7);
        constants[19] = -(~0x3125 & 0x37a7) & (~4 & 0x3fd7);
        constants[20] = ~0x885 & 0x3fd7;
        constants[21] = ~7 & 0x3d57;
        constants[22] = ~0x408f & 0x7bdf;
        constants[23] = 0x75 ^ 0x71;
        constants[24] = -" ".length() & (~0x4204 & 0x6ff5);
        constants[25] = -(~0xd0c & 0x1f0e) & (~0 & 0x3ff3);
        constants[26] = -(~0x28ae & 0x6aaf) & (~0x100c & 0x7fff);
        constants[27] = "   ".length();
        constants[28] = ~0x1202 & 0x3ff6;
        constants[29] = ~0x1a08 & 0x3fdd;
        constants[30] = 0xea ^ 0xb4 ^ (0x17 ^ 0x4f);
        constants[31] = 191 + 16 - 22 + 7 ^ 62 + 87 - 105 + 155;
        constants[32] = 115 + 142 - 158 + 65 ^ 37 + 72 - 18 + 81;
        constants[33] = 0x11 ^ 0x47 ^ (3 ^ 0x5f);
        constants[34] = 0x94 ^ 0x9d;
        constants[35] = 0x5d ^ 0x37 ^ (0xf8 ^ 0x99);
        constants[36] = 0xce ^ 0xaf ^ (0xfe ^ 0x93);
        constants[37] = 0x53 ^ 0x6a ^ (0x29 ^ 0x1d);
        constants[38] = 0x10 ^ 0x1e;
        constants[39] = 0xb7 ^ 0x9d ^ (0x5c ^ 0x79);
        constants[40] = 0x85 ^ 0x95;
        constants[41] = 0x29 ^ 0x38;
        constants[42] = 0xfb ^ 0x83 ^ (0x61 ^ 0xb);
        constants[43] = 0x52 ^ 0x67 ^ (0x9a ^ 0xbc);
        constants[44] = 0x85 ^ 0x91;
        constants[45] = 0x3f ^ 0x2a;
        constants[46] = 0x64 ^ 0x72;
        constants[47] = 0x61 ^ 0x76;
        constants[48] = 0x84 ^ 0x9c;

    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean notEqual(int a, int b) {
        return a != b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }


    protected void dropItems(Predicate<Item> predicate) {
        Item item = Inventory.getAll(i -> i.hasAction(decodedStrings[constants[43]]) && i.getName().contains(decodedStrings[constants[44]])).stream()
                .filter(predicate)
                .filter(i -> i.hasAction(decodedStrings[constants[42]]))
                .min(Comparator.comparingInt(i -> Prices.getItemPrice(i.getId())))
                .orElse(null);

        if (isNull(item)) {

            Log.info(decodedStrings[constants[35]]);
            return;

        }

        item.interact(decodedStrings[constants[36]]);
    }

    protected void handleFullInventory() {
        Item item = Inventory.getAll(i -> i.hasAction(decodedStrings[constants[40]]) && i.getName().contains(decodedStrings[constants[41]])).stream()
                .filter(i -> i.hasAction(decodedStrings[constants[39]]))
                .min(Comparator.comparingInt(i -> Prices.getItemPrice(i.getId())))
                .orElse(null);

        if (isNull(item)) {

            Log.info(decodedStrings[constants[37]]);
            return;

        }

        item.interact(decodedStrings[constants[38]]);
    }

    protected BaseToaTask(Client client) {
        this.client = client;
    }

    protected final Client client;


    // Supplies are taken only while no shared delay is running
    protected boolean canWithdraw() {
        return getDelay() <= 0;
    }

    public boolean isOnBossSide() {
        return isInRegion(constants[21]) || isInRegion(constants[22]);
    }

    public boolean isInToaRegion() {
        return isInRegion(constants[17]);
    }

    public boolean isInRegion(int region) {
        for (int regionId : client.getMapRegions()) {

            if (isEqual(regionId, region)) {
                return constants[1] != 0;
            }

        }

        return constants[0] != 0;
    }

    public boolean hasNpc() {
        return isNotNull(getNearestNpc());
    }

    public boolean isNpcAnimating() {
        NPC npc = getNearestNpc();
        return isNotNull(npc) && isEqual(npc.getAnimation(), constants[29]);
    }

    public NPC getNearestNpc() {
        return NPCs.getNearest(constants[24], constants[25], constants[26], constants[28]);
    }

    public int getTrackedVarbit() {
        return Vars.getBit(constants[3]);
    }

    public int getTrackedVarp() {
        return Vars.getVarp(constants[2]);
    }

    public static WorldPoint toLocalWorldPoint(RegionPoint regionPoint) {
        Client client = Static.getClient();
        WorldPoint player = Players.getLocal().getWorldLocation();

        return WorldPoint.toLocalInstance(client, regionPoint.toWorld()).stream()
                .min(Comparator.comparingInt(wp -> wp.distanceTo2D(player)))
                .orElse(null);
    }

    public boolean isInRaidRoom() {
        if (isZero(Static.getClient().isInInstancedRegion() ? constants[1] : constants[0])) {
            pathCache.clear();
            return constants[0] != 0;
        }

        return (isZero(isInToaRegion() ? constants[1] : constants[0])
                && isZero(isInRegion(constants[18]) ? constants[1] : constants[0])
                && isZero(isInRegion(constants[19]) ? constants[1] : constants[0])
                && isZero(isInRegion(constants[20]) ? constants[1] : constants[0])) ? constants[1] != 0 : constants[0] != 0;
    }

    public boolean isVarbitSet() {
        return ((isPositive(Vars.getBit(constants[4])) ? constants[1] : constants[0]) & 1) != 0;
    }

    public void walkTo(WorldPoint location, Predicate<WorldPoint> filter) {
        if (isZero(Reachable.isWalkable(location) ? constants[1] : constants[0])) {
            return;
        }
        WorldPoint local = Players.getLocal().getWorldLocation();
        if (isZero(filter.test(local) ? constants[1] : constants[0])) {
            Movement.setDestination(location);
            return;
        }

        List<WorldPoint> path = findPath(local, location, filter);
        if (isLessOrEqual(path.size(), constants[1])) {
            Movement.setDestination(location);
            return;
        }

        Movement.setDestination(path.get(constants[1]));
    }

    // A* search over tiles accepted by the filter; empty list if the end was not reached
    private List<WorldPoint> findPath(WorldPoint start, WorldPoint end, Predicate<WorldPoint> filter) {
        Map<WorldPoint, WorldPoint> cameFrom = new HashMap<>();
        Map<WorldPoint, Integer> costSoFar = new HashMap<>();

        PriorityQueue<WorldPoint> queue = new PriorityQueue<>(
                Comparator.comparingInt(p -> costSoFar.get(p) + p.distanceTo(end))
        );
        Set<WorldPoint> visited = new HashSet<>();

        queue.add(start);
        costSoFar.put(start, constants[0]);

        while (isZero(queue.isEmpty() ? constants[1] : constants[0])) {
            if (isGreater(queue.size(), searchLimit)) {
                break; // Limit exploration
            }

            WorldPoint current = queue.poll();
            visited.add(current);

            if (isNonZero(end.equals(current) ? constants[1] : constants[0])) {
                break;
            }

            for (WorldPoint neighbor : current.createWorldArea(constants[8]).toWorldPointList()) {
                if (isZero(visited.contains(neighbor) ? constants[1] : constants[0])
                        && isNonZero(neighbor.isInScene(client) ? constants[1] : constants[0])
                        && isNonZero(filter.test(neighbor) ? constants[1] : constants[0])
                        && isZero(Reachable.isObstacle(neighbor) ? constants[1] : constants[0])) {
                    int newCost = costSoFar.get(current) + constants[1];
                    if ((isZero(costSoFar.containsKey(neighbor) ? constants[1] : constants[0])
                            || isLess(newCost, costSoFar.get(neighbor)))
                            && isNonZero(neighbor.isInScene(client) ? constants[1] : constants[0])
                            && isZero(neighbor.equals(current) ? constants[1] : constants[0])
                            && isNonZero(filter.test(neighbor) ? constants[1] : constants[0])
                            && isNonZero(Reachable.isWalkable(neighbor) ? constants[1] : constants[0])) {
                        costSoFar.put(neighbor, newCost);
                        cameFrom.put(neighbor, current);
                        queue.add(neighbor);
                    }
                }
            }
        }

        if (isZero(cameFrom.containsKey(end) ? constants[1] : constants[0])) {
            return Collections.emptyList();
        }

        List<WorldPoint> path = new LinkedList<>();
        WorldPoint current = end;
        while (isZero(current.equals(start) ? constants[1] : constants[0])) {
            path.add(current);
            if (isZero(cameFrom.containsKey(current) ? constants[1] : constants[0])) {
                break;
            }
            current = cameFrom.get(current);
        }
        path.add(start);
        Collections.reverse(path);

        return path;
    }


    public int getWeaponStyle() {
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (isNull(weapon)) {
            return constants[1];
        }

        String name = weapon.getName().toLowerCase();

        if (isNonZero(name.contains(decodedStrings[constants[27]]) ? constants[1] : constants[0])) {
            return constants[5];
        }

        if (isZero(name.contains(decodedStrings[constants[23]]) ? constants[1] : constants[0])
                && isZero(name.contains(decodedStrings[constants[5]]) ? constants[1] : constants[0])
                && isZero(name.contains(decodedStrings[constants[30]]) ? constants[1] : constants[0])
                && isZero(name.contains(decodedStrings[constants[31]]) ? constants[1] : constants[0])) {
            if (isNonZero(name.contains(decodedStrings[constants[32]]) ? constants[1] : constants[0])) {
                return constants[33];
            } else if (isZero(name.contains(decodedStrings[constants[34]]) ? constants[1] : constants[0])
                    && isZero(name.contains(decodedStrings[constants[33]]) ? constants[1] : constants[0])) {
                WeaponStyle style = WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
                return isSame(style, WeaponStyle.MELEE) ? constants[1] : constants[5];
            } else {
                return constants[33];
            }
        }

        return constants[32];
    }

    public boolean manageResources() {
        if (isLess(client.getTickCount() - plugin.getLastSpecTick(), constants[5])) {
            return constants[0] != 0;
        }

        if (isLess(Prayers.getPoints(), constants[6])) {
            Item prayerRestore = Inventory.getFirst(item ->
                    isNonZero(ItemIds.TEARS_OF_ELIDINIS.matches(item.getId()) ? constants[1] : constants[0])
                            || isNonZero(item.getName().contains(decodedStrings[constants[45]]) ? constants[1] : constants[0])
                            || isNonZero(item.getName().contains(decodedStrings[constants[46]]) ? constants[1] : constants[0])
                            || isNonZero(item.getName().contains(decodedStrings[constants[47]]) ? constants[1] : constants[0])
            );

            if (isNull(prayerRestore)) {
                plugin.reset();
                return constants[0] != 0;
            }

            prayerRestore.interact(decodedStrings[constants[0]]);

            if (isLess(Prayers.getPoints(), constants[7])) {
                return constants[1] != 0;
            }
        } else if (isNonZero(config.dehydration() ? constants[1] : constants[0])
                && isZero(isVarbitSet() ? constants[1] : constants[0])
                && isNonZero(isOnBossSide() ? constants[1] : constants[0])) {
            Item drinkable = Inventory.getFirst(constants[9], constants[10]);
            if (isNotNull(drinkable)) {
                drinkable.interact(decodedStrings[constants[1]]);
            }
        }

        int currentPotion = Vars.getVarp(constants[11]);
        int necessaryPotion = (isNonZero(isVarbitSet() ? constants[1] : constants[0])) ? constants[12] : constants[13];

        if (isNonZero(config.overlyDraining() ? constants[1] : constants[0])) {
            necessaryPotion = (isNonZero(isVarbitSet() ? constants[1] : constants[0])) ? constants[14] : constants[15];
        }

        if (isLess(currentPotion, necessaryPotion)) {
            plugin.reset();
            return constants[0] != 0;
        } else {
            plugin.setReady(constants[1] != 0);
        }

        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (!isNotNull(weapon) || notEqual(weapon.getId(), constants[16])) {
            Item bowfa = Inventory.getFirst(constants[16]);
            if (isNull(bowfa)) {
                return constants[0] != 0;
            }
            bowfa.interact(decodedStrings[constants[8]]);
        }

        Combat.toggleSpec();

        actions.recordDrinkTick();
        actions.recordHealTick();
        plugin.setReady(constants[0] != 0);
        plugin.setLastSpecTick(client.getTickCount());
        return constants[1] != 0;

    }



}

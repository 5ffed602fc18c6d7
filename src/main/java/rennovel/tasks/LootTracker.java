/*
 * Keeps a per-item tally of bank contents, rebuilt whenever the bank container widget loads and
 * cleared on login outside an instance. withdrawItem spends from that tally as it clicks items.
 * Two tick stamps set by recordDrinkTick and recordHealTick drive the delay checks, and the health
 * checks pick a threshold from nearby NPCs and loaded regions. Two lookup strings are decrypted
 * once when the class loads and are used as a menu action and as an NPC name fragment.
 */
package rennovel.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@Singleton
public class LootTracker {
    /**
     * Keyed by the ItemIds entry that fromItemId returns, so stacks whose ids map to the same
     * entry are summed.
     */
    private final Map<ItemIds, Integer> itemCounts = new HashMap<>();
    /**
     * Tick counts from the client, left at 0 until the matching record method runs.
     */
    private int lastDrinkTick;
    private int lastHealTick;

    /**
     * Group and child ids passed to Widgets.get to find the container whose children are the item
     * slots.
     */
    private static final int bankGroupId = 778;
    private static final int bankChildId = 5;

    public Widget getBankWidget() {
        return Widgets.get(bankGroupId, bankChildId);
    }

    /**
     * Adds to the existing tally without clearing it, so calling this twice on the same container
     * doubles every count; slots with item id -1 are skipped.
     */
    public void collectItems(Widget bankContainer) {

        if (isNotNull(bankContainer) && !isNull(bankContainer.getChildren())) {
            Widget[] children = bankContainer.getChildren();
            int count = children.length;

            for (int i = 0; i < count; ++i) {
                Widget item = children[i];
                if (item.getItemId() == -1) {
                    continue;
                }
                ItemIds id = ItemIds.fromItemId(item.getItemId());

                int currentCount = itemCounts.getOrDefault(id, 0);
                itemCounts.put(id, currentCount + item.getItemQuantity());
            }

        }
    }

    @Subscribe
    public void onWidgetLoaded(WidgetLoaded event) {
        // Returns before clearing when the container or its children are missing, so the old tally
        // survives; otherwise the tally is rebuilt from scratch.
        if (isEqual(event.getGroupId(), bankGroupId)) {
            Widget bankContainer = getBankWidget();
            if (!isNotNull(bankContainer) || isNull(bankContainer.getChildren())) {
                return;
            }

            itemCounts.clear();

            Widget[] children = bankContainer.getChildren();
            int count = children.length;

            for (int i = 0; i < count; ++i) {
                Widget item = children[i];
                if (item.getItemId() == -1) {
                    continue;
                }

                ItemIds id = ItemIds.fromItemId(item.getItemId());

                int currentCount = itemCounts.getOrDefault(id, 0);
                itemCounts.put(id, currentCount + item.getItemQuantity());
            }

        }
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        // Logging in inside an instanced region keeps the tally; any other login empties it.
        if (isSame(event.getGameState(), GameState.LOGGED_IN) && isZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
            itemCounts.clear();
        }
    }

    /**
     * Stops at the first slot whose id is in neededItem's id set. It lowers the tally by one
     * regardless of stack size, removes the key once it reaches zero or below, and interacts using
     * lookupNames[0].
     */
    public void withdrawItem(ItemIds neededItem) {
        Widget bankContainer = getBankWidget();
        if (isNotNull(bankContainer) && !isNull(bankContainer.getChildren())) {
            Widget[] children = bankContainer.getChildren();
            int count = children.length;

            for (int i = 0; i < count; ++i) {
                Widget item = children[i];
                if (isNonZero(neededItem.getItemIds().contains(item.getItemId()) ? 1 : 0)) {
                    if (item.getItemId() == -1) {
                        continue;
                    }

                    // For an item with no tally, 0 - 1 gives -1, and the next check removes it, so
                    // the tally never holds a non-positive count.
                    itemCounts.put(neededItem, itemCounts.getOrDefault(neededItem, 0) - 1);
                    if (isNonPositive(itemCounts.get(neededItem))) {
                        itemCounts.remove(neededItem);
                    }

                    item.interact(lookupNames[0]);
                    break;
                }
            }

        }
    }

    /**
     * Returns the live map, so callers see later updates and any change they make alters the
     * tally.
     */
    public Map<ItemIds, Integer> getItemCounts() {
        return itemCounts;
    }

    public boolean isInRegion(int region) {
        int[] regions = Static.getClient().getMapRegions();

        for (int i : regions) {
            if (isEqual(i, region)) {
                return true;
            }
        }

        return false;
    }

    // The health threshold depends on a nearby named NPC, the current region and whether anything targets us
    public boolean isHealthBelowThreshold() {
        // Uses a reference comparison, so only NPCs whose interacting target is the very local
        // player object are counted.
        List<NPC> npcWhoAreAttackingUs = NPCs.getAll(n -> isSame(n.getInteracting(), Players.getLocal()));


        // The named-NPC check wins over the region check. With health 45, no such NPC, neither
        // region loaded and one attacker, the threshold is 40 and the result is false.
        if (isNotNull(NPCs.getNearest(n -> n.getName().contains(lookupNames[1])))) {
            return isLessThan(Combat.getCurrentHealth(), 50);
        } else if (isNonZero(isInWardenRegion() ? 1 : 0)) {
            return isLessThan(Combat.getCurrentHealth(), 70);
        }

        int threshold = npcWhoAreAttackingUs.isEmpty() ? 30 : 40;
        return isLessThan(Combat.getCurrentHealth(), threshold);
    }


    // True once at least 4 ticks have passed since both recorded ticks
    public boolean isSupplyDelayOver() {
        return isAtLeast(Static.getClient().getTickCount() - lastDrinkTick, 4) && isAtLeast(Static.getClient().getTickCount() - lastHealTick, 4);
    }

    public boolean isBankOpen() {
        return Widgets.isVisible(getBankWidget());
    }

    /**
     * Inclusive at 35, unlike the strict comparisons in isHealthBelowThreshold.
     */
    public boolean isHealthLow() {
        return isAtMost(Combat.getCurrentHealth(), 35);
    }

    /**
     * False during the same tick in which recordDrinkTick ran, and true from the next tick on.
     */
    public boolean isAfterDrinkTick() {
        return isPositive(Static.getClient().getTickCount() - lastDrinkTick);
    }

    // True once at least 4 ticks have passed since the last recorded change
    public boolean isHealDelayOver() {
        return isAtLeast(Static.getClient().getTickCount() - lastHealTick, 4);
    }

    // True while either of the two map regions is loaded
    public boolean isInWardenRegion() {
        return isInRegion(15696) || isInRegion(15184);
    }

    /**
     * Stamps the current tick, which isSupplyDelayOver and isAfterDrinkTick then measure against.
     */
    public void recordDrinkTick() {
        this.lastDrinkTick = Static.getClient().getTickCount();
    }

    /**
     * Stamps the current tick for isHealDelayOver and isSupplyDelayOver.
     */
    public void recordHealTick() {
        this.lastHealTick = Static.getClient().getTickCount();
    }

    private static boolean isNotNull(Object a){
        return a != null;
    }

    private static boolean isNull(Object a){
        return a == null;
    }

    /**
     * Compares references, which is enough for the enum state and for the single local player
     * object.
     */
    private static boolean isSame(Object a, Object b){
        return a == b;
    }

    private static boolean isEqual(int a, int b){
        return a == b;
    }

    private static boolean isNonZero(int a){
        return a != 0;
    }

    private static boolean isLessThan(int a, int b){
        return a < b;
    }

    private static boolean isPositive(int a){
        return a > 0;
    }

    private static boolean isNonPositive(int a){
        return a <= 0;
    }

    private static boolean isZero(int a){
        return a == 0;
    }

    private static boolean isAtLeast(int a, int b){
        return a >= b;
    }

    private static boolean isAtMost(int a, int b){
        return a <= b;
    }

    /**
     * Filled by the static initializer. A failed decryption leaves its entry null.
     */
    private static String[] lookupNames = null;

    /**
     * Hashes the key's UTF-8 bytes with MD5 and keeps the first 8 bytes as the DES key. It
     * Base64-decodes the text, decrypts it with the provider's default DES mode and padding, and
     * returns null after printing the stack trace on any failure.
     */
    private static String decryptDes(String ciphertext, String key) {
        try {
            MessageDigest encoder = MessageDigest.getInstance("MD5");
            byte[] keyBytes = encoder.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same steps as decryptDes, but the whole 16-byte MD5 digest becomes the Blowfish key.
     */
    private static String decryptBlowfish(String cipherText, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");

            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] plaintext = cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));

            return new String(plaintext, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void initStrings() {
        lookupNames = new String[2];

        lookupNames[0] = decryptDes("h88eg7kdNLPMPd5uS4uJTw==", "xkxGZ");
        lookupNames[1] = decryptBlowfish("+ot2F2cRCQ4=", "KpjKP");
    }

    static {
        // Runs once when the class loads, so lookupNames is set before any instance method can
        // read it.
        initStrings();
    }

}

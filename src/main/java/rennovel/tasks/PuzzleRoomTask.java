/*
 * Base for the tasks of the puzzle room in region 14162, which carries the player east through it.
 * execute first uses a named obstacle east of the player. Failing that, it finds the nearest
 * object of id 45335 further east, and when no other such object shares its column, it stores that
 * column as the target x in the shared TaskOptions. A subclass's performAction runs only while its
 * getTargetCount is above that stored x. Object names, actions and the log format come from a
 * static table that is filled once when the class loads.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;

public abstract class PuzzleRoomTask extends BaseTask {
    protected static final int regionId = 14162;
    /**
     * Event-fed room state shared with the other room tasks; reset clears it and execute writes
     * the target column into it.
     */
    protected final TaskOptions handler;

    @Override
    public int getRegionId() {
        // constants[0] works out to 14162 (0x3752), the same value as regionId.
        return constants[0];
    }

    protected PuzzleRoomTask(Client client, RaidContext raid, TOAConfig config, TaskOptions handler) {
        super(client, raid, config);
        this.handler = handler;
    }

    /**
     * Runs only from execute, and only while getTargetCount exceeds handler.getMaxCount(); its
     * result becomes execute's result.
     */
    public abstract boolean performAction();

    /**
     * Compared against the stored target x, so it must be on the same scale, for example a world x
     * coordinate as PuzzleTask returns.
     */
    public abstract int getTargetCount();

    @Override
    public boolean isRoomDone() {
        // Never done by default, so isRoomActive stays true unless a subclass overrides one of the
        // two.
        return false;
    }

    @Override
    public boolean isRoomActive() {
        return !isRoomDone();
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
        // Subclasses that do not override this equip the setup stored under this config entry.
        return config.rangedP2Warden();
    }

    @Override
    public boolean interactWithNearestObject() {
        // Table index 2 holds the object name and index 3 the action. When no object is found or
        // it cannot be interacted with from here, nothing is clicked and the result is false.
        TileObject nearest = TileObjects.getNearest(strings[constants[3]]);
        if (nearest != null && Reachable.isInteractable(nearest)) {
            nearest.interact(strings[constants[4]]);
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        // Clears all room state shared through TaskOptions, including the target x that gates
        // performAction.
        handler.reset();
    }

    @Override
    public boolean execute() {
        // Interact with the nearest matching object ahead of the player
        TileObject obstacle = TileObjects.getNearest(o ->
                o.getName().equals(strings[constants[6]]) && o.hasAction(strings[constants[7]]) && o.getWorldX() > client.getLocalPlayer().getWorldX()
        );

        if (obstacle != null) {
            obstacle.interact(strings[constants[1]]);
            return true;
        }

        // Only objects east of the player count, so the search only moves forward; with none left
        // the task yields false.
        TileObject tile = TileObjects.getNearest(o ->
            o.getId() == 45335 && o.getWorldX() > client.getLocalPlayer().getWorldX()
        );

        if (tile == null) {
           return false;
        }

        // Looks for a second object of the same id in the same column; finding one leaves the
        // stored target x unchanged.
        TileObject nextTile = TileObjects.getNearest(o ->
            o.getId() == 45335 && o.getWorldX() == tile.getWorldX() && o != tile
        );
        if (nextTile == null) {
            // No other such object shares this column: move to its x coordinate
            Log.info(strings[constants[2]], tile.getWorldX());
            handler.goToX(tile.getWorldX());
        }

        // getMaxCount returns the stored target x, which is 0 after reset. With a target of 3555
        // and a count of 3560, performAction decides the result; with a count of 3555 or less,
        // execute returns false.
        return getTargetCount() > handler.getMaxCount() ? performAction() : false;
    }

    /**
     * Filled once in the static initialiser and indexed through constants; an entry is null when
     * its decoding threw.
     */
    private static String[] strings;
    private static int[] constants;

    static {
        // constants must be filled first, because initStrings sizes and indexes the table with it.
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[10];
        // Evaluates to 14162. Entries 1 to 4 below are 0, 1, 2 and 3, entry 6 is 4, entry 7 is 5,
        // entry 8 is 6 and entry 9 is 8.
        constants[0] = ~0x4825 & 0x7f77;
        constants[1] = (0x77 ^ 0x23) & ~(0xc3 ^ 0x97);
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = -(~0x2514 & 0x2ff5) & (~0x4400 & 0xfff7);
        constants[6] = 0x48 ^ 0x36 ^ (0xd5 ^ 0xaf);
        constants[7] = 74 + 55 - -13 + 38 ^ 44 + 21 - -32 + 80;
        constants[8] = 0x99 ^ 0x9f;
        constants[9] = 180 + 161 - 204 + 54 ^ 32 + 128 - 60 + 83;
    }

    private static void initStrings() {
        // Six slots, indices 0 to 5, one for each decoded entry below.
        strings = new String[constants[8]];
        strings[constants[1]] = decodeXor("", "");
        strings[constants[2]] = decodeXor("", "");
        strings[constants[3]] = decrypt("", "");
        strings[constants[4]] = decryptDes("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decrypt("", "");
    }

    /**
     * The key is the digest of s2 and the input is Base64 text; mode 2 is Cipher.DECRYPT_MODE. Any
     * exception is printed and yields null, so callers get null rather than an error.
     */
    private static String decrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is cut to its first 8 bytes (constants[9]), the key length a DES key spec
            // takes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the text, then XORs each char with the key char at the same position,
     * repeating the key. With key "ab", chars c0, c1, c2 become c0^'a', c1^'b', c2^'a'.
     */
    private static String decodeXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = constants[1];
        final char[] charArray2 = encoded.toCharArray();
        "".length();
        final int length = charArray2.length;
        int i = constants[1];
        "".length();
        if (false) {
            throw null;
        }
        while (i < length) {
            final char c = charArray2[i];
            // n and i both start at 0 and advance together, so n % charArray.length cycles through
            // the key.
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
        }
        return String.valueOf(sb);
    }
}

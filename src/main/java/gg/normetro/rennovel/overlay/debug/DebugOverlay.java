/*
 * Draws a top-left debug panel showing a title, the elapsed runtime since the plugin's start
 * instant, the current task from the task manager, three counts read from the plugin, and one row
 * for each entry in the loot tracker's item-count map. Row labels are kept in a static array that
 * is filled once, at class load, by three decoding helpers. Each call to render adds the rows to
 * panelComponent and then hands the drawing to OverlayPanel.render.
 */
package gg.normetro.rennovel.overlay.debug;

import rennovel.tasks.ItemIds;
import rennovel.tasks.LootTracker;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

@Singleton
public class DebugOverlay extends OverlayPanel {
    /**
     * Supplies the paint toggle, the start instant and the three counts that render reads on every
     * frame.
     */
    private final SquireRennoVel plugin;
    /**
     * Slot 0 is the title, slot 1 the runtime label, slots 2 and 3 a fixed label and value pair,
     * slot 4 the task label, and slots 5 to 7 the count labels; a helper that fails leaves null in
     * its slot.
     */
    private static String[] labels;
    /**
     * Read from the plugin only once, in the constructor, and reused on every frame.
     */
    private final TaskManager taskManager;
    private final LootTracker counters;

    // Labels are decoded once when the class is loaded
    static {
        // The eight slots match indexes 0 to 7 used by render.
        labels = new String[8];
        labels[0] = decryptCipher("", "");
        labels[1] = decodeXorString("", "");
        labels[2] = decryptDes("", "");
        labels[3] = decryptDes("", "");
        labels[4] = decryptCipher("", "");
        labels[5] = decryptDes("", "");
        labels[6] = decryptDes("", "");
        labels[7] = decryptCipher("", "");
    }

    @Inject
    protected DebugOverlay(SquireRennoVel plugin, LootTracker counters) {
        this.plugin = plugin;
        this.taskManager = plugin.getManager();
        this.counters = counters;
        setPosition(OverlayPosition.TOP_LEFT);
        setPriority(OverlayPriority.LOW);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // Returning null skips the frame before any rows are added.
        if (plugin.isPaintDisabled()) {
            return null;
        }

        // A start 90 seconds ago gives a duration of 1 minute 30 seconds, which Time.format turns
        // into the runtime text.
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());

        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(labels[0])
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[1])
                .right(Time.format(duration))
                .build());

        // Both sides come from the label array, so this row never changes while the class is
        // loaded.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[2])
                .right(labels[3])
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[4])
                .right(taskManager.getCurrentTask())
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[5])
                .right(String.valueOf(plugin.getPrimaryCount()))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[6])
                .right(String.valueOf(plugin.getSecondaryCount()))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[7])
                .right(String.valueOf(plugin.getHitCount()))
                .build());

        // Rows follow the map's iteration order, and each value is looked up again with get for
        // its key.
        for (ItemIds counter : counters.getItemCounts().keySet()) {
            panelComponent.getChildren()
                    .add(LineComponent.builder()
                            .left(counter.toString())
                            .right(counters.getItemCounts().get(counter).toString())
                            .build());
        }

        return super.render(graphics);
    }

    /**
     * Hashes the key with MessageDigest and uses the digest as the key bytes. Mode 2 is
     * Cipher.DECRYPT_MODE. It Base64-decodes the input, decrypts it and reads the result as UTF-8;
     * any exception is printed and the method returns null.
     */
    private static String decryptCipher(String encryptedText, String secretKey) {
        try {
            byte[] digestKey = MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(digestKey, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedText, String secretKey) {
        try {
            byte[] digestKey = MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, so only the first 8 digest bytes are kept.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(digestKey, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXorString(String encodedText, String secretKey) {
        byte[] decodedBytes = Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8));
        // The XOR below works on UTF-8 decoded chars, not on the raw bytes.
        encodedText = new String(decodedBytes, StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        char[] chars = secretKey.toCharArray();
        int index = 0;

        for(char b : encodedText.toCharArray()) {
            // The key repeats in a cycle: with a 3-char key, chars 0, 1, 2 and 3 use key chars 0,
            // 1, 2 and 0.
            decodedString.append((char)(b ^ chars[index % chars.length]));
            ++index;
        }

        return String.valueOf(decodedString);
    }
}

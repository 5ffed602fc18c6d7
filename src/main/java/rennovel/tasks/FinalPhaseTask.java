/*
 * Picks up ground items once getPhase() reports 11755, healing first when hit points drop below
 * 55. Everything happens in execute, which does nothing unless getPhase matches and any present
 * boss is playing the attack animation. It then heals, or chooses the best interactable ground
 * item and interacts with it using the action text in strings. The static initializer fills that
 * text once, at class load. execute returns true only on a tick where it healed or interacted.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Going to final phase",
        blocking = true,
        priority = 1000
)
public class FinalPhaseTask extends BaseTask
{
    private static final int attackAnimationId = 9662;
    private static final int finalPhaseValue = 11755;

    private static String[] strings;

    static {
        strings = new String[1];
        strings[0] = decrypt("TBxCkuF3OqM=", "WkQIY");
    }

    @Inject
    protected FinalPhaseTask(Client client, RaidContext ctx, TOAConfig config)
    {
        super(client, ctx, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
    {
        return null;
    }

    @Override
    public boolean execute()
    {
        NPC bossNpc = getBoss();
        // A null boss does not stop the task; only a present boss with any other animation does.
        if (bossNpc != null && bossNpc.getAnimation() != attackAnimationId)
        {
            return false;
        }

        if (this.getPhase() != finalPhaseValue)
        {
            return false;
        }

        // heal() is only tried below 55 health; if it returns false, execution falls through and
        // may still loot.
        if (Combat.getCurrentHealth() < 55 && heal())
        {
            return true;
        }

        // Don't try to loot if there is nothing to loot it to
        if (Inventory.isFull())
        {
            return false;
        }

        // Untradable items score Integer.MAX_VALUE, so any interactable untradable item beats
        // every tradable one; among tradable items the highest price wins.
        TileItem tileItem =
            TileItems.getAll()
                .stream()
                .filter(Reachable::isInteractable)
                .max(Comparator.comparingInt(i -> i.isTradable() ? Prices.getItemPrice(i.getId()) : Integer.MAX_VALUE))
                .orElse(null);

        if (tileItem == null)
        {
            return false;
        }

        tileItem.interact(strings[0]);
        return true;
    }

    /**
     * Hashes key with MD5, keeps the first 8 bytes as a DES key, then Base64-decodes and decrypts;
     * on any exception it prints the trace and returns null.
     */
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

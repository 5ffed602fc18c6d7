package gg.normetro.rennovel;

import rennovel.tasks.AkkhaPrayerTask;
import rennovel.tasks.AkkhaTask;
import rennovel.tasks.AkkhaWaitTask;
import rennovel.tasks.ApplySilkTask;
import rennovel.tasks.AttackAkkhaButterfly;
import rennovel.tasks.AttackAkkhaShadowTask;
import rennovel.tasks.AttackBabaTask;
import rennovel.tasks.AttackKephriTask;
import rennovel.tasks.AttackMageScarabTask;
import rennovel.tasks.AttackZebakTask;
import rennovel.tasks.AvoidBloodCloudTask;
import rennovel.tasks.BabaAttackTask;
import rennovel.tasks.BabaPrayerTask;
import rennovel.tasks.BabboonPrayerHandler;
import rennovel.tasks.BankLoadoutTask;
import rennovel.tasks.BoulderDashTask;
import rennovel.tasks.BoulderDodgeTask;
import rennovel.tasks.ChargeSpotTask;
import rennovel.tasks.LootTracker;
import rennovel.tasks.ClaimDeathItemsTask;
import rennovel.tasks.ClaimRewardsOutsideTask;
import rennovel.tasks.ClaimTask;
import rennovel.tasks.ClearBoulderTask;
import rennovel.tasks.CrackScarabTask;
import rennovel.tasks.CreateToaPartyTask;
import rennovel.tasks.CurePoisonTask;
import rennovel.tasks.DamageTracker;
import rennovel.tasks.DecantPotions;
import rennovel.tasks.DodgeLightningTask;
import rennovel.tasks.DodgePoisonSplatTask;
import rennovel.tasks.DodgeRoomTask;
import rennovel.tasks.DodgeTilesTask;
import rennovel.tasks.DodgeWaveTask;
import rennovel.tasks.DrinkAmbrosia;
import rennovel.tasks.DrinkBrew;
import rennovel.tasks.DrinkPotion;
import rennovel.tasks.DrinkPrayerTask;
import rennovel.tasks.DrinkRestoreTask;
import rennovel.tasks.DungDodgeTask;
import rennovel.tasks.EggKillTask;
import rennovel.tasks.ElectricSkullDodgeTask;
import rennovel.tasks.ElidinisPrayers;
import rennovel.tasks.EnterNextPathTask;
import rennovel.tasks.EnterToaTask;
import rennovel.tasks.EscapeWaterTask;
import rennovel.tasks.FallingBoulderDodgeTask;
import rennovel.tasks.FinalPhaseTask;
import rennovel.tasks.FloorTileDodgeTask;
import rennovel.tasks.FoodEatTask;
import rennovel.tasks.GrabPickaxeTask;
import rennovel.tasks.GraphicsObjectOverlay;
import rennovel.tasks.HighlightOverlay;
import rennovel.tasks.HopWorldTask;
import rennovel.tasks.KephriPrayerTask;
import rennovel.tasks.LightPuzzleTask;
import rennovel.tasks.LogoutTask;
import rennovel.tasks.LootNotifier;
import rennovel.tasks.LootingChestRoom;
import rennovel.tasks.LureAkkhaTask;
import rennovel.tasks.MatchPuzzleTask;
import rennovel.tasks.MeleeScarabTask;
import rennovel.tasks.MoveAwayFromDungTask;
import rennovel.tasks.MoveOffPoisonTask;
import rennovel.tasks.MoveToBestSpotTask;
import rennovel.tasks.MoveToCenterTask;
import rennovel.tasks.NpcHullOverlay;
import rennovel.tasks.NpcTracker;
import rennovel.tasks.ObeliskGearSwap;
import rennovel.tasks.ObeliskPrayers;
import rennovel.tasks.ObeliskPuzzleTask;
import rennovel.tasks.WorldLabelOverlay;
import rennovel.tasks.PreventLogoutTask;
import rennovel.tasks.PressureOrderTask;
import rennovel.tasks.ProgressPuzzleTask;
import rennovel.tasks.ProjectileOverlay;
import rennovel.tasks.PuzzlePrayerHandler;
import rennovel.tasks.PuzzleTask;
import rennovel.tasks.RaidPreparationTask;
import rennovel.tasks.RedXCycleTask;
import rennovel.tasks.RunningWaterTask;
import rennovel.tasks.SafespotTask;
import rennovel.tasks.GraphicsTracker;
import rennovel.tasks.SkipAkkhaDps;
import rennovel.tasks.SkullAttackTask;
import rennovel.tasks.SkullEvadeTask;
import rennovel.tasks.SkullTask;
import rennovel.tasks.Sleeper;
import rennovel.tasks.SmellingSaltsTask;
import rennovel.tasks.SolidifyDodgeTask;
import rennovel.tasks.SolveLightPuzzleTask;
import rennovel.tasks.SolveMemoryPuzzle;
import rennovel.tasks.SpawnTracker;
import rennovel.tasks.StaminaTask;
import rennovel.tasks.SunKerisTask;
import rennovel.tasks.SupplyDropTask;
import rennovel.tasks.SwarmAttackTask;
import rennovel.tasks.SwarmMedicTask;
import rennovel.tasks.SwarmTask;
import rennovel.tasks.TaskOptions;
import rennovel.tasks.TileGridOverlay;
import rennovel.tasks.ToaRoomOverlay;
import rennovel.tasks.TumekenP3PrayerTask;
import rennovel.tasks.TurnOnRunTask;
import rennovel.tasks.UfoDodgeTask;
import rennovel.tasks.VentPillarTask;
import rennovel.tasks.VolatileBaboonTask;
import rennovel.tasks.WardenAttackTask;
import rennovel.tasks.WardenPrayers;
import rennovel.tasks.WardenSafespotTask;
import rennovel.tasks.WithdrawSupplies;
import rennovel.tasks.ZebakPrayerTask;
import rennovel.tasks.ZebakTask;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.rennovel.overlay.debug.DebugOverlay;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.client.Static;

@PluginDescriptor(
        name = "Squire Auto TOA",
        description = "Different helpers/automation for TOA",
        enabledByDefault = false
)
@SquireUtil
public class SquireRennoVel extends SquirePlugin
{
    // Strings matched against chat messages (0-2) and the loot source name (3)
    private static final String[] matchStrings = {
            desDecrypt("", ""),
            desDecrypt("", ""),
            cipherDecrypt("", ""),
            xorDecrypt("", "")
    };

    @Inject private EventBus eventBus;
    @Inject private ConfigManager configManager;
    @Inject private GraphicsTracker graphicsTracker;
    @Inject private TaskOptions taskOptions;
    @Inject private OverlayManager overlayManager;
    @Inject private HighlightOverlay highlightOverlay;
    @Inject private TileGridOverlay tileGridOverlay;
    @Inject private WorldLabelOverlay objectLabelOverlay;
    @Inject private ProjectileOverlay projectileOverlay;
    @Inject private NpcHullOverlay npcHullOverlay;
    @Inject private GraphicsObjectOverlay graphicsObjectOverlay;
    @Inject private DebugOverlay debugOverlay;
    @Inject private ToaRoomOverlay roomOverlay;
    @Getter private int healthThreshold = 50;
    @Getter @Setter private boolean ready = false;
    @Setter private boolean started = false;
    @Inject private TOAConfig config;
    @Getter @Setter private boolean paused = false;
    @Getter @Setter private int lastSpecTick = 0;
    @Inject private SpawnTracker spawnTracker;
    @Inject private NpcTracker npcTracker;
    // Sound effects that are consumed instead of played
    private static final Set<Integer> consumedSoundIds = ImmutableSet.of(
            2690,
            2688,
            2664,
            2685,
            2670,
            2684,
            2689,
            2662,
            2679,
            2678,
            1982,
            2666,
            2668,
            2687,
            2691,
            2667,
            2675,
            2677,
            2676,
            2665,
            2669,
            2682,
            2680,
            2686,
            3826,
            3825,
            2663
    );
    // Item ids looked for in received loot
    private static final Set<Integer> lootItemIds = ImmutableSet.of(
            26219,
            25975,
            27277,
            25985,
            27232,
            27229,
            27226
    );
    private int primaryCount = 0;
    public boolean hasNearbyNpc(int... id)
    {
        return nearestNpcMatches(npc -> {
            for (int targetId : id)
            {
                if (targetId == npc.getId())
                {
                    return true;
                }
            }
            return false;
        });
    }

    @Subscribe public void onLootReceived(LootReceived received)
    {
        if (!received.getName().contains(matchStrings[3]))
        {
            return;
        }
        int currentRaidSlot = Static.getClient().getVarbitValue(14380);
        Collection<ItemStack> items = received.getItems();
        LootNotifier.sendLootNotification(
                items.stream().filter(itemStack -> lootItemIds.contains(itemStack.getId())).findFirst().orElse(null), items, String.valueOf(currentRaidSlot), config.anonymize());
    }

    public NPC getNearestNpc()
    {
        return NPCs.getNearest(getToaVarp());
    }

    public boolean nearestNpcMatches(Predicate<NPC> predicate)
    {
        NPC npc = getNearestNpc();
        return npc != null && predicate.and(localNpc -> !localNpc.isDead()).test(npc);
    }

    public int getPrimaryCount()
    {
        return primaryCount;
    }

    public void setHealthThreshold(int healthThreshold)
    {
        this.healthThreshold = healthThreshold;
    }

    @Override
    public void configure(Binder binder)
    {
        binder.requestStaticInjection(LootNotifier.class);
    }

    @Provides TOAConfig provideConfig(ConfigManager configManager)
    {
        return configManager.getConfig(TOAConfig.class);
    }

    @Override
    protected void onStart()
    {
        try
        {
            started = false;
            paused = false;
            ready = false;
            primaryCount = 0;
            hitCount = 0;
            secondaryCount = 0;
            spawnTracker.refreshTileObjects();
            graphicsTracker.reset();
            taskOptions.reset();
            eventBus.register(spawnTracker);
            eventBus.register(taskOptions);
            eventBus.register(npcTracker);
            eventBus.register(graphicsTracker);
            eventBus.register(lootTracker);
            eventBus.register(damageTracker);
            overlayManager.add(highlightOverlay);
            overlayManager.add(tileGridOverlay);
            overlayManager.add(objectLabelOverlay);
            overlayManager.add(projectileOverlay);
            overlayManager.add(npcHullOverlay);
            overlayManager.add(graphicsObjectOverlay);
            overlayManager.add(debugOverlay);
            overlayManager.add(roomOverlay);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Getter private int hitCount = 0;

    @Inject private LootTracker lootTracker;

    @Subscribe public void onChatMessage(ChatMessage message)
    {
        if (message.getMessage().startsWith(matchStrings[0]))
        {
            primaryCount++;
            hitCount = 0;
        }
        if (message.getMessage().contains(matchStrings[1]))
        {
            secondaryCount++;
            hitCount = 0;
        }
        if (message.getMessage().contains(matchStrings[2]))
        {
            hitCount++;
        }
    }

    @Getter private int secondaryCount;

    @Subscribe public void onSoundEffectPlayed(SoundEffectPlayed played)
    {
        if (consumedSoundIds.contains(played.getSoundId()))
        {
            played.consume();
        }
    }

    @Inject private DamageTracker damageTracker;

    public int getToaVarp()
    {
        return Vars.getVarp(1683);
    }

    protected void onStop()
    {
        eventBus.unregister(spawnTracker);
        eventBus.unregister(taskOptions);
        eventBus.unregister(npcTracker);
        eventBus.unregister(graphicsTracker);
        eventBus.unregister(lootTracker);
        eventBus.unregister(damageTracker);
        overlayManager.remove(highlightOverlay);
        overlayManager.remove(tileGridOverlay);
        overlayManager.remove(objectLabelOverlay);
        overlayManager.remove(projectileOverlay);
        overlayManager.remove(npcHullOverlay);
        overlayManager.remove(graphicsObjectOverlay);
        overlayManager.remove(debugOverlay);
        overlayManager.remove(roomOverlay);
    }

    public void reset()
    {
        setHealthThreshold(30);
        setReady(false);
    }

    protected Class<?>[] tasks()
    {
        return new Class<?>[]{
                ClaimDeathItemsTask.class,
                BankLoadoutTask.class,
                CreateToaPartyTask.class,
                EnterToaTask.class,
                HopWorldTask.class,
                RaidPreparationTask.class,
                SunKerisTask.class,
                VentPillarTask.class,
                AkkhaTask.class,
                VolatileBaboonTask.class,
                BabboonPrayerHandler.class,
                BoulderDashTask.class,
                ZebakTask.class,
                FloorTileDodgeTask.class,
                AttackBabaTask.class,
                BabaAttackTask.class,
                FallingBoulderDodgeTask.class,
                BabaPrayerTask.class,
                RedXCycleTask.class,
                RunningWaterTask.class,
                AttackZebakTask.class,
                ClearBoulderTask.class,
                DodgeWaveTask.class,
                EscapeWaterTask.class,
                MoveOffPoisonTask.class,
                ZebakPrayerTask.class,
                DodgePoisonSplatTask.class,
                AvoidBloodCloudTask.class,
                MoveToCenterTask.class,
                MatchPuzzleTask.class,
                PressureOrderTask.class,
                PuzzleTask.class,
                LightPuzzleTask.class,
                ObeliskPuzzleTask.class,
                PuzzlePrayerHandler.class,
                ProgressPuzzleTask.class,
                SwarmTask.class,
                AttackKephriTask.class,
                KephriPrayerTask.class,
                SwarmMedicTask.class,
                MoveToBestSpotTask.class,
                SwarmAttackTask.class,
                AttackMageScarabTask.class,
                MeleeScarabTask.class,
                MoveAwayFromDungTask.class,
                DungDodgeTask.class,
                EggKillTask.class,
                SolveLightPuzzleTask.class,
                GrabPickaxeTask.class,
                SafespotTask.class,
                AkkhaPrayerTask.class,
                AttackAkkhaShadowTask.class,
                LureAkkhaTask.class,
                SolveMemoryPuzzle.class,
                AttackAkkhaButterfly.class,
                AkkhaWaitTask.class,
                SkipAkkhaDps.class,
                EnterNextPathTask.class,

                ClaimTask.class,
                WithdrawSupplies.class,
                PreventLogoutTask.class,
                TurnOnRunTask.class,
                FoodEatTask.class,
                SmellingSaltsTask.class,
                DrinkPotion.class,
                DrinkBrew.class,
                DrinkRestoreTask.class,
                ApplySilkTask.class,
                DrinkAmbrosia.class,
                SupplyDropTask.class,
                CurePoisonTask.class,
                DrinkPrayerTask.class,
                CrackScarabTask.class,
                ChargeSpotTask.class,
                UfoDodgeTask.class,
                DodgeRoomTask.class,
                ObeliskGearSwap.class,
                ObeliskPrayers.class,
                SkullTask.class,
                SkullEvadeTask.class,
                WardenAttackTask.class,
                ElectricSkullDodgeTask.class,
                WardenPrayers.class,
                SolidifyDodgeTask.class,
                WardenSafespotTask.class,
                FinalPhaseTask.class,
                SkullAttackTask.class,
                DodgeTilesTask.class,
                Sleeper.class,
                ElidinisPrayers.class,
                TumekenP3PrayerTask.class,
                DodgeLightningTask.class,
                BoulderDodgeTask.class,
                LootingChestRoom.class,
                ClaimRewardsOutsideTask.class,
                DecantPotions.class,
                StaminaTask.class,
                LogoutTask.class,
        };
    }

    public boolean isStarted()
    {
        return started;
    }

    private static String cipherDecrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static String xorDecrypt(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}

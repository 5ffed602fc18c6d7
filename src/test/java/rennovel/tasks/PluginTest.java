/*
 * Checks the plugin's start, stop, sound muting and loot posting through the RaidTest launcher.
 * Starting must create the tasks in priority order, register the trackers and the plugin on the
 * event bus and add the overlays, and stopping must undo each of these. Loot is posted over HTTP
 * only once an address is configured, and without the player's name when anonymizing.
 */
package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import net.runelite.api.events.SoundEffectPlayed;
import org.junit.jupiter.api.Test;

class PluginTest extends RaidTest
{
    @Test
    void startCreatesTasksInOrderRegistersTrackersAddsOverlaysAndStopUndoesIt()
    {
        List<Task> tasks = launcher.plugin.getManager().getTasks();
        assertEquals(98, tasks.size());
        for (int i = 1; i < tasks.size(); i++)
        {
            // Neighbouring priorities may be equal, so the order only has to be non-increasing.
            assertTrue(TaskManager.desc(tasks.get(i - 1)).priority() >= TaskManager.desc(tasks.get(i)).priority());
        }
        assertTrue(launcher.eventBus.isRegistered(task(LogoutTask.class)));
        // Only some tasks listen to events, so a task that doesn't must stay off the bus.
        assertFalse(launcher.eventBus.isRegistered(task(AttackZebakTask.class)));
        List<Object> trackers = Stream.of(SpawnTracker.class, TaskOptions.class, NpcTracker.class, GraphicsTracker.class,
                LootTracker.class, DamageTracker.class).map(c -> (Object) launcher.pluginInjector.getInstance(c)).toList();
        trackers.forEach(t -> assertTrue(launcher.eventBus.isRegistered(t), t.getClass().getSimpleName()));
        assertTrue(launcher.eventBus.isRegistered(launcher.plugin));
        assertEquals(8, launcher.overlayManager.getOverlays().size());

        launcher.stop();

        assertTrue(launcher.plugin.getManager().getTasks().isEmpty());
        trackers.forEach(t -> assertFalse(launcher.eventBus.isRegistered(t)));
        assertFalse(launcher.eventBus.isRegistered(launcher.plugin));
        assertTrue(launcher.overlayManager.getOverlays().isEmpty());
    }

    @Test
    void mutesTheListedSoundEffectsOnly()
    {
        // 2690 is on the plugin's mute list and 2000 is not; only a consumed event counts as
        // muted.
        SoundEffectPlayed listed = new SoundEffectPlayed(2690);
        SoundEffectPlayed other = new SoundEffectPlayed(2000);
        launcher.post(listed);
        launcher.post(other);
        assertTrue(listed.isConsumed());
        assertFalse(other.isConsumed());
    }

    @Test
    void sendsLootToTheConfiguredAddressOnlyWhenOneIsSet() throws Exception
    {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system choose a free port, which is read back for the configured
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/loot", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // 204 with a length of -1 sends a response with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try
        {
            scene("varbit id=14380 value=3", "loot name=Chest items=1234:2|27277");
            // With no address set, nothing may arrive within the 300 ms wait.
            assertTrue(received.poll(300, TimeUnit.MILLISECONDS) == null);

            scene("config key=lootNotificationAddress value=http://localhost:" + server.getAddress().getPort() + "/loot",
                    "loot name=Chest items=1234:2|27277");
            String body = received.poll(5, TimeUnit.SECONDS);
            // The body must carry both item ids, the quantity, the varbit value set above and the
            // name Player.
            assertTrue(body.contains("27277") && body.contains("1234") && body.contains("3") && body.contains("Player"), body);

            scene("config key=anonymize value=true", "loot name=Chest items=27277");
            body = received.poll(5, TimeUnit.SECONDS);
            assertTrue(body.contains("27277") && !body.contains("Player"), body);
        }
        finally
        {
            // This runs in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}

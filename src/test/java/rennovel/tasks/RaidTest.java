package rennovel.tasks;

import gg.normetro.client.plugins.fw.Task;
import net.runelite.api.Client;
import net.runelite.client.Launcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

// Starts the plug-in in the stand-in client as the launcher does, for one test.
abstract class RaidTest
{
    protected Launcher launcher;
    protected Client client;

    @BeforeEach
    void startPlugin()
    {
        launcher = Launcher.start(Launcher.DEFAULT_PLUGIN);
        client = launcher.client;
    }

    @AfterEach
    void stopPlugin()
    {
        launcher.stop();
    }

    protected void scene(String... lines)
    {
        launcher.scene(lines);
    }

    protected void tick(int ticks)
    {
        launcher.tick(ticks);
    }

    // whether the plug-in took an action whose line holds the text
    protected boolean acted(String text)
    {
        return client.actions.stream().anyMatch(a -> a.contains(text));
    }

    protected <T extends Task> T task(Class<T> type)
    {
        return launcher.plugin.getManager().getTasks().stream().filter(type::isInstance).map(type::cast)
                .findFirst().orElseThrow();
    }
}

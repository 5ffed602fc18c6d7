package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PluginStartTest extends RaidTest
{
    @Test
    void startsAndRunsTicks()
    {
        tick(1);
        assertTrue(launcher.plugin.getManager().getTasks().size() > 90);
    }
}

// Stand-in for the client's SquirePlugin: the framework part of a plug-in. On start it registers the
// plug-in, creates the classes of tasks() through the plug-in's injector, registers those marked
// register = true, then calls onStart(); each game tick its TaskManager runs the tasks; stop undoes it.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

public abstract class SquirePlugin implements Module
{
    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    private final TaskManager manager = new TaskManager();
    private final Object ticker = new Object()
    {
        @Subscribe
        public void onGameTick(GameTick tick)
        {
            manager.tick();
        }
    };
    private Instant started;
    private boolean running;

    @Override
    public void configure(Binder binder)
    {
    }

    protected void onStart()
    {
    }

    protected void onStop()
    {
    }

    protected abstract Class<?>[] tasks();

    public TaskManager getManager()
    {
        return manager;
    }

    public boolean isPaintDisabled()
    {
        return false;
    }

    public Instant getStarted()
    {
        return started;
    }

    public boolean isRunning()
    {
        return running;
    }

    public void startUp()
    {
        started = Instant.now();
        eventBus.register(this);
        List<Task> created = new ArrayList<>();
        for (Class<?> type : tasks())
        {
            Task task = (Task) injector.getInstance(type);
            created.add(task);
        }
        manager.setTasks(created);
        System.out.println("[framework] tasks created: "
                + created.stream().map(t -> t.getClass().getSimpleName()).collect(Collectors.joining(", ")));
        for (Task task : manager.getTasks())
        {
            if (TaskManager.desc(task).register())
            {
                eventBus.register(task);
            }
        }
        onStart();
        eventBus.register(ticker);
        running = true;
    }

    public void shutDown()
    {
        if (!running)
        {
            return;
        }
        running = false;
        eventBus.unregister(ticker);
        for (Task task : manager.getTasks())
        {
            eventBus.unregister(task);
        }
        manager.setTasks(new ArrayList<>());
        eventBus.unregister(this);
        onStop();
    }

    public void forceStop()
    {
        Static.getClient().act("stop plug-in");
        shutDown();
    }
}

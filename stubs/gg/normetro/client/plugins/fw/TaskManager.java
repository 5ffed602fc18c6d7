// Stand-in for the client's TaskManager: runs the plug-in's tasks each game tick in priority order.
package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TaskManager
{
    private final List<Task> tasks = new ArrayList<>();
    private String currentTask;

    public void setTasks(List<Task> created)
    {
        tasks.clear();
        tasks.addAll(created);
        tasks.sort(Comparator.comparingInt((Task t) -> desc(t).priority()).reversed());
    }

    public List<Task> getTasks()
    {
        return tasks;
    }

    public String getCurrentTask()
    {
        return currentTask;
    }

    public static TaskDesc desc(Task task)
    {
        return task.getClass().getAnnotation(TaskDesc.class);
    }

    // one game tick: each task in order; a blocking task that acted ends the run
    public void tick()
    {
        Task.countDownDelay();
        for (Task task : new ArrayList<>(tasks))
        {
            if (!tasks.contains(task))
            {
                return;
            }
            if (task.isSleeping())
            {
                continue;
            }
            TaskDesc desc = desc(task);
            boolean acted;
            try
            {
                acted = task.run();
            }
            catch (RuntimeException ex)
            {
                StackTraceElement at = ex.getStackTrace().length > 0 ? ex.getStackTrace()[0] : null;
                System.out.println("[task] " + desc.name() + " threw " + ex + " at " + at);
                continue;
            }
            if (acted)
            {
                currentTask = desc.name();
                System.out.println("[task] " + desc.name());
                if (desc.blocking())
                {
                    return;
                }
            }
        }
    }
}

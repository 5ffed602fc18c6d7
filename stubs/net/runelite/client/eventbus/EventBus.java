// Stand-in for the client's EventBus: register finds the @Subscribe methods of an object, post calls
// those whose parameter takes the event, in registration order; a handler's exception is printed.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class EventBus
{
    private static final class Handler
    {
        final Object owner;
        final Method method;

        Handler(Object owner, Method method)
        {
            this.owner = owner;
            this.method = method;
        }
    }

    private final List<Handler> handlers = new ArrayList<>();

    public synchronized void register(Object owner)
    {
        for (Class<?> type = owner.getClass(); type != null && type != Object.class; type = type.getSuperclass())
        {
            for (Method method : type.getDeclaredMethods())
            {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1 && !method.isBridge()
                        && handlers.stream().noneMatch(h -> h.owner == owner && h.method.getName().equals(method.getName())
                        && h.method.getParameterTypes()[0] == method.getParameterTypes()[0]))
                {
                    method.setAccessible(true);
                    handlers.add(new Handler(owner, method));
                }
            }
        }
    }

    public synchronized void unregister(Object owner)
    {
        handlers.removeIf(h -> h.owner == owner);
    }

    public boolean isRegistered(Object owner)
    {
        return handlers.stream().anyMatch(h -> h.owner == owner);
    }

    public void post(Object event)
    {
        List<Handler> current;
        synchronized (this)
        {
            current = new ArrayList<>(handlers);
        }
        for (Handler handler : current)
        {
            // Matches subtypes too, unlike the client's bus, which looks handlers up by the
            // event's exact class.
            if (!handler.method.getParameterTypes()[0].isInstance(event))
            {
                continue;
            }
            try
            {
                handler.method.invoke(handler.owner, event);
            }
            catch (InvocationTargetException ex)
            {
                System.out.println("[event] " + handler.owner.getClass().getSimpleName() + "." + handler.method.getName() + " threw " + ex.getCause());
                ex.getCause().printStackTrace(System.out);
            }
            catch (IllegalAccessException ex)
            {
                throw new IllegalStateException(ex);
            }
        }
    }
}

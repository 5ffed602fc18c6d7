// Stand-in for the client's TaskDesc: a task's name, its place in the run order, and how the framework treats it.
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
    String name();

    int priority() default 0;

    // a blocking task that acted ends the tick's run
    boolean blocking() default false;

    // the task's @Subscribe methods are registered on the event bus
    boolean register() default false;
}

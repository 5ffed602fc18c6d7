// Stand-in for the client's ActorDeath event.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class ActorDeath
{
    private final Actor actor;

    public ActorDeath(Actor actor)
    {
        this.actor = actor;
    }

    public Actor getActor()
    {
        return actor;
    }
}

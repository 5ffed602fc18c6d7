// Stand-in for the client's GameObjectDespawned event.
package net.runelite.api.events;

import net.runelite.api.GameObject;

/**
 * Carries no tile, unlike the client's event, which also gives it.
 */
public class GameObjectDespawned
{
    private final GameObject gameObject;

    public GameObjectDespawned(GameObject gameObject)
    {
        this.gameObject = gameObject;
    }

    public GameObject getGameObject()
    {
        return gameObject;
    }
}

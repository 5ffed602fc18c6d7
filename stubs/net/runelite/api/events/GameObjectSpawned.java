// Stand-in for the client's GameObjectSpawned event.
package net.runelite.api.events;

import net.runelite.api.GameObject;

/**
 * Carries no tile, unlike the client's event, which also gives it.
 */
public class GameObjectSpawned
{
    private final GameObject gameObject;

    public GameObjectSpawned(GameObject gameObject)
    {
        this.gameObject = gameObject;
    }

    public GameObject getGameObject()
    {
        return gameObject;
    }
}

// Stand-in for the client's Tile: one scene tile; its objects are looked up in the client's object list.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Tile
{
    private final Client client;
    private final int plane;
    private final int sceneX;
    private final int sceneY;

    Tile(Client client, int plane, int sceneX, int sceneY)
    {
        this.client = client;
        this.plane = plane;
        this.sceneX = sceneX;
        this.sceneY = sceneY;
    }

    private WorldPoint point()
    {
        return new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY, plane);
    }

    public GameObject[] getGameObjects()
    {
        WorldPoint here = point();
        // Returns only the matches, with no null slots, unlike the client's fixed-size array that
        // holds nulls.
        return client.objects.stream()
                .filter(o -> o instanceof GameObject && ((GameObject) o).getWorldArea().contains(here))
                .toArray(GameObject[]::new);
    }

    public GroundObject getGroundObject()
    {
        WorldPoint here = point();
        return (GroundObject) client.objects.stream()
                .filter(o -> o instanceof GroundObject && o.getWorldLocation().equals(here))
                .findFirst().orElse(null);
    }
}

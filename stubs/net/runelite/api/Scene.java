// Stand-in for the client's Scene: the 104x104 tiles around the player, read from the client's objects.
package net.runelite.api;

public class Scene
{
    private final Client client;
    private Tile[][][] tiles;

    Scene(Client client)
    {
        this.client = client;
    }

    public Tile[][][] getTiles()
    {
        if (tiles == null)
        {
            tiles = new Tile[4][Client.SCENE_SIZE][Client.SCENE_SIZE];
            for (int plane = 0; plane < 4; plane++)
            {
                for (int x = 0; x < Client.SCENE_SIZE; x++)
                {
                    for (int y = 0; y < Client.SCENE_SIZE; y++)
                    {
                        tiles[plane][x][y] = new Tile(client, plane, x, y);
                    }
                }
            }
        }
        return tiles;
    }
}

// Stand-in for the client's Game state.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public class Game
{
    public static GameState getState()
    {
        return Static.getClient().gameState;
    }
}

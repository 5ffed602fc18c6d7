// Stand-in for the client's GameState.
package net.runelite.api;

public enum GameState
{
    LOADING,
    LOGGED_IN
}

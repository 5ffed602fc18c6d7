// Stand-in for the client's ChatMessageType.
package net.runelite.api;

public enum ChatMessageType
{
    GAMEMESSAGE
}

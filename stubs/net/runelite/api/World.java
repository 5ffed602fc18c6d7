// Stand-in for the client's World: one game world in the world list.
package net.runelite.api;

public class World
{
    public int id;
    public int location;
    public int playerCount;
    public boolean members = true;
    public boolean normal = true;

    public World()
    {
    }

    public World(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public int getLocation()
    {
        return location;
    }

    public int getPlayerCount()
    {
        return playerCount;
    }

    public boolean isMembers()
    {
        return members;
    }

    public boolean isNormal()
    {
        return normal;
    }

    @Override
    public String toString()
    {
        return "world " + id;
    }
}

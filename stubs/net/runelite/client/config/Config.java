// Stand-in for the client's Config: the type a plug-in's settings interface extends.
package net.runelite.client.config;

public interface Config
{
}

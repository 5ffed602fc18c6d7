// Stand-in for the client's side panel tabs.
package net.unethicalite.api.widgets;

public enum Tab
{
    INVENTORY
}

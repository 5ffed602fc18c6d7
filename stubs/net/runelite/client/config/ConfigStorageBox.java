// Stand-in for the client's ConfigStorageBox: a setting that holds one selected value, or none.
package net.runelite.client.config;

public class ConfigStorageBox<T>
{
    private final T selected;

    public ConfigStorageBox()
    {
        this(null);
    }

    public ConfigStorageBox(T selected)
    {
        this.selected = selected;
    }

    public T selected(Class<T> type)
    {
        return selected;
    }

    public boolean isSelected()
    {
        return selected != null;
    }
}

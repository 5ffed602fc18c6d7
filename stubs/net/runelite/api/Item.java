// Stand-in for the client's Item: an item in the inventory, equipment or bank.
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.unethicalite.client.Static;

public class Item
{
    public int id;
    public String name = "";
    public int quantity = 1;
    public boolean tradable = true;
    // the equipment slot the item goes to when worn, or null
    public EquipmentInventorySlot slot;
    public final List<String> actions = new ArrayList<>();

    public Item()
    {
    }

    public Item(int id, String name, String... actions)
    {
        this.id = id;
        this.name = name;
        this.actions.addAll(Arrays.asList(actions));
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name == null ? "" : name;
    }

    public boolean isTradable()
    {
        return tradable;
    }

    public boolean hasAction(String... wanted)
    {
        return anyIn(actions, wanted);
    }

    public boolean hasAction(Predicate<String> test)
    {
        return actions.stream().anyMatch(test);
    }

    // The client applies what the action does at once: food and potions are used up, gear is worn.
    public void interact(String... chosen)
    {
        Client client = Static.getClient();
        client.act("item " + this + " " + Arrays.toString(chosen));
        for (String action : chosen)
        {
            // The real client only sends the menu click, so inventory and equipment change when
            // the server answers, not at once as they do here.
            if ("Eat".equals(action) || "Drink".equals(action))
            {
                client.inventory.remove(this);
            }
            else if (("Wear".equals(action) || "Wield".equals(action) || "Equip".equals(action)) && slot != null)
            {
                client.equip(this);
            }
        }
    }

    /**
     * Use actions are only recorded and change no state.
     */
    public void useOn(Item target)
    {
        Static.getClient().act("use " + this + " on " + target);
    }

    public void useOn(NPC target)
    {
        Static.getClient().act("use " + this + " on " + target);
    }

    public void useOn(TileObject target)
    {
        Static.getClient().act("use " + this + " on " + target);
    }

    @Override
    public String toString()
    {
        return getName() + "(" + id + ")";
    }

    static boolean anyIn(List<String> actions, String... wanted)
    {
        if (wanted == null)
        {
            return false;
        }
        for (String w : wanted)
        {
            if (w != null && actions.contains(w))
            {
                return true;
            }
        }
        return false;
    }
}

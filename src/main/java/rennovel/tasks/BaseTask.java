package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

// A task of one raid room: it runs while the player is in the room's region, gets the player into
// the room's fight or puzzle and then does its job in execute().
public abstract class BaseTask extends BaseToaTask
{
    private static final int SPEC_ENERGY = 50;

    protected final RaidContext settings;
    private boolean inRoom;

    protected BaseTask(Client client, RaidContext settings, TOAConfig config)
    {
        super(client);
        this.settings = settings;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        int region = getRegionId();
        if (region > 0 && !isInRegion(region))
        {
            // the room's state is cleared once the player has left it
            if (inRoom)
            {
                inRoom = false;
                reset();
            }
            return false;
        }
        inRoom = true;
        if (!isRoomActive())
        {
            return handleDialogOrNpc() || interactWithNearestObject();
        }
        if (!isNpcReachable())
        {
            return interactWithNearestObject();
        }
        if (isRoomDone())
        {
            return false;
        }
        return execute();
    }

    // The task's job; true when it acted
    public abstract boolean execute();

    // The map region of the room, or -1 for no region check
    public int getRegionId()
    {
        return -1;
    }

    // The gear to wear for the job, or null to keep the gear on
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
    {
        return null;
    }

    // The gear to wear for a special attack, or null
    public ConfigStorageBox<EquipmentSetup> getSpecConfig()
    {
        return null;
    }

    // The room's boss or puzzle is on
    protected boolean isRoomActive()
    {
        return true;
    }

    // The room's target can be reached from where the player stands
    public boolean isNpcReachable()
    {
        return true;
    }

    // Nothing is left to do in the room
    public boolean isRoomDone()
    {
        return false;
    }

    // Talks to or interacts with the room's NPC to start it; true when it acted
    public boolean handleDialogOrNpc()
    {
        return false;
    }

    // Interacts with the room's object to get in; true when it acted
    public boolean interactWithNearestObject()
    {
        return false;
    }

    public void reset()
    {
    }

    public void onChatMessage(ChatMessage message)
    {
    }

    public boolean isWaiting()
    {
        return false;
    }

    public boolean isMechanicPhase()
    {
        return false;
    }

    public boolean shouldHoldPosition()
    {
        return false;
    }

    public boolean isNpcNearby()
    {
        return false;
    }

    public boolean hasWardenNearby()
    {
        return false;
    }

    public boolean isNpcAbsent()
    {
        return false;
    }

    public boolean isInterruptible()
    {
        return false;
    }

    public boolean isEnabled()
    {
        return false;
    }

    public boolean isBlocking()
    {
        return false;
    }

    // A tile of the room (0-63 within the room's region) in the world
    public WorldPoint toWorldPoint(Point point)
    {
        int region = getRegionId() > 0 ? getRegionId() : Players.getLocal().getWorldLocation().getRegionID();
        return toWorldPoint(new RegionPoint(point.getX(), point.getY(), client.getPlane(), region));
    }

    public WorldPoint toWorldPoint(RegionPoint point)
    {
        return toLocalWorldPoint(point);
    }

    // The id of the boss shown on the raid's health bar
    public int getPhase()
    {
        return getTrackedVarp();
    }

    public NPC getBoss()
    {
        return plugin.getNearestNpc();
    }

    public boolean isAnyNpcPresent(int... ids)
    {
        return plugin.hasNearbyNpc(ids);
    }

    public boolean isTargetReachable(NPC npc)
    {
        return npc != null && Reachable.isInteractable(npc);
    }

    // Wears the room's gear
    public void equipGear()
    {
        wear(getGearSwapConfig());
    }

    // Wears the special attack gear when asked for and there is energy for it, else the room's gear
    public void prepareAttack(NPC npc, boolean spec)
    {
        ConfigStorageBox<EquipmentSetup> specBox = getSpecConfig();
        if (spec && specBox != null && specBox.isSelected() && Combat.getSpecEnergy() >= SPEC_ENERGY)
        {
            wear(specBox);
            return;
        }
        equipGear();
    }

    private void wear(ConfigStorageBox<EquipmentSetup> box)
    {
        if (box != null)
        {
            settings.equipGearSet(settings.getSelectedEquipmentIds(box));
        }
    }

    // Drinks nectar, else eats food; true when it did
    protected boolean heal()
    {
        Item nectar = Inventory.getFirst(i -> ItemIds.NECTAR.matches(i.getId()));
        if (nectar != null)
        {
            nectar.interact("Drink");
            return true;
        }
        Item food = Inventory.getFirst(i -> i.hasAction("Eat"));
        if (food != null)
        {
            food.interact("Eat");
            return true;
        }
        return false;
    }

    public void interactWith(NPC npc, String action, int ticks)
    {
        npc.interact(action);
        sleep(ticks);
    }
}

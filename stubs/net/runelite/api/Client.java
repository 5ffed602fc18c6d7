// Stand-in for the game client: it holds the game state that the plug-in reads, in plain fields
// that a caller (the launcher's scene file or a test) sets, and keeps each action the plug-in takes.
package net.runelite.api;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.magic.Spell;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

public class Client
{
    public static final int SCENE_SIZE = 104;

    public final Player localPlayer = new Player();
    public final List<NPC> npcs = new ArrayList<>();
    public final List<TileObject> objects = new ArrayList<>();
    public final List<TileItem> tileItems = new ArrayList<>();
    public final List<GraphicsObject> graphicsObjects = new ArrayList<>();
    public final List<Projectile> projectiles = new ArrayList<>();

    public final List<Item> inventory = new ArrayList<>();
    public final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    public final List<Item> bank = new ArrayList<>();
    public List<Item> rewardChest;
    public boolean bankOpen;
    public boolean pinWindowOpen;

    public final Map<Integer, Integer> varbits = new HashMap<>();
    public final Map<Integer, Integer> varps = new HashMap<>();
    public final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
    public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    public final Set<Prayer> activePrayers = new LinkedHashSet<>();

    public int runEnergy = 100;
    public boolean runEnabled = true;
    public boolean staminaBoosted;
    public int specEnergy = 100;
    public boolean specEnabled;
    public boolean poisoned;
    public boolean venomed;
    public int attackStyle;

    public int tickCount;
    public int gameCycle;
    public GameState gameState = GameState.LOGGED_IN;
    public int keyboardIdleTicks;
    public int mouseIdleTicks;

    public final List<World> worlds = new ArrayList<>();
    public World currentWorld;
    public boolean hopperOpen;

    // where the player was last sent to walk; the player does not move by itself
    public WorldPoint destination;
    public boolean instanced;
    // regions of the loaded scene; null means the local player's region
    public int[] mapRegions;
    // south-west corner of the 104x104 scene; MIN_VALUE means centred on the local player
    public int baseX = Integer.MIN_VALUE;
    public int baseY = Integer.MIN_VALUE;
    public final Set<WorldPoint> blockedTiles = new HashSet<>();
    public final Set<WorldPoint> unwalkableTiles = new HashSet<>();
    public final Set<Object> unreachable = new HashSet<>();

    public final Map<Integer, Widget> widgets = new HashMap<>();
    public boolean dialogOpen;
    public boolean dialogCanContinue;
    public final List<String> dialogOptions = new ArrayList<>();

    public Tab openTab = Tab.INVENTORY;
    // null while the standard spellbook is on
    public SpellBook spellBook;
    public Spell selectedSpell;
    public boolean runePouch;
    public final int[] runePouchQuantities = new int[4];
    public final Map<Integer, Integer> prices = new HashMap<>();
    public final Set<Integer> twoHanded = new HashSet<>();

    public final List<String> actions = new ArrayList<>();

    private final Canvas canvas = new Canvas();
    private final byte[][][] tileSettings = new byte[4][SCENE_SIZE][SCENE_SIZE];
    private final int[][][] tileHeights = new int[4][SCENE_SIZE + 1][SCENE_SIZE + 1];
    private final Scene scene = new Scene(this);

    /**
     * Every skill starts at 99, both real and boosted, and every prayer's widget exists with an
     * Activate action, whereas the real client reports the account's own levels and loaded
     * widgets.
     */
    public Client()
    {
        localPlayer.name = "Player";
        for (Skill skill : Skill.values())
        {
            realLevels.put(skill, 99);
            boostedLevels.put(skill, 99);
        }
        for (Prayer prayer : Prayer.values())
        {
            WidgetInfo info = prayer.getWidgetInfo();
            widgets.put(info.getPackedId(), new Widget(info.getPackedId(), "Activate"));
        }
    }

    // Keeps one action the plug-in took on the game and prints it.
    public void act(String line)
    {
        actions.add(line);
        System.out.println("[action] " + line);
    }

    public void equip(Item item)
    {
        inventory.remove(item);
        Item old = equipment.put(item.slot, item);
        if (old != null)
        {
            inventory.add(old);
        }
    }

    public Player getLocalPlayer()
    {
        return localPlayer;
    }

    public int getTickCount()
    {
        return tickCount;
    }

    public int getGameCycle()
    {
        return gameCycle;
    }

    public int getPlane()
    {
        return localPlayer.getWorldLocation().getPlane();
    }

    public int[] getMapRegions()
    {
        return mapRegions != null ? mapRegions : new int[]{localPlayer.getWorldLocation().getRegionID()};
    }

    public boolean isInInstancedRegion()
    {
        return instanced;
    }

    public List<GraphicsObject> getGraphicsObjects()
    {
        return graphicsObjects;
    }

    public Scene getScene()
    {
        return scene;
    }

    /**
     * With no base set, the scene corner comes from the player's tile, e.g. x 3222 gives ((3222 >>
     * 3) - 6) << 3 = 3168; RuneLite's client takes the base from the loaded map instead.
     */
    public int getBaseX()
    {
        return baseX != Integer.MIN_VALUE ? baseX : ((localPlayer.getWorldX() >> 3) - 6) << 3;
    }

    public int getBaseY()
    {
        return baseY != Integer.MIN_VALUE ? baseY : ((localPlayer.getWorldY() >> 3) - 6) << 3;
    }

    public byte[][][] getTileSettings()
    {
        return tileSettings;
    }

    public int[][][] getTileHeights()
    {
        return tileHeights;
    }

    /**
     * Any id other than EQUIPMENT returns the reward chest list, unlike RuneLite, which returns
     * the container for the given id or null when it is not loaded.
     */
    public ItemContainer getItemContainer(InventoryID id)
    {
        if (id == InventoryID.EQUIPMENT)
        {
            Item[] slots = new Item[14];
            for (int i = 0; i < slots.length; i++)
            {
                slots[i] = new Item(-1, "");
            }
            equipment.forEach((slot, item) -> slots[slot.getSlotIdx()] = item);
            return new ItemContainer(slots);
        }
        return rewardChest == null ? null : new ItemContainer(rewardChest.toArray(new Item[0]));
    }

    public Widget getWidget(int packedId)
    {
        return widgets.get(packedId);
    }

    public int getVarbitValue(int varbit)
    {
        return varbits.getOrDefault(varbit, 0);
    }

    public int getRealSkillLevel(Skill skill)
    {
        return realLevels.getOrDefault(skill, 1);
    }

    public int getBoostedSkillLevel(Skill skill)
    {
        return boostedLevels.getOrDefault(skill, 1);
    }

    public int getKeyboardIdleTicks()
    {
        return keyboardIdleTicks;
    }

    public int getMouseIdleTicks()
    {
        return mouseIdleTicks;
    }

    public Canvas getCanvas()
    {
        return canvas;
    }

    /**
     * The menu action is only recorded here, while the real client sends it to the game.
     */
    public void interact(int identifier, int opcode, int param0, int param1)
    {
        act("menu action " + opcode + " on " + identifier + " (" + param0 + ", " + param1 + ")");
    }
}

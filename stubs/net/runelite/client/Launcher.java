// Stand-in for the client's start: builds the injector with the stand-in client's bindings, loads a
// plug-in the way the client does (a child injector with the plug-in as its module), starts it, reads a
// scene file into the game state, runs game ticks, draws the overlays to a PNG and stops the plug-in.
// Usage: Launcher <scene file> [ticks] [png file] [plug-in class]
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.normetro.client.plugins.SquirePlugin;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.GroundObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.Perspective;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.api.events.StatChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

public class Launcher
{
    public static final String DEFAULT_PLUGIN = "gg.normetro.rennovel.SquireRennoVel";
    private static final Pattern PAIR = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

    public final Client client = new Client();
    public final EventBus eventBus = new EventBus();
    public final ConfigManager configManager = new ConfigManager();
    public final OverlayManager overlayManager = new OverlayManager();
    public final Injector injector;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "client-executor");
        thread.setDaemon(true);
        return thread;
    });
    public SquirePlugin plugin;
    public Injector pluginInjector;

    public Launcher()
    {
        Static.setClient(client);
        WeaponMap.StyleMap.clear();
        injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(ExecutorService.class).toInstance(executor);
        });
    }

    // Loads the plug-in as the client does: a child injector holding the plug-in instance as a module.
    public SquirePlugin load(String className)
    {
        try
        {
            Class<? extends SquirePlugin> type = Class.forName(className).asSubclass(SquirePlugin.class);
            SquirePlugin instance = type.getDeclaredConstructor().newInstance();
            pluginInjector = injector.createChildInjector(binder -> bindInstance(binder, type, instance), instance);
            plugin = instance;
            return instance;
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException("cannot load plug-in " + className, ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void bindInstance(com.google.inject.Binder binder, Class<T> type, Object instance)
    {
        binder.bind(type).toInstance((T) instance);
    }

    public static Launcher start(String className)
    {
        Launcher launcher = new Launcher();
        // Calls startUp on the calling thread and nothing more; the client's plug-in manager runs
        // it on the Swing event thread, then registers the plug-in on the event bus and posts a
        // plug-in-changed event.
        launcher.load(className).startUp();
        return launcher;
    }

    public void stop()
    {
        // Calls shutDown only; the client's plug-in manager first unregisters the plug-in from the
        // event bus and runs shutDown on the Swing event thread.
        plugin.shutDown();
    }

    public void post(Object event)
    {
        eventBus.post(event);
    }

    public void tick()
    {
        client.tickCount++;
        client.gameCycle += 30;
        System.out.println("--- tick " + client.tickCount + " ---");
        eventBus.post(new GameTick());
    }

    public void tick(int ticks)
    {
        for (int i = 0; i < ticks; i++)
        {
            tick();
        }
    }

    // Draws a plain map of the scene, then each overlay, into a PNG file.
    public void render(File file) throws IOException
    {
        BufferedImage image = new BufferedImage(Perspective.CANVAS, Perspective.CANVAS, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(40, 40, 40));
        graphics.fillRect(0, 0, Perspective.CANVAS, Perspective.CANVAS);
        client.objects.forEach(o -> fillTile(graphics, o.getCanvasTilePoly(), new Color(90, 90, 90)));
        client.npcs.forEach(n -> fillTile(graphics, n.getConvexHull(), new Color(120, 100, 0)));
        fillTile(graphics, Perspective.getCanvasTilePoly(client, client.localPlayer.getLocalLocation()), Color.WHITE);
        int panelY = 0;
        for (Overlay overlay : new ArrayList<>(overlayManager.getOverlays()))
        {
            Graphics2D g = (Graphics2D) graphics.create();
            if (overlay.getPosition() != OverlayPosition.DYNAMIC)
            {
                // Every non-dynamic overlay goes into one column from the top-left, each placed 4
                // pixels below the height the one before it reported, while dynamic ones draw
                // untranslated; the client instead anchors each overlay at the corner or area its
                // position names.
                g.translate(0, panelY);
            }
            try
            {
                Dimension size = overlay.render(g);
                if (overlay.getPosition() != OverlayPosition.DYNAMIC && size != null)
                {
                    panelY += size.height + 4;
                }
            }
            catch (RuntimeException ex)
            {
                System.out.println("[overlay] " + overlay.getClass().getSimpleName() + " threw " + ex);
            }
            g.dispose();
        }
        graphics.dispose();
        ImageIO.write(image, "png", file);
    }

    private static void fillTile(Graphics2D graphics, java.awt.Shape shape, Color color)
    {
        if (shape != null)
        {
            graphics.setColor(color);
            graphics.fill(shape);
        }
    }

    public void scene(Path file) throws IOException
    {
        scene(Files.readAllLines(file).toArray(new String[0]));
    }

    // Reads scene lines into the game state, posting the events the client would post for them.
    public void scene(String... lines)
    {
        for (String raw : lines)
        {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            String kind = line.split("\\s+")[0];
            Map<String, String> v = new HashMap<>();
            Matcher m = PAIR.matcher(line.substring(kind.length()));
            while (m.find())
            {
                v.put(m.group(1), m.group(2).replace("\"", ""));
            }
            apply(kind, v);
        }
    }

    private static int num(Map<String, String> v, String key, int otherwise)
    {
        return v.containsKey(key) ? Integer.parseInt(v.get(key)) : otherwise;
    }

    private static boolean flag(Map<String, String> v, String key, boolean otherwise)
    {
        return v.containsKey(key) ? Boolean.parseBoolean(v.get(key)) : otherwise;
    }

    private static List<String> list(Map<String, String> v, String key)
    {
        return v.containsKey(key) ? Arrays.asList(v.get(key).split("\\|")) : new ArrayList<>();
    }

    private WorldPoint point(Map<String, String> v)
    {
        WorldPoint at = client.localPlayer.getWorldLocation();
        if (v.containsKey("region"))
        {
            int region = num(v, "region", 0);
            return new WorldPoint(((region >> 8) << 6) + num(v, "x", 0), ((region & 0xFF) << 6) + num(v, "y", 0), num(v, "plane", 0));
        }
        return new WorldPoint(num(v, "x", at.getX()), num(v, "y", at.getY()), num(v, "plane", at.getPlane()));
    }

    private Item item(Map<String, String> v)
    {
        Item item = new Item(num(v, "id", -1), v.getOrDefault("name", ""));
        item.quantity = num(v, "qty", 1);
        item.tradable = flag(v, "tradable", true);
        item.actions.addAll(list(v, "actions"));
        item.slot = v.containsKey("slot") ? EquipmentInventorySlot.valueOf(v.get("slot")) : null;
        return item;
    }

    private void actor(Actor actor, Map<String, String> v)
    {
        actor.location = point(v);
        actor.animation = num(v, "anim", actor.animation);
        actor.graphic = num(v, "graphic", actor.graphic);
        actor.dead = flag(v, "dead", actor.dead);
        actor.size = num(v, "size", actor.size);
        if (v.containsKey("interacting"))
        {
            actor.interacting = find(v.get("interacting"));
        }
    }

    private Actor find(String who)
    {
        return who.equals("player") ? client.localPlayer
                : client.npcs.stream().filter(n -> n.getId() == Integer.parseInt(who)).findFirst().orElse(null);
    }

    private void apply(String kind, Map<String, String> v)
    {
        switch (kind)
        {
            case "player":
                actor(client.localPlayer, v);
                client.localPlayer.moving = flag(v, "moving", client.localPlayer.moving);
                client.localPlayer.poseAnimation = num(v, "pose", client.localPlayer.poseAnimation);
                list(v, "spotanims").forEach(s -> client.localPlayer.spotAnims.add(Integer.parseInt(s)));
                if (v.containsKey("anim"))
                {
                    post(new AnimationChanged(client.localPlayer));
                }
                break;
            case "npc":
                NPC npc = new NPC(num(v, "id", -1), v.getOrDefault("name", ""), point(v));
                actor(npc, v);
                npc.index = num(v, "index", client.npcs.size());
                npc.orientation = num(v, "orientation", 0);
                npc.animationFrame = num(v, "frame", 0);
                npc.actions.addAll(list(v, "actions"));
                if (!flag(v, "reachable", true))
                {
                    client.unreachable.add(npc);
                }
                client.npcs.add(npc);
                post(new NpcSpawned(npc));
                if (v.containsKey("anim"))
                {
                    post(new AnimationChanged(npc));
                }
                break;
            case "object":
                TileObject object;
                if ("ground".equals(v.get("type")))
                {
                    object = new GroundObject();
                }
                else
                {
                    GameObject game = new GameObject();
                    game.width = num(v, "width", 1);
                    game.height = num(v, "height", 1);
                    game.orientation = num(v, "orientation", 0);
                    object = game;
                }
                object.id = num(v, "id", -1);
                object.name = v.getOrDefault("name", "");
                object.location = point(v);
                object.actions.addAll(list(v, "actions"));
                if (!flag(v, "reachable", true))
                {
                    client.unreachable.add(object);
                }
                client.objects.add(object);
                if (object instanceof GameObject)
                {
                    post(new GameObjectSpawned((GameObject) object));
                }
                else
                {
                    post(new GroundObjectSpawned((GroundObject) object));
                }
                break;
            case "grounditem":
                TileItem tileItem = new TileItem();
                tileItem.id = num(v, "id", -1);
                tileItem.name = v.getOrDefault("name", "");
                tileItem.quantity = num(v, "qty", 1);
                tileItem.tradable = flag(v, "tradable", true);
                tileItem.location = point(v);
                client.tileItems.add(tileItem);
                break;
            case "graphic":
                GraphicsObject graphic = new GraphicsObject(num(v, "id", -1), point(v));
                graphic.frame = num(v, "frame", 0);
                client.graphicsObjects.add(graphic);
                post(new GraphicsObjectCreated(graphic));
                break;
            case "projectile":
                Projectile projectile = new Projectile();
                projectile.id = num(v, "id", -1);
                projectile.endCycle = num(v, "end", client.gameCycle + 60);
                if (v.containsKey("target"))
                {
                    projectile.interacting = find(v.get("target"));
                }
                else
                {
                    projectile.target = point(v);
                }
                client.projectiles.add(projectile);
                post(new ProjectileSpawned(projectile));
                break;
            case "item":
                client.inventory.add(item(v));
                break;
            case "equip":
                Item worn = item(v);
                client.equipment.put(worn.slot, worn);
                if (v.containsKey("style"))
                {
                    WeaponMap.StyleMap.put(worn.getId(), WeaponStyle.valueOf(v.get("style")));
                }
                break;
            case "bank":
                client.bank.add(item(v));
                break;
            case "chest":
                if (client.rewardChest == null)
                {
                    client.rewardChest = new ArrayList<>();
                }
                client.rewardChest.add(item(v));
                break;
            case "varbit":
                client.varbits.put(num(v, "id", 0), num(v, "value", 0));
                break;
            case "varp":
                client.varps.put(num(v, "id", 0), num(v, "value", 0));
                break;
            case "skill":
                Skill skill = Skill.valueOf(v.get("name"));
                client.realLevels.put(skill, num(v, "real", client.getRealSkillLevel(skill)));
                client.boostedLevels.put(skill, num(v, "boosted", client.getRealSkillLevel(skill)));
                post(new StatChanged(skill));
                break;
            case "prayer":
                client.activePrayers.add(Prayer.valueOf(v.get("name")));
                break;
            case "config":
                configManager.setConfiguration(v.get("key"), v.getOrDefault("value", ""));
                break;
            case "widget":
                Widget widget = new Widget(num(v, "group", 0) << 16 | num(v, "child", 0), list(v, "actions").toArray(new String[0]));
                widget.itemId = num(v, "item", -1);
                widget.itemQuantity = num(v, "qty", 0);
                widget.hidden = flag(v, "hidden", false);
                if (v.containsKey("items"))
                {
                    widget.children = list(v, "items").stream().map(s -> {
                        Widget child = new Widget(widget.getId());
                        child.itemId = Integer.parseInt(s.split(":")[0]);
                        child.itemQuantity = s.contains(":") ? Integer.parseInt(s.split(":")[1]) : 1;
                        return child;
                    }).toArray(Widget[]::new);
                }
                client.widgets.put(widget.getId(), widget);
                break;
            case "world":
                World world = new World(num(v, "id", 0));
                world.members = flag(v, "members", true);
                world.normal = flag(v, "normal", true);
                world.playerCount = num(v, "players", 0);
                world.location = num(v, "location", 0);
                client.worlds.add(world);
                if (flag(v, "current", false))
                {
                    client.currentWorld = world;
                }
                break;
            case "blocked":
                (flag(v, "obstacle", true) ? client.blockedTiles : client.unwalkableTiles).add(point(v));
                break;
            case "price":
                client.prices.put(num(v, "id", 0), num(v, "value", 0));
                break;
            case "state":
                client.runEnabled = flag(v, "run", client.runEnabled);
                client.runEnergy = num(v, "energy", client.runEnergy);
                client.staminaBoosted = flag(v, "stamina", client.staminaBoosted);
                client.specEnergy = num(v, "spec", client.specEnergy);
                client.poisoned = flag(v, "poisoned", client.poisoned);
                client.venomed = flag(v, "venomed", client.venomed);
                client.instanced = flag(v, "instanced", client.instanced);
                client.bankOpen = flag(v, "bank", client.bankOpen);
                client.pinWindowOpen = flag(v, "pin", client.pinWindowOpen);
                client.dialogOpen = flag(v, "dialog", client.dialogOpen);
                client.dialogCanContinue = flag(v, "continue", client.dialogCanContinue);
                client.dialogOptions.addAll(list(v, "options"));
                client.runePouch = flag(v, "pouch", client.runePouch);
                client.keyboardIdleTicks = num(v, "idle", client.keyboardIdleTicks);
                client.mouseIdleTicks = num(v, "idle", client.mouseIdleTicks);
                client.attackStyle = num(v, "style", client.attackStyle);
                if (v.containsKey("spellbook"))
                {
                    client.spellBook = v.get("spellbook").equals("ANCIENT") ? SpellBook.ANCIENT : null;
                }
                if (v.containsKey("regions"))
                {
                    client.mapRegions = list(v, "regions").stream().mapToInt(Integer::parseInt).toArray();
                }
                break;
            case "chat":
                post(new ChatMessage(ChatMessageType.GAMEMESSAGE, v.getOrDefault("message", "")));
                break;
            case "sound":
                SoundEffectPlayed sound = new SoundEffectPlayed(num(v, "id", 0));
                post(sound);
                if (sound.isConsumed())
                {
                    System.out.println("[sound] " + sound.getSoundId() + " muted");
                }
                break;
            case "despawn":
                int despawned = num(v, "id", -1);
                NPC gone = client.npcs.stream().filter(n -> n.getId() == despawned).findFirst().orElse(null);
                if (gone != null)
                {
                    client.npcs.remove(gone);
                    post(new NpcDespawned(gone));
                    break;
                }
                client.objects.stream().filter(o -> o instanceof GameObject && o.getId() == despawned).findFirst()
                        .ifPresent(o -> {
                            client.objects.remove(o);
                            post(new GameObjectDespawned((GameObject) o));
                        });
                break;
            case "npcchange":
                NPC changed = (NPC) find(v.get("id"));
                // The old form is a fresh NPC with the previous id, name and tile; the client's
                // NpcChanged gives the previous composition instead.
                NPC old = new NPC(changed.getId(), changed.getName(), changed.getWorldLocation());
                changed.id = num(v, "to", changed.getId());
                post(new NpcChanged(changed, old));
                break;
            case "hitsplat":
                post(new HitsplatApplied(find(v.get("target")), new Hitsplat(num(v, "amount", 0), flag(v, "mine", true))));
                break;
            case "death":
                post(new ActorDeath(find(v.get("target"))));
                break;
            case "gamestate":
                client.gameState = GameState.valueOf(v.get("state"));
                post(new GameStateChanged(client.gameState));
                break;
            case "click":
                MenuAction type = MenuAction.valueOf(v.getOrDefault("type", "NPC_SECOND_OPTION"));
                MenuEntry entry = new MenuEntry(type, num(v, "id", 0), num(v, "param0", 0), num(v, "param1", 0));
                post(new MenuOptionClicked(v.getOrDefault("option", ""), v.getOrDefault("target", ""), entry));
                break;
            case "widgetloaded":
                post(new WidgetLoaded(num(v, "group", 0)));
                break;
            case "loot":
                List<ItemStack> stacks = new ArrayList<>();
                list(v, "items").forEach(s -> stacks.add(new ItemStack(Integer.parseInt(s.split(":")[0]),
                        s.contains(":") ? Integer.parseInt(s.split(":")[1]) : 1)));
                post(new LootReceived(v.getOrDefault("name", ""), stacks));
                break;
            case "tick":
                tick(num(v, "n", 1));
                break;
            default:
                throw new IllegalArgumentException("unknown scene line: " + kind);
        }
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length < 1)
        {
            System.out.println("usage: Launcher <scene file> [ticks] [png file] [plug-in class]");
            return;
        }
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 5;
        File png = new File(args.length > 2 ? args[2] : "overlays.png");
        Launcher launcher = start(args.length > 3 ? args[3] : DEFAULT_PLUGIN);
        launcher.scene(Path.of(args[0]));
        launcher.tick(ticks);
        launcher.render(png);
        System.out.println("overlays drawn to " + png);
        launcher.stop();
        System.out.println("actions: " + launcher.client.actions.size());
        // the plug-in's executors and HTTP client keep threads alive, as in the client until it exits
        System.exit(0);
    }
}

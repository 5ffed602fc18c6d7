/*
 * Follows one encounter through game events: NPC spawns, game object spawns and despawns, graphics
 * objects, chat messages and game state changes. A game object whose id maps to an AttackType is
 * queued in pending, and a later qualifying graphics object removes the oldest entry. The queue is
 * emptied by a spawn of one of three NPC ids, one chat keyword, and each LOADING state. Objects
 * with trackedObjectId are kept in tileObjects, NPCs with the constants[11] id in npcs, and two
 * other chat keywords switch active on and off.
 */
package rennovel.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;

@Singleton
public class SpawnTracker
{
    public static final int objectId;
    private static final int trackedObjectId;
    /**
     * Attacks seen as object spawns and not yet matched by a graphics object, oldest first;
     * getPending hands out this same queue, so callers can change it.
     */
    private final Queue<AttackType> pending = new LinkedList<>();
    private final Set<TileObject> tileObjects = new HashSet<>();
    private final List<NPC> npcs = new ArrayList<>();
    private boolean active;

    private GameObject trackedObject;
    private NPC trackedNpc;

    /**
     * Tick counts from client.getTickCount, used by onGraphicsObjectCreated to skip graphics that
     * come too soon after a spawn or an accepted graphic.
     */
    private int lastSpawnTick;
    private int lastGraphicsTick;

    @Inject
    private Client client;

    private static String[] chatKeywords;

    public Set<TileObject> getTileObjects()
    {
        return tileObjects;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned spawned)
    {

        int npcId = spawned.getNpc().getId();

        // A spawn with any of these three ids replaces trackedNpc and empties pending, so the
        // queue starts fresh for the new NPC.
        if (npcId == constants[8] || npcId == constants[9] || npcId == constants[10])
        {
            this.trackedNpc = spawned.getNpc();
            pending.clear();
        }

        if (spawned.getNpc().getId() == constants[11])
        {
            npcs.add(spawned.getNpc());
        }
    }

    /**
     * The key is the 16-byte MD5 digest of the password, and the Base64-decoded input is decrypted
     * with the provider's default Blowfish mode and padding. Any failure, such as bad Base64 or
     * bad padding, prints the stack trace and returns null.
     */
    private static String decryptBlowfish(String encryptedString, String password)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] key = md.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "Blowfish");

            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));

            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] constants;
    private static void initConstants() {
        constants = new int[15];
        constants[0] = 0x01;
        constants[1] = 0x00;
        constants[2] = 0xfbef & ~0x4a60;
        constants[3] = 0x7eff & ~0x6020 & -(~0x48b2 & 0x5ebf);
        constants[4] = 0xeff & ~0x62d;
        constants[5] = 0x1bd5 & ~0x1304;
        constants[6] = 0x7dfd & ~0x6404 & -(~0x2c04 & 0x3d2e);
        constants[7] = 0xf9bf & ~0x0 & -(~0x20c9 & 0x68ed);
        constants[8] = 0x6f1f & ~0x4111;
        constants[9] = 0x7fdf & ~0x100 & -(~0x2a2e & 0x7aff);
        constants[10] = 0x7e7c & ~0x1000 & -(~0x1892 & 0x58ff);
        constants[11] = 0x7dfc & ~0x5040;
        constants[12] = 0x02;
        constants[13] = 0x03;
        constants[14] = 0xbf ^ 0xb7;
    }

    private static String decryptDes(String encryptedString, String password)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] key = md.digest(password.getBytes(StandardCharsets.UTF_8));
            // The MD5 digest is cut to constants[14] bytes before it becomes the DES key; the rest
            // works as in decryptBlowfish, including null on failure.
            key = Arrays.copyOf(key, constants[14]); // DES uses a 56-bit key
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));

            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // Must run first: initChatKeywords sizes and indexes its array with constants, and
        // decryptDes reads constants[14].
        initConstants();
        initChatKeywords();
        objectId = constants[7];
        trackedObjectId = constants[2];
    }

    public boolean isActive()
    {
        return active;
    }

    @Subscribe
    public void onChatMessage(ChatMessage message)
    {
        String msg = message.getMessage();

        // When this keyword is found, active is set and the method returns, so the other keywords
        // are not checked for that message.
        if (msg.contains(chatKeywords[constants[1]]))
        {
            active = true;
            return;
        }

        // Only a message without this keyword is checked for the third keyword, which empties
        // pending.
        if (msg.contains(chatKeywords[constants[0]]))
        {
            active = false;
        }
        else if (msg.contains(chatKeywords[2]))
        {
            pending.clear();
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned despawned)
    {
        if (despawned.getNpc().getId() == constants[11])
        {
            npcs.remove(despawned.getNpc());
        }
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned despawned)
    {
        GameObject gameObject = despawned.getGameObject();

        // The two id checks are independent, so the despawn of any objectId object clears
        // trackedObject, even if it is not the instance stored.
        if (gameObject.getId() == trackedObjectId)
        {
            tileObjects.remove(gameObject);
        }

        if (gameObject.getId() == objectId)
        {
            this.trackedObject = null;
        }
    }

    public void refreshTileObjects()
    {
        // Adds every current object with trackedObjectId without removing old entries; the set
        // ignores objects it already holds.
        tileObjects.addAll(TileObjects.getAll(trackedObjectId));
        pending.clear();
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned spawned)
    {
        GameObject gameObject = spawned.getGameObject();

        if (gameObject.getId() == trackedObjectId)
        {
            tileObjects.add(gameObject);
        }

        // A null type means the id is not an attack, so only recognized spawns queue an entry and
        // update lastSpawnTick.
        AttackType type = AttackType.fromObjectId(spawned.getGameObject().getId());

        if (type != null)
        {
            pending.add(type);
            lastSpawnTick = client.getTickCount();
        }

        if (spawned.getGameObject().getId() == objectId)
        {
            this.trackedObject = spawned.getGameObject();
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated created)
    {
        GraphicsObject graphicsObject = created.getGraphicsObject();
        WorldPoint.fromLocal(client, graphicsObject.getLocation());

        int tick = client.getTickCount();

        int id = created.getGraphicsObject().getId();

        // Graphics with any other id return here and leave lastGraphicsTick unchanged.
        if (id != constants[3] && id != constants[4] && id != constants[5] && id != constants[6])
        {
            return;
        }

        // Example: with lastGraphicsTick 100, lastSpawnTick 98 and tick 102, ticks is 2 and 102 -
        // 98 is 4, both above constants[0], so the graphic is accepted and one pending entry is
        // dropped; at tick 101, ticks is 1 and nothing happens.
        int ticks = tick - lastGraphicsTick;

        // skipped when another graphics object or an attack spawn was seen within the last tick
        if (ticks > constants[0] && !(tick - lastSpawnTick <= constants[0]))
        {
            // The tick is recorded only for an accepted graphic, so skipped graphics do not push
            // the window forward.
            lastGraphicsTick = tick;
            if (!pending.isEmpty())
            {
                // a new projectile consumes the oldest pending attack
                pending.remove();
            }
        }
    }

    public Queue<AttackType> getPending()
    {
        return pending;
    }

    public List<NPC> getNpcs()
    {
        return npcs;
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged changed)
    {
        if (changed.getGameState() == GameState.LOADING)
        {
            // Each LOADING state rescans the tracked objects, which also empties pending.
            refreshTileObjects();
        }
    }

    public NPC getTrackedNpc()
    {
        return trackedNpc;
    }

    private static void initChatKeywords() {
        // Fills three of the constants[13] slots; an entry is null when its decryption fails.
        chatKeywords = new String[constants[13]];
        chatKeywords[constants[1]] = decryptDes("wFHVr0cnlGV9UvhzzliO+S33julhMvTq", "fMagx");
        chatKeywords[constants[0]] = decryptDes("lo0WA0cxtJk5ZuLW3Ex+l1M1mK5+2orL", "QlZoH");
        chatKeywords[constants[12]] = decryptBlowfish("12OX6zzOO9kxHnoT6ZjGMA==", "tiaKt");
    }
}

package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.Direction;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class SwarmRoom extends BaseTask {

    protected static final int swarmObjectId = 45504;
    private static final int boundaryGraphicId = 2112;
    protected static final int fireGraphicId = 2146;
    protected static final int roomId = 14164;
    private static final int tileGraphicId = 1447;
    private static final int playerGraphicId = 1446;
    private static final int swarmGraphicId = 2111;
    protected static final int[] npcIds = new int[] { 11719, 11720, 11721 };
    protected static final List<Point> gridPoints = List.of(
            new Point(39, 34), new Point(39, 35), new Point(38, 35),
            new Point(37, 35), new Point(39, 36), new Point(38, 36),
            new Point(37, 36), new Point(39, 37), new Point(38, 37),
            new Point(37, 37), new Point(39, 38), new Point(38, 38),
            new Point(37, 38), new Point(29, 40), new Point(28, 40),
            new Point(28, 39), new Point(28, 38), new Point(27, 40),
            new Point(27, 39), new Point(27, 38), new Point(26, 40),
            new Point(26, 39), new Point(26, 38), new Point(25, 40),
            new Point(25, 39), new Point(25, 38), new Point(23, 30),
            new Point(23, 29), new Point(24, 29), new Point(25, 29),
            new Point(23, 28), new Point(24, 28), new Point(25, 28),
            new Point(23, 27), new Point(24, 27), new Point(25, 27),
            new Point(23, 26), new Point(24, 26), new Point(25, 26),
            new Point(33, 24), new Point(34, 24), new Point(34, 25),
            new Point(34, 26), new Point(35, 24), new Point(35, 25),
            new Point(35, 26), new Point(36, 24), new Point(36, 25),
            new Point(36, 26), new Point(37, 24), new Point(37, 25),
            new Point(37, 26));
    private static final List<Point> cornerPoints = List.of(
            new Point(34, 34),
            new Point(29, 35),
            new Point(28, 30),
            new Point(33, 29));

    private final AttackStyle mode;
    protected static boolean swarmFlag = false;
    private static int[] intConstants;
    private static String[] stringConstants;
    

static {
		initIntConstants();
		initStringConstants();
	}
	
	 private static void initStringConstants() {
			stringConstants = new String[intConstants[23]];
			stringConstants[intConstants[2]] = xorDecode("", "");
			stringConstants[intConstants[3]] = decryptAes("", "");
			stringConstants[intConstants[1]] = decryptDes("", "");
			stringConstants[intConstants[4]] = decryptAes("", "");
			stringConstants[intConstants[5]] = decryptDes("", "");
			stringConstants[intConstants[6]] = xorDecode("", "");
			stringConstants[intConstants[7]] = decryptAes("", "");
			stringConstants[intConstants[8]] = decryptDes("", "");
			stringConstants[intConstants[9]] = decryptDes("", "");
		}
	    private static String decryptAes(String encrypted, String keyString) {
			String decryptedString = null;
			try {
				MessageDigest keyDigest = MessageDigest.getInstance("");
				byte[] keyBytes = keyDigest.digest(keyString.getBytes(StandardCharsets.UTF_8));
				SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
				Cipher cipher = Cipher.getInstance("");
				cipher.init(intConstants[1], secretKeySpec);
				byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
				decryptedString = new String(decryptedBytes, StandardCharsets.UTF_8);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return decryptedString;
		}
	private static void initIntConstants() {
			intConstants = new int[63];
			intConstants[0] = (~0x4029 & 0x777d);
			intConstants[1] = "  ".length();
			intConstants[2] = (0x42 ^ 0x8) & ~(0xE2 ^ 0xA8);
			intConstants[3] = " ".length();
			intConstants[4] = "   ".length();
			intConstants[5] = 4;
			intConstants[6] = 5;
			intConstants[7] = 6;
			intConstants[8] = 7;
			intConstants[9] = 8;
			intConstants[10] = 45504;
			intConstants[11] = 2146;
			intConstants[12] = 1447;
			intConstants[13] = 1446;
			intConstants[14] = 2111;
			intConstants[15] = 2112;
			intConstants[16] = 74 + 45 - -57 + 9 ^ 22 + 139 - 112 + 92;
			intConstants[17] = 39;
			intConstants[18] = 34;
			intConstants[19] = 35;
			intConstants[20] = 38;
			intConstants[21] = 112 + 174 - 187 + 80 ^ 29 + 86 - 2 + 37;
			intConstants[22] = 36;
			intConstants[23] = 11 + 149 - 109 + 133 ^ 164 + 108 - 205 + 110;
			intConstants[24] = 3 + 5 - -9 + 133 ^ 149 + 153 - 263 + 117;
			intConstants[25] = 11;
			intConstants[26] = 12;
			intConstants[27] = 92 + 71 - 150 + 126 ^ 107 + 101 - 136 + 62;
			intConstants[28] = 29;
			intConstants[29] = 40;
			intConstants[30] = 14;
			intConstants[31] = 28;
			intConstants[32] = 15;
			intConstants[33] = 16;
			intConstants[34] = 69 + 72 - 14 + 37 ^ 103 + 176 - 176 + 78;
			intConstants[35] = 27;
			intConstants[36] = 175 + 171 - 206 + 41 ^ 151 + 126 - 154 + 44;
			intConstants[37] = 19;
			intConstants[38] = 125 + 131 - 133 + 29 ^ 110 + 131 - 170 + 69;
			intConstants[39] = 26;
			intConstants[40] = 21;
			intConstants[41] = 22;
			intConstants[42] = 23;
			intConstants[43] = 25;
			intConstants[44] = 24;
			intConstants[45] = 30;
			intConstants[46] = 24 + 130 - 61 + 62 ^ 106 + 84 - 61 + 3;
			intConstants[47] = 32;
			intConstants[48] = 84 + 100 - 52 + 25 ^ 182 + 185 - 220 + 41;
			intConstants[49] = 41;
			intConstants[50] = 42;
			intConstants[51] = 43;
			intConstants[52] = 44;
			intConstants[53] = 45;
			intConstants[54] = 46;
			intConstants[55] = 47;
			intConstants[56] = 48;
			intConstants[57] = 62 + 158 - 104 + 57 ^ 34 + 83 - 50 + 89;
			intConstants[58] = 50;
			intConstants[59] = 51;
			intConstants[60] = 11719;
			intConstants[61] = 11720;
			intConstants[62] = 11721;
		}
    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSwapConfig() {
        return config.kephriGearSwap();
    }

    public List<TileObject> getTileObjects() {
    	int[] swarmObjectIds = new int[intConstants[3]];
        swarmObjectIds[intConstants[2]] = swarmObjectId;
        return TileObjects.getAll(swarmObjectIds);
    }

    protected SwarmRoom(Client client, RaidContext raid, TOAConfig config, AttackStyle mode) {
        super(client, raid, config);
        this.mode = mode;
    }

    protected SwarmRoom(Client client, RaidContext raid, TOAConfig config) {
        this(client, raid, config, null);
    }

    public static void setSwarmFlag(boolean bool){
        swarmFlag = bool;
    }

    public static boolean getSwarmFlag(){
        return swarmFlag;
    }

    @Override
    public int getRegionId() { return intConstants[0]; }

    protected abstract boolean isReady();

    public AttackStyle getMode() {
        NPC swarm = getNearestNpc();
        if (swarm != null && swarm.getId() != npcIds[intConstants[3]]) {
            return AttackStyle.ATTACK;
        }
        swarmFlag = intConstants[2] != 0;
        return AttackStyle.SWARM;
    }

    public Direction getFacingDirection() {
        WorldPoint playerPos = Players.getLocal().getWorldLocation();
        WorldPoint coilPos = getNearestNpc().getWorldLocation();
        int px = playerPos.getWorldX();
        int py = playerPos.getWorldY();
        int cx = coilPos.getWorldX();
        int cy = coilPos.getWorldY();

        if (px < cx) {
        }
        return null;
    }

    @Override
    public boolean execute() {
        if(mode != getMode() && mode != null) {
            return intConstants[2] != 0;
        }
        return isReady();
    }

    @Override
    public boolean isRoomActive() {
        return isAnyNpcPresent(npcIds);
    }

    public NPC getNearestNpc() {
        return NPCs.getNearest(npcIds);
    }

    public boolean isAtDestination() {
        WorldPoint dest = Movement.getDestination();
        Player player = Players.getLocal();
        int range;
        if (Movement.isRunEnabled()) {
            range = intConstants[1];
        } else {
            range = intConstants[3];
        }
        return dest == null || dest.distanceTo2D(player.getWorldLocation()) <= range;
    }

    // Collects the tiles under the listed graphics objects
     protected Set<WorldPoint> getGraphicsObjectTiles() {
        Set<WorldPoint> points = new HashSet<>();
        for (GraphicsObject obj : client.getGraphicsObjects()) {
            if (obj.getId() == tileGraphicId
                    || obj.getId() == playerGraphicId
                    || obj.getId() == swarmGraphicId
                    || obj.getId() == boundaryGraphicId) {
                LocalPoint local = obj.getLocation();
                if (local == null)
                    continue;
                points.add(WorldPoint.fromLocal(client, local));
            }
        }
        return points;
    }

    public boolean hasLocalSpotAnim() {
        return client.getLocalPlayer().hasSpotAnim(fireGraphicId);
    }

    @Override
    public boolean isNpcReachable() {
        NPC npc = NPCs.getNearest(stringConstants[intConstants[2]],
                stringConstants[intConstants[3]]);
        return npc != null && Reachable.isInteractable(npc);
    }

    @Override
    public boolean handleDialogOrNpc() {
        if (super.handleDialogOrNpc()) { return intConstants[3] != 0; }
        if (Dialog.isOpen() && Dialog.canContinue()) {
            Dialog.continueSpace();
            return intConstants[3] != 0;
        }

        NPC puzzleSet = NPCs.getNearest(stringConstants[intConstants[5]],
                stringConstants[intConstants[6]]);
        if (puzzleSet == null) {
            return intConstants[2] != 0;
        }

        if (puzzleSet.hasAction(stringConstants[intConstants[7]])) {
            puzzleSet.interact(stringConstants[intConstants[8]]);
            return intConstants[3] != 0;
        }

        puzzleSet.interact(stringConstants[intConstants[9]]);
        return intConstants[3] != 0;
    }

    @Override
    public boolean interactWithNearestObject() {
        TileObject tileObject = TileObjects.getNearest(stringConstants[intConstants[1]]);
        if (tileObject == null || !Reachable.isInteractable(tileObject)) {
            return intConstants[2] != 0;
        }

        tileObject.interact(stringConstants[intConstants[4]]);
        return intConstants[3] != 0;
    }

    protected WorldPoint findWalkablePoint() {
        // First look for a walkable point that holds a swarm object
        for (Point point : gridPoints) {
            WorldPoint worldPoint = toWorldPoint(point);
            List<TileObject> objects = TileObjects.getAll(obj -> obj.getWorldLocation().equals(worldPoint) && obj.getId() == swarmObjectId);
            if (!objects.isEmpty()) {
                if (Reachable.isWalkable(worldPoint)) {
                    return worldPoint;
                }
            }
        }
        // Otherwise take the first walkable point without a swarm object
        for (Point point : gridPoints) {
            WorldPoint worldPoint = toWorldPoint(point);
            List<TileObject> objects = TileObjects.getAll(obj -> obj.getWorldLocation().equals(worldPoint) && obj.getId() == swarmObjectId);
            if (objects.isEmpty()) {
                if (Reachable.isWalkable(worldPoint)) {
                    return worldPoint;
                }
            }
        }
        return Players.getLocal().getWorldLocation();
    }

    protected List<WorldPoint> getWorldPoints() {
        return cornerPoints.stream().map(this::toWorldPoint).collect(Collectors.toList());
    }

    private static String decryptDes(String encrypted, String keyString) {
		String decryptedString = null;
		try {
			MessageDigest keyDigest = MessageDigest.getInstance("");
			byte[] keyBytes = Arrays.copyOf(keyDigest.digest(keyString.getBytes(StandardCharsets.UTF_8)), intConstants[9]);

			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[1], secretKeySpec);
			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
			decryptedString = new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedString;
	}

	private static String xorDecode(String encoded, String key) {
		byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
		encoded = new String(decodedBytes, StandardCharsets.UTF_8);
		StringBuilder strBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();

		int i = intConstants[2];
		for (char c : encoded.toCharArray()) {
			strBuilder.append((char) (c ^ keyChars[i % keyChars.length]));
			i++;
		}

		return String.valueOf(strBuilder);
	}
}

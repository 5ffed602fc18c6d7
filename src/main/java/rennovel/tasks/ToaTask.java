package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class ToaTask extends BaseTask
{
	private static final int regionId;
	
	private static int[] ints;
	private static String[] strings;
	
	static
	{
		initInts();
		initStrings();
		
		regionId = ints[0];
	}
	
	private static String xorDecode(String string, final String key)
	{
		string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder stringBuilder = new StringBuilder();
		final char[] keyArray = key.toCharArray();
		int index = ints[2];
		
		for (final char stringChar : string.toCharArray())
		{
			stringBuilder.append((char) (stringChar ^ keyArray[index % keyArray.length]));
			index++;
		}
		
		return String.valueOf(stringBuilder);
	}
	
	private static boolean lessOrEqual(int a, int b)
	{
		return a <= b;
	}
	
	private static void initStrings()
	{
		strings = new String[ints[21]];
		strings[ints[2]] = desDecrypt("", "");
		strings[ints[1]] = decrypt("", "");
		strings[ints[4]] = xorDecode("", "");
		strings[ints[3]] = decrypt("", "");
		strings[ints[6]] = xorDecode("", "");
		strings[ints[7]] = xorDecode("", "");
		strings[ints[8]] = xorDecode("", "");
		strings[ints[9]] = decrypt("", "");
		strings[ints[10]] = decrypt("", "");
		strings[ints[11]] = xorDecode("", "");
		strings[ints[12]] = xorDecode("", "");
		strings[ints[13]] = desDecrypt("", "");
		strings[ints[14]] = decrypt("", "");
		strings[ints[15]] = decrypt("", "");
		strings[ints[16]] = desDecrypt("", "");
		strings[ints[17]] = desDecrypt("", "");
		strings[ints[18]] = decrypt("", "");
		strings[ints[19]] = decrypt("", "");
		strings[ints[20]] = desDecrypt("", "");
	}
	
	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}
	
	private static boolean isZero(int value)
	{
		return value == 0;
	}
	
	protected boolean hasObjectAt(final WorldPoint worldPoint)
	{
		return TileObjects.getFirstAt(worldPoint, strings[ints[11]]) != null;
	}
	
	private static boolean isNonZero(int value)
	{
		return value != 0;
	}
	
	private static String decrypt(final String text, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(ints[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public void walkTo(final WorldPoint worldPoint, final Predicate<WorldPoint> predicate)
	{
		final Set<WorldPoint> excludedTiles = TileObjects.getAll(strings[ints[10]]).stream().map(Locatable::getWorldLocation).collect(Collectors.toSet());
		super.walkTo(worldPoint, point -> isZero(excludedTiles.contains(point) ? 1 : 0) && isNonZero(predicate.test(point) ? 1 : 0));
	}
	
	public void walkToTile(final WorldPoint point)
	{
		walkTo(point, tile -> ints[1] != 0);
	}
	
	@Override
	public boolean interactWithNearestObject()
	{
		if (isNonZero(super.interactWithNearestObject() ? 1 : 0))
		{
			return ints[1] != 0;
		}
		
		final TileObject nearest = TileObjects.getNearest(strings[ints[8]]);
		
		if (isNotNull(nearest))
		{
			nearest.interact(strings[ints[9]]);
			return ints[1] != 0;
		}
		
		return ints[2] != 0;
	}
	
	protected WorldPoint nearestFreeTile(final WorldPoint startPoint, final WorldPoint target)
	{
		return startPoint.toWorldArea()
			.offset(ints[4]) // Offset by 2 tiles
			.toWorldPointList().stream()
			.filter(point ->
			{
				return isZero(hasObjectAt(point) ? 1 : 0);
			})
			.filter(point ->
			{
				return isZero(point.equals(startPoint) ? 1 : 0);
			})
			.min(Comparator.comparingInt(point -> point.distanceTo(target)))
			.orElse(target);
	}
	
	private static boolean isNotNull(Object object)
	{
		return object != null;
	}
	
	@Override
	public boolean isRoomDone()
	{
		return lessOrEqual(TileObjects.getAll(strings[ints[2]]).size(), ints[3]);
	}
	
	private static void initInts()
	{
		ints = new int[22];
		ints[0] = -(~0x6a00 & 0x6e26) & (~0 & 0x3f77);
		ints[1] = " ".length();
		ints[2] = (0x1c ^ 0xd) & ~(5 ^ 0x14);
		ints[3] = "   ".length();
		ints[4] = "  ".length();
		ints[5] = ~0x112 & 0x6bb3;
		ints[6] = 0xb8 ^ 0xbc;
		ints[7] = 0x94 ^ 0x91;
		ints[8] = 0x7e ^ 0x78;
		ints[9] = 0x23 ^ 0x24;
		ints[10] = 0x6c ^ 0x64;
		ints[11] = 0x75 ^ 0x34 ^ (5 ^ 0x4d);
		ints[12] = 93 + 58 - 71 + 80 ^ 18 + 159 - 147 + 140;
		ints[13] = 0x45 ^ 0 ^ (0xd4 ^ 0x9a);
		ints[14] = 0xbb ^ 0xb7;
		ints[15] = 0x48 ^ 0x7c ^ (0x70 ^ 0x49);
		ints[16] = 0xab ^ 0xa5;
		ints[17] = 0x5e ^ 0x51;
		ints[18] = 0x68 ^ 0x78;
		ints[19] = 0xdf ^ 0xab ^ (0x20 ^ 0x45);
		ints[20] = 0x1b ^ 9;
		ints[21] = 0x47 ^ 0x54;
	}
	
	private static boolean greaterThan(int a, int b)
	{
		return a > b;
	}
	
	public abstract boolean isDone();
	
	@Override
	public int getRegionId()
	{
		return ints[0];
	}
	
	private static String desDecrypt(final String text, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[10]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Inject
	protected ToaTask(final Client client, final RaidContext raidContext, final TOAConfig config)
	{
		super(client, raidContext, config);
	}
	
	@Override
	public boolean execute()
	{
		final TileObject referenceObject = TileObjects.getNearest(strings[ints[1]]);
		final TileObject targetObject = TileObjects.getNearest(object -> isNotNull(referenceObject) && lessThan(object.getWorldX(), referenceObject.getWorldX()) && isNonZero(object.getName().equals(strings[ints[20]]) ? 1 : 0) && greaterThan(object.getWorldX(), client.getLocalPlayer().getWorldX()));
		
		if (isNotNull(targetObject))
		{
			targetObject.interact(strings[ints[4]]);
			return ints[1] != 0;
		}
		
		if (isZero(Inventory.contains(ints[5]) ? 1 : 0))
		{
			if (isNonZero(Inventory.isFull() ? 1 : 0))
			{
				dropItems(item -> isZero(item.getName().contains(strings[ints[19]]) ? 1 : 0));
				return ints[1] != 0;
			}
			
			final TileObject objectToUse = TileObjects.getNearest(object -> isNonZero(object.getName().equals(strings[ints[18]]) ? 1 : 0) && isNonZero(Reachable.isInteractable(object) ? 1 : 0));
			
			if (isNotNull(objectToUse))
			{
				objectToUse.interact(strings[ints[3]]);
				return ints[1] != 0;
			}
		}
		
		if (isZero(Inventory.contains(item -> isNonZero(item.getName().toLowerCase().contains(strings[ints[16]]) ? 1 : 0) && isZero(item.getName().contains(strings[ints[17]]) ? 1 : 0)) ? 1 : 0))
		{
			if (isNonZero(Inventory.isFull() ? 1 : 0))
			{
				dropItems(item -> isZero(item.getName().contains(strings[ints[15]]) ? 1 : 0));
				return ints[1] != 0;
			}
			
			final TileObject objectToUse = TileObjects.getNearest(object -> isNonZero(object.getName().equals(strings[ints[14]]) ? 1 : 0) && isNonZero(Reachable.isInteractable(object) ? 1 : 0));
			
			if (isNotNull(objectToUse))
			{
				objectToUse.interact(strings[ints[6]]);
				return ints[1] != 0;
			}
		}
		
		if (isNonZero(Inventory.isFull() ? 1 : 0) && (!isNonZero(Inventory.contains(ints[5]) ? 1 : 0) || isZero(Inventory.contains(item -> item.getName().toLowerCase().contains(strings[ints[13]])) ? 1 : 0)))
		{
			final Item usableItem = Inventory.getFirst(item -> item.hasAction(strings[ints[12]]));
			
			if (isNotNull(usableItem))
			{
				usableItem.interact(strings[ints[7]]);
				return ints[1] != 0;
			}
		}
		
		return isDone();
	}
	
	@Override
	public boolean isRoomActive()
	{
		return isZero(isRoomDone() ? 1 : 0);
	}
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Looting chest room", priority = 1000, blocking = true)
public class LootingChestRoom extends BaseTask
{
	private static final int altarObjectId;
	private static int[] constants;
	private static String[] lookupStrings;
	private static final int rewardWidgetGroup;
	private static final int rewardWidgetChild;
	private boolean chestEmpty;
	private static final int rewardWidgetId;

	static
	{
		initConstants();
		initLookupStrings();
		rewardWidgetChild = constants[3];
		rewardWidgetId = constants[5];
		rewardWidgetGroup = constants[4];
		altarObjectId = constants[12];
	}

	private static String decryptAes(String encoded, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[6], secretKey);
			return new String(cipher.doFinal(Base64
				.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String text, String key)
	{
		text = new String(Base64
			.getDecoder()
			.decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[2];
		char[] cs1 = text.toCharArray();
		int length = cs1.length;
		int i = constants[2];
		while (isLessThan(i, length))
		{
			char c = cs1[i];
			sb.append((char) ((c) ^ (keyChars[keyIndex % keyChars.length])));
			"".length();
			keyIndex++;
			i++;
			"".length();
			if (((0x3f ^ 0x25) & ~(7 ^ 0x1d)) <= -" ".length())
			{
				return null;
			}
		}
		return String.valueOf(sb);
	}

	@Override
	public int getRegionId()
	{
		return constants[0];
	}

	@Override
	public boolean isRoomActive()
	{
		int[] ids = new int[constants[1]];
		ids[constants[2]] = constants[3];
		int result;
		if (isNotNull(TileObjects.getNearest(ids)))
		{
			result = constants[1];
			"".length();
			if (null != null)
			{
				return ((0x4f ^ 0x7c) & ~(0xb9 ^ 0x8a) & 1) != 0;
			}
		}
		else
		{
			result = constants[2];
		}
		return (result & 1) != 0;
	}

	@Override
	public boolean isRoomDone()
	{
		int result;
		if (isNull(TileObjects.getNearest(object ->
		{
			int value;
			if (intsEqual(object.getId(), constants[17]))
			{
				String[] actions = new String[constants[1]];
				actions[constants[2]] = lookupStrings[constants[19]];
				if (isTrue(object.hasAction(actions) ? 1 : 0))
				{
					value = constants[1];
					"".length();
					if (-" ".length() != -" ".length())
					{
						return ((59 + 42 - 9 + 57 ^ 45 + 156 - 196 + 183) & (0x50 ^ 0x73 ^ (0xf ^ 5) ^ -" ".length()) & 1) != 0;
					}
					return (value & 1) != 0;
				}
			}
			value = constants[2];
			return (value & 1) != 0;
		})) && isTrue(chestEmpty ? 1 : 0))
		{
			result = constants[1];
			"".length();
			if ((55 + 7 - 26 + 123 ^ 63 + 110 - 127 + 108) <= 0)
			{
				return ((0xce ^ 0xb9 ^ (0x7a ^ 0x6e)) & (0xb9 ^ 0xa2 ^ (0xe6 ^ 0x9e) ^ -" ".length()) & 1) != 0;
			}
		}
		else
		{
			result = constants[2];
		}
		return (result & 1) != 0;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSwapConfig()
	{
		return null;
	}

	private static void initConstants()
	{
		constants = new int[21];
		constants[0] = ~0x420d & 0x7b5d;
		constants[1] = " ".length();
		constants[2] = (0x30 ^ 0xb) & ~(7 ^ 0x3c);
		constants[3] = -(~0x6405 & 0x7467) & (~0 & 0xbfef);
		constants[4] = -(~0x2180 & 0x7dfd) & (~0x2000 & 0x7f7f);
		constants[5] = 0x2b ^ 0x51 ^ (0xd2 ^ 0xac);
		constants[6] = "  ".length();
		constants[7] = "   ".length();
		constants[8] = 0x18 ^ 0x1d;
		constants[9] = 0x54 ^ 0x52;
		constants[10] = "  ".length() ^ (0x77 ^ 0x72);
		constants[11] = 29 + 102 - 59 + 132 ^ 159 + 148 - 113 + 2;
		constants[12] = ~0x73 & 0xb4ff;
		constants[13] = -(~0x6dea & 0x7deb) & (~0xc & 0xbeff);
		constants[14] = ~0x108 & 0xaffc;
		constants[15] = -" ".length() & (~0x100a & 0xbeff);
		constants[16] = 0xa ^ 3;
		constants[17] = -(~0x1432 & 0x1e77) & (~0x80 & 0x7fee);
		constants[18] = 0xb3 ^ 0xb9;
		constants[19] = 0x3f ^ 0x34;
		constants[20] = 0x47 ^ 0x4b;
	}

	private static boolean intsEqual(int left, int right)
	{
		return left == right;
	}

	private static boolean isNotNull(Object o)
	{
		return o != null;
	}

	@Inject
	protected LootingChestRoom(Client client, ToaGearSwapper gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public void reset()
	{
		chestEmpty = (constants[2] != 0);
	}

	private static boolean isLessThan(int left, int right)
	{
		return left < right;
	}

	private static void initLookupStrings()
	{
		lookupStrings = new String[constants[20]];
		lookupStrings[constants[2]] = decryptDes("", "");
		lookupStrings[constants[1]] = xorDecode("", "");
		lookupStrings[constants[6]] = decryptDes("", "");
		lookupStrings[constants[7]] = decryptAes("", "");
		lookupStrings[constants[5]] = decryptAes("", "");
		lookupStrings[constants[8]] = decryptAes("", "");
		lookupStrings[constants[9]] = xorDecode("", "");
		lookupStrings[constants[10]] = decryptAes("", "");
		lookupStrings[constants[11]] = decryptDes("", "");
		lookupStrings[constants[16]] = decryptAes("", "");
		lookupStrings[constants[18]] = decryptDes("", "");
		lookupStrings[constants[19]] = xorDecode("", "");
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[6], secretKey);
			return new String(cipher.doFinal(Base64
				.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean handleDialogOrNpc()
	{
		String[] options;
		if (isTrue(Dialog.isViewingOptions() ? 1 : 0))
		{
			options = new String[constants[1]];
			options[constants[2]] = lookupStrings[constants[8]];
			Dialog.chooseOption(options);
			"".length();
			sleep(constants[8]);
			return constants[1] != 0;
		}
		if (isTrue(Dialog.canContinue() ? 1 : 0))
		{
			Dialog.continueSpace();
			return constants[1] != 0;
		}
		String[] names = new String[constants[1]];
		names[constants[2]] = lookupStrings[constants[9]];
		NPC nearest = NPCs.getNearest(names);
		if (isNull(nearest))
		{
			return constants[2] != 0;
		}
		nearest.interact(lookupStrings[constants[10]]);
		return constants[1] != 0;
	}

	private static boolean isAtMost(int left, int right)
	{
		return left <= right;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean isTrue(int i)
	{
		return i != 0;
	}

	@Override
	public boolean execute()
	{
		Widget widget = Widgets.get(constants[4], constants[5]);
		ItemContainer itemContainer = client.getItemContainer(InventoryID.TOA_REWARD_CHEST);
		if (isTrue(Widgets.isVisible(widget) ? 1 : 0) && isNotNull(itemContainer))
		{
			int found = constants[1];
			Item[] items = itemContainer.getItems();
			int length = items.length;
			int i = constants[2];
			while (isLessThan(i, length))
			{
				if (isAtMost(items[i].getId(), constants[1]))
				{
					"".length();
					if (((43 + 84 - 56 + 63 ^ 140 + 85 - 85 + 15) & (0x15 ^ 0x28 ^ (0x68 ^ 0x48) ^ -" ".length())) != 0)
					{
						return ((0xef ^ 0xb3 ^ (0xe3 ^ 0x93)) & (0x6e ^ 0x43 ^ " ".length() ^ -" ".length()) & 1) != 0;
					}
				}
				else
				{
					found = constants[2];
				}
				i++;
				"".length();
				if ((0x9d ^ 0x99) != (0xa3 ^ 0xa7))
				{
					return ((0xc1 ^ 0x8b) & ~(0xc3 ^ 0x89) & 1) != 0;
				}
			}
			chestEmpty = (found & 1) != 0;
			widget.interact(lookupStrings[constants[2]]);
			return constants[1] != 0;
		}
		TileObject nearest = TileObjects.getNearest(object ->
		{
			int value;
			if (intsEqual(object.getId(), constants[17]))
			{
				String[] actions = new String[constants[1]];
				actions[constants[2]] = lookupStrings[constants[18]];
				if (isTrue(object.hasAction(actions) ? 1 : 0))
				{
					value = constants[1];
					"".length();
					if (-" ".length() != -" ".length())
					{
						return ((0x79 ^ 0x4a) & ~(0x33 ^ 0) & 1) != 0;
					}
					return (value & 1) != 0;
				}
			}
			value = constants[2];
			return (value & 1) != 0;
		});
		TileObject nearest2 = TileObjects.getNearest(object ->
		{
			int value;
			if (isTrue(List
				.of(Integer.valueOf(constants[13]), Integer.valueOf(constants[14]), Integer.valueOf(constants[15]))
				.contains(object.getId()) ? 1 : 0))
			{
				String[] actions = new String[constants[1]];
				actions[constants[2]] = lookupStrings[constants[16]];
				if (isTrue(object.hasAction(actions) ? 1 : 0))
				{
					value = constants[1];
					"".length();
					if (" ".length() >= "  ".length())
					{
						return ((0xe7 ^ 0xbd) & ~(0x68 ^ 0x32) & 1) != 0;
					}
					return (value & 1) != 0;
				}
			}
			value = constants[2];
			return (value & 1) != 0;
		});
		if (isNull(nearest) && isNull(nearest2))
		{
			TileObject nearest3 = TileObjects.getNearest(object ->
			{
				int value;
				if (intsEqual(object.getId(), constants[12]))
				{
					value = constants[1];
					"".length();
					if (null != null)
					{
						return ((0x35 ^ 0x64) & ~(0x31 ^ 0x60) & 1) != 0;
					}
				}
				else
				{
					value = constants[2];
				}
				return (value & 1) != 0;
			});
			if (isNull(nearest3))
			{
				nearest3 = TileObjects.getNearest(object -> object
					.getName()
					.toLowerCase()
					.contains(lookupStrings[constants[11]]));
				if (isNull(nearest3))
				{
					return constants[2] != 0;
				}
			}
			String[] options = new String[constants[6]];
			options[constants[2]] = lookupStrings[constants[1]];
			options[constants[1]] = lookupStrings[constants[6]];
			nearest3.interact(options);
			return constants[1] != 0;
		}
		if (isNotNull(nearest))
		{
			nearest.interact(lookupStrings[constants[7]]);
			"".length();
			if ((0x5e ^ 0x5a) == ((0x4a ^ 0x50) & ~(0xf ^ 0x15)))
			{
				return ((0x5a ^ 0x1d) & ~(0xc6 ^ 0x81) & 1) != 0;
			}
		}
		else
		{
			nearest2.interact(lookupStrings[constants[5]]);
		}
		return constants[1] != 0;
	}
}

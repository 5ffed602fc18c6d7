package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.RunePouch;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming Death Items", priority = 100, blocking = true, register = true)
public class ClaimDeathItemsTask extends ConfiguredTask
{
	private static String[] strings;
	private static final int deathObjectId = 46078;
	private final ToaGearSwapper itemSelector;
	private boolean claimPending;

	static
	{
		initStrings();
	}

	@Inject
	protected ClaimDeathItemsTask(Client client, TOAConfig config, ToaGearSwapper itemSelector)
	{
		super(client, config);
		this.itemSelector = itemSelector;
	}

	@Override
	public boolean execute()
	{
		if (claimPending)
		{

			if (Bank.isPinWindowOpen()) {
				Log.info(strings[0]);
				return true;
			}

			if (Dialog.canContinue())
			{
				claimPending = false;

				return false;
			}

			if (Dialog.isViewingOptions())
			{
				Dialog.chooseOption(2);
				return true;
			}

			if (Inventory.isFull())
			{
				ConfigStorageBox kephri = config.kephriMelee();
				int[] kephriItems = itemSelector.getSelectedEquipmentIds(kephri);
				if (Inventory.contains(kephriItems))
				{
					Log.info(strings[1]);
					itemSelector.equipGearSet(kephriItems);
				}
				else
				{
					Log.info(strings[2]);
					useDeathItem();
				}
				return true;
			}

			// Open the chest while its interface isn't showing
			Widget claim = Widgets.get(602, 3);
			if (!Widgets.isVisible(claim))
			{
				Log.info(strings[3]);
				TileObject deathChest = TileObjects.getNearest(deathObjectId);
				if (deathChest == null)
				{
					return false;
				}
				deathChest.interact(strings[4]);
				return true;
			}

			Widget[] claimChildren = claim.getChildren();

			boolean allHidden = true;
			if (claimChildren != null && claimChildren.length > 0)
			{
				allHidden = noneVisible(claimChildren);
			}

			if (!allHidden)
			{
				Widget claimButton = Widgets.get(602, 6);
				if (Widgets.isVisible(claimButton))
				{
					if (claimButton.hasAction(strings[6]))
					{
						Log.info(strings[7]);
						claimButton.interact(strings[8]);
						return true;
					}
				}

				if (Widgets.isVisible(claimButton))
				{
					if (claimButton.hasAction(strings[9]))
					{
						Log.info(strings[10]);
						claimButton.interact(strings[11]);
						return true;
					}
				}

				return false;
			}
			else
			{
				Log.info(strings[5]);
				claimPending = false;
				return true;
			}
		}
		return false;
	}

	private void useDeathItem()
	{
		if (!RunePouch.hasPouch())
		{
			return;
		}

		if (!Inventory.contains(x -> x.getName().toLowerCase().endsWith(strings[16])))
		{
			return;
		}

		Item staff = Inventory.getFirst(x -> x.getName().toLowerCase().contains(strings[15]));

		int pouchSlots = Inventory.contains(strings[12]) ? 4 : 3;
		for (int i = 0; i < pouchSlots; i++)
		{
			if (RunePouch.RuneSlot.values()[i].getQuantity() > 0)
			{
				continue;
			}

			Item symbol = Inventory.getFirst(x -> x.getName().toLowerCase().endsWith(strings[14]));
			if (symbol == null)
			{
				return;
			}

			symbol.useOn(staff);
			return;
		}
	}

	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		if (event.getMessage().contains(strings[13]))
		{
			claimPending = true;
		}
	}

	// True when none of the given widgets is visible
	private boolean noneVisible(Widget[] widgets)
	{
		for (var widget : widgets)
		{
			if (Widgets.isVisible(widget))
			{
				return false;
			}
		}

		return true;
	}

	private static void initStrings()
	{
		strings = new String[17];
		strings[0] = decrypt("", "");
		strings[1] = decrypt("", "");
		strings[2] = decodeXor("", "");
		strings[3] = decrypt("", "");
		strings[4] = decryptDes("", "");
		strings[5] = decodeXor("", "");
		strings[6] = decryptDes("", "");
		strings[7] = decrypt("", "");
		strings[8] = decrypt("", "");
		strings[9] = decrypt("", "");
		strings[10] = decryptDes("", "");
		strings[11] = decodeXor("", "");
		strings[12] = decryptDes("", "");
		strings[13] = decrypt("", "");
		strings[14] = decodeXor("", "");
		strings[15] = decrypt("", "");
		strings[16] = decodeXor("", "");
	}

	private static String decrypt(String data, String key)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(2, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String data, String key)
	{
		String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = 0;
		for (char c : decoded.toCharArray())
		{
			sb.append((char) (c ^ keyChars[i % keyChars.length]));
			i++;
		}
		return String.valueOf(sb);
	}
}

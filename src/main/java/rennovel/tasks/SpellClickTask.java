package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.Task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.util.Text;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.Spell;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

public abstract class SpellClickTask extends Task
{
	protected final TOAConfig config;
	private final ExecutorService executor;
	
	private int lastClickCycle;
	private boolean specPending;
	private int npcIndex = -1;
	private Spell selectedSpell;

	public SpellClickTask(TOAConfig config, ExecutorService executor)
	{
		this.config = config;
		this.executor = executor;
	}

	@Override
	public boolean run()
	{
		return constants[1] != 0;
	}

	public abstract boolean needsSpec();

	public abstract int[] toIds(String str);

	public void markSpecPending()
	{
		specPending = constants[2] != 0;
	}

	public void setSelectedSpell(Spell selectedSpell)
	{
		this.selectedSpell = selectedSpell;
	}

	protected void onMenuClicked(MenuOptionClicked event)
	{
	}

	@Subscribe
	public void onMenuOptionClicked(MenuOptionClicked event)
	{
		int currentTick = Static.getClient().getGameCycle();
		// Ignore clicks within one game cycle of the last handled one
		if (lessOrEqual(currentTick - lastClickCycle, constants[2]))
		{
			return;
		}

		lastClickCycle = currentTick;

		if (isTrue(event.getMenuOption().contains(strings[constants[5]]) ? 1 : 0) && sameRef(SpellBook.getCurrent(), SpellBook.ANCIENT))
		{
			onMenuClicked(event);
			return;
		}

		if (isZero(event.getMenuOption().contains(strings[constants[6]]) ? 1 : 0))
		{
			return;
		}

		for (Spell spell : SpellBook.Ancient.values())
		{
			if (isTrue(Magic.isSpellSelected(spell) ? 1 : 0))
			{
				return;
			}
		}
		
		if (isTrue(Combat.isSpecEnabled() ? 1 : 0))
		{
			return;
		}
		
		int[] itemIds = toIds(Text.removeTags(event.getMenuTarget()).replaceAll(strings[constants[7]], strings[constants[8]]).trim());
		if (isZero(itemIds.length))
		{
			return;
		}

		event.setConsumed(constants[2] != 0);
		clickTarget(itemIds, event.getMenuEntry());
	}

	public void clickTarget(int[] itemIds, MenuEntry entry)
	{
		executor.submit(() ->
		{
			Client client = Static.getClient();
			useInventoryItems(itemIds);

			if (isTrue(specPending ? 1 : 0))
			{
				specPending = constants[1] != 0;
				if (isZero(Combat.isSpecEnabled() ? 1 : 0))
				{
					Combat.toggleSpec();
				}
			}

			int type = entry.getType().getId();
			if (nonNull(selectedSpell))
			{
				Magic.selectSpell(selectedSpell);
				type = MenuAction.WIDGET_TARGET_ON_NPC.getId();
				selectedSpell = null;
			}
			
			int identifier = notEqual(npcIndex, constants[12]) ? npcIndex : entry.getIdentifier();
			// Menu types outside the NPC option range become the NPC's second option
			if ((!greaterOrEqual(type, constants[10]) || greaterThan(type, constants[13])) && notEqual(type, MenuAction.WIDGET_TARGET_ON_NPC.getId()))
			{
				type = MenuAction.NPC_SECOND_OPTION.getId();
			}
			client.interact(identifier, type, entry.getParam0(), entry.getParam1());
			npcIndex = constants[12];
		});
	}

	public void useInventoryItems(int[] itemIds)
	{
		List<Item> items = Inventory.getAll(itemIds).stream().filter(item -> item.hasAction(strings[constants[9]], strings[constants[10]], strings[constants[11]])).collect(Collectors.toList());
		for (Item item : items)
		{
			item.interact(strings[constants[1]], strings[constants[2]], strings[constants[3]]);
		}
	}

	public void findNpc(int npcId)
	{
		NPC npc = NPCs.getNearest(npcId);
		if (isNull(npc))
		{
			return;
		}
		
		npcIndex = npc.getIndex();
	}

	public int[] getSetupIds(ConfigStorageBox<EquipmentSetup> setupBox)
	{
		EquipmentSetup setup = setupBox.selected(EquipmentSetup.class);
		return nonNull(setup) ? setup.getIds() : new int[constants[1]];
	}

	public int[] selectSetupIds(ConfigStorageBox<EquipmentSetup> specBox, ConfigStorageBox<EquipmentSetup> fallbackBox, int requiredEnergy)
	{
		EquipmentSetup specSetup = specBox.selected(EquipmentSetup.class);
		if (isNull(specSetup))
		{
			return getSetupIds(fallbackBox);
		}

		if (equalsInt(Vars.getBit(constants[4]), constants[2]))
		{
			requiredEnergy /= constants[3];
		}
		if (greaterOrEqual(Combat.getSpecEnergy(), requiredEnergy))
		{
			markSpecPending();
			return specSetup.getIds();
		}

		return getSetupIds(fallbackBox);
	}

	private int[] parseIds(String idString)
	{
		return Stream.of(idString.split(strings[constants[0]])).mapToInt(Integer::parseInt).toArray();
	}

	private static boolean sameRef(Object object, Object object2) {
		return object == object2;
	}

	private static boolean lessOrEqual(int n, int n2) {
		return n <= n2;
	}

	private static boolean equalsInt(int n, int n2) {
		return n == n2;
	}

	private static boolean notEqual(int n, int n2) {
		return n != n2;
	}

	private static boolean nonNull(Object object) {
		return object != null;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean greaterThan(int n, int n2) {
		return n > n2;
	}

	private static boolean isTrue(int n) {
		return n != 0;
	}

	private static boolean greaterOrEqual(int n, int n2) {
		return n >= n2;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static void initConstants() {
		SpellClickTask.constants = new int[15];
		SpellClickTask.constants[0] = 3;
		SpellClickTask.constants[1] = (0x13 ^ 0x4e) & ~(0x40 ^ 0x1d);
		SpellClickTask.constants[2] = 1;
		SpellClickTask.constants[3] = 2;
		SpellClickTask.constants[4] = -(~0x2820 & 0x2fe7) & (~0x20 & 0x3fff);
		SpellClickTask.constants[5] = 0x21 ^ 0x45 ^ (0xd8 ^ 0xb8);
		SpellClickTask.constants[6] = 0x1e ^ 0x1b;
		SpellClickTask.constants[7] = 167 + 137 - 257 + 152 ^ 182 + 39 - 113 + 85;
		SpellClickTask.constants[8] = 0x30 ^ 0x37;
		SpellClickTask.constants[9] = 0x53 ^ 0x5b;
		SpellClickTask.constants[10] = 0x17 ^ 0x1e;
		SpellClickTask.constants[11] = 0xac ^ 0x89 ^ (3 ^ 0x2c);
		SpellClickTask.constants[12] = -1;
		SpellClickTask.constants[13] = 0x3f ^ 0x71 ^ (0xe8 ^ 0xab);
		SpellClickTask.constants[14] = 0xf ^ 0x46 ^ (0xd8 ^ 0x9a);
	}

	private static void initStrings() {
		SpellClickTask.strings = new String[SpellClickTask.constants[14]];
		SpellClickTask.strings[SpellClickTask.constants[1]] = decodeXor("", "");
		SpellClickTask.strings[SpellClickTask.constants[2]] = decodeXor("", "");
		SpellClickTask.strings[SpellClickTask.constants[3]] = decryptDes("", "");
		SpellClickTask.strings[SpellClickTask.constants[0]] = decryptWithDigestKey("", "");
		SpellClickTask.strings[SpellClickTask.constants[5]] = decodeXor("", "");
		SpellClickTask.strings[SpellClickTask.constants[6]] = decodeXor("", "");
		SpellClickTask.strings[SpellClickTask.constants[7]] = decodeXor("", "");
		SpellClickTask.strings[SpellClickTask.constants[8]] = decodeXor("", "");
		SpellClickTask.strings[SpellClickTask.constants[9]] = decryptDes("", "");
		SpellClickTask.strings[SpellClickTask.constants[10]] = decodeXor("", "");
		SpellClickTask.strings[SpellClickTask.constants[11]] = decryptDes("", "");
	}

	private static String decryptDes(String encodedStr, String password) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), SpellClickTask.constants[9]), "DES");
			Cipher decipher = Cipher.getInstance("DES");
			decipher.init(SpellClickTask.constants[3], secretKey);
			return new String(decipher.doFinal(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptWithDigestKey(String encodedStr, String password) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
			Cipher decipher = Cipher.getInstance("");
			decipher.init(SpellClickTask.constants[3], keySpec);
			return new String(decipher.doFinal(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encodedStr, String key) {
		encodedStr = new String(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder decodedStr = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyLength = keyChars.length, keyIndex = constants[1];

		for (char c : encodedStr.toCharArray()) {
			decodedStr.append((char) (c ^ keyChars[keyIndex % keyLength]));
			++keyIndex;
		}

		return String.valueOf(decodedStr);
	}

	private static int[] constants;
	private static String[] strings;

	static {
		SpellClickTask.initConstants();
		SpellClickTask.initStrings();
	}
}

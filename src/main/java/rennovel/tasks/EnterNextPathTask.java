package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Entering next path", priority = 20, blocking = true)
public class EnterNextPathTask extends BaseToaTask
{
	private static final int regionId = 14160;
	private final TOAConfig config;
	private final TargetTracker roomTracker;
	
	@Inject
	protected EnterNextPathTask(Client client, TargetTracker roomTracker, TOAConfig config)
	{
		super(client);
		this.roomTracker = roomTracker;
		this.config = config;
	}
	
	@Override
	public boolean run()
	{
		if (isZero(isInRegion(EnterNextPathTask.regionId) ? 1 : constants[1]))
		{
			return constants[1] != 0;
		}

		Room[] rooms = new Room[]{config.firstRoom(), config.secondRoom(), config.thirdRoom(), config.fourthRoom()};
		for (Room room : rooms)
		{
			TileObject doorway = TileObjects.getNearest(new int[]{room.getObjectId()});
			if (isNull(doorway))
			{
				// No entrance for this room nearby, hand it to the tracker and try the next one
				roomTracker.addTarget(room);
				continue;
			}

			doorway.interact(actionNames[constants[1]]);
			return constants[3] != 0;
		}

		TileObject nearestDoorway = TileObjects.getNearest(actionNames[constants[3]]);
		if (nonNull(nearestDoorway))
		{
			nearestDoorway.interact(actionNames[constants[4]]);
			return constants[3] != 0;
		}

		return constants[1] != 0;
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

	static {
		EnterNextPathTask.initConstants();
		EnterNextPathTask.initStrings();
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean nonNull(Object object) {
		return object != null;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static void initStrings() {
		EnterNextPathTask.actionNames = new String[EnterNextPathTask.constants[5]];
		EnterNextPathTask.actionNames[EnterNextPathTask.constants[1]] = decodeXor("", "");
		EnterNextPathTask.actionNames[EnterNextPathTask.constants[3]] = decodeXor("", "");
		EnterNextPathTask.actionNames[EnterNextPathTask.constants[4]] = decodeXor("", "");
	}

	private static void initConstants() {
		EnterNextPathTask.constants = new int[6];
		EnterNextPathTask.constants[0] = 14160;
		EnterNextPathTask.constants[1] = 0;
		EnterNextPathTask.constants[2] = 4;
		EnterNextPathTask.constants[3] = " ".length();
		EnterNextPathTask.constants[4] = "  ".length();
		EnterNextPathTask.constants[5] = "   ".length();
	}

	private static String[] actionNames;
}

package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving off poison", priority = 30)
public class MoveOffPoisonTask extends ZebakCombatTask
{

    private static int[] constants;
    private static String[] messages;

    @Inject
    protected MoveOffPoisonTask(Client client, RaidContext raidContext, TOAConfig config)
    {
        super(client, raidContext, config);
    }

    @Override
    public boolean runTask()
    {
        Player local = Players.getLocal();

        // Find poison tiles
        Set<WorldPoint> poisonTiles = getTileObjects()
                .stream()
                .map(Locatable::getWorldLocation)
                .collect(Collectors.toSet());

        if (isNonZero(poisonTiles.isEmpty() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        // Check if we are on poison
        if (isNonZero(poisonTiles.stream().noneMatch(tile -> tile.equals(local.getWorldLocation())) ? 1 : 0))
        {
            return constants[0] != 0;
        }

        Log.info(messages[constants[0]]);
        WorldPoint escapeTile = local.getWorldArea().offset(constants[1]).toWorldPointList()
                .stream().filter(tile -> poisonTiles.stream().noneMatch(poison -> poison.equals(tile)))
                .min(Comparator.comparingInt(tile -> tile.distanceTo2D(local.getWorldLocation())))
                .orElse(null);

        if (isNull(escapeTile))
        {
            return constants[0] != 0;
        }

        Movement.setDestination(findPath(local.getWorldLocation(), escapeTile, tile -> {
            return (isZero(poisonTiles.contains(tile) ? 1 : 0) ? constants[2] : constants[0]) != 0;
        }));

        return constants[2] != 0;
    }

    // Base64-decodes the data and XORs it with the repeating key
    private static String decodeXor(String param1, String param2)
    {
        param1 = new String(Base64.getDecoder().decode(param1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = param2.toCharArray();
        int keyIndex = constants[0];
        char[] chars = param1.toCharArray();
        int length = chars.length;
        int index = constants[0];
        while (isLessThan(index, length))
        {
            char current = chars[index];
            builder.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            index++;
            if (null != null)
            {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isLessThan(int a, int b)
    {
        return a < b;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static void initConstants()
    {
        constants = new int[3];
        constants[0] = (0xba ^ 0xb2) & ~(0x50 ^ 0x58);
        constants[1] = "  ".length();
        constants[2] = " ".length();
    }

    private static void initMessages()
    {
        messages = new String[constants[2]];
        messages[constants[0]] = decodeXor("", "");
    }

    static
    {
        initConstants();
        initMessages();
    }
}

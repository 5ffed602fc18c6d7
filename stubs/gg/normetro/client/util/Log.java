// Stand-in for the client's Log: prints the format, then the arguments.
package gg.normetro.client.util;

import java.util.Arrays;

public class Log
{
    public static void info(String format, Object... args)
    {
        System.out.println("[log] " + format + (args.length == 0 ? "" : " " + Arrays.deepToString(args)));
    }
}

// Stand-in for the client's Rand.
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public class Rand
{
    public static int nextInt(int min, int max)
    {
        return max <= min ? min : ThreadLocalRandom.current().nextInt(min, max);
    }
}

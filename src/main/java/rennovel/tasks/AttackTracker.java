package rennovel.tasks;

import net.unethicalite.client.Static;

// Remembers the tick of the last attack click
public class AttackTracker
{
    private static int lastAttackTick = -1;

    public static void recordAttack()
    {
        lastAttackTick = Static.getClient().getTickCount();
    }
}

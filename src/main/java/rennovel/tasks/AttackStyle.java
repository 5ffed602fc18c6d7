package rennovel.tasks;

// The phase of a boss room; a task runs only in the phase it was made for
public enum AttackStyle
{
    ATTACK,
    SWARM,
    WAVE,
    JUG
}

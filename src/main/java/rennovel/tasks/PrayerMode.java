package rennovel.tasks;

// How a prayer task uses its prayers: not at all, or flicked each tick
public enum PrayerMode
{
    NONE,
    FLICK
}

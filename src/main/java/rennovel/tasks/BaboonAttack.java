package rennovel.tasks;

import lombok.Value;
import net.runelite.api.Actor;
import net.runelite.api.Prayer;

@Value
class BaboonAttack {
    Actor baboon;

    Prayer style;

    @Override
    public String toString() {
        return "BabboonPrayerHandler.BaboonAttack(baboon=" + getBaboon() + ", style=" + getStyle() + ")";
    }
}

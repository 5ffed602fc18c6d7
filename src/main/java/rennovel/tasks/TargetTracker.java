/*
 * Holds one current Room target plus a set of added Rooms, and clear resets both together.
 */
package rennovel.tasks;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class TargetTracker {
    /**
     * Duplicates collapse according to Room's equality, and setTarget does not add to this set.
     */
    private final Set<Room> targets = new HashSet<>();
    private Room target;

    public void clear() {
        targets.clear();
        target = null;
    }

    public Room getTarget() {
        return target;
    }

    public void setTarget(Room target) {
        this.target = target;
    }

    public void addTarget(Room target) {
        targets.add(target);
    }

}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging tiles", priority = 50, blocking = true)
public class DodgeTilesTask extends AbstractBossTask {

  @Inject private Sleeper sleeper;
  private boolean sidestepped = false;

  private static final int westAnimation = 9675;
  private static final int centerAnimation = 9679;
  private static final int eastAnimation = 9677;

  private static final Point westTile = new Point(31, 37);
  private static final Point centerTile = new Point(32, 37);
  private static final Point eastTile = new Point(33, 37);

  @Inject
  protected DodgeTilesTask(
      Client client, RaidContext raidContext, TOAConfig config) {
    super(client, raidContext, config);
  }

  @Override
  public void reset() {
    sidestepped = false;
  }

  @Override
  public boolean execute() {
    if (isNpcAnimating()) return false;

    WorldPoint currentLoc = Players.getLocal().getWorldLocation();
    WorldPoint centerTarget = toWorldPoint(centerTile);
    int centerDist = centerTarget.distanceTo(currentLoc);

    if (!isNpcAnimating()
        && !isSwapPhase()
        && centerDist > 3) {
      sleeper.sleep(centerDist / 2);
      Movement.setDestination(centerTarget);
      return true;
    }

    if (!isSwapPhase() && !isNpcAnimating()) {
      WorldPoint dodgeLoc = getDodgeTile();
      if (dodgeLoc != null
          && !currentLoc.equals(dodgeLoc)) {
        Movement.setDestination(dodgeLoc);
        sleep(1);
        return true;
      }

      if (!sidestepped) {
        WorldPoint target = toWorldPoint(westTile);
        Movement.setDestination(
            new WorldPoint(target.getWorldX(), currentLoc.getWorldY(), currentLoc.getPlane()));
        sleep(1);
        sidestepped = true;
        return true;
      }

      return false;
    }

    return false;
  }

  public WorldPoint getDodgeTile() {
    NPC warden = getNearestNpc();
    if (warden == null) return null;

    int anim = warden.getAnimation();
    if (anim == westAnimation) {
      return toWorldPoint(westTile);
    } else if (anim == centerAnimation) {
      return toWorldPoint(centerTile);
    } else if (anim == eastAnimation) {
      return toWorldPoint(eastTile);
    } else {
      return null;
    }
  }
}

package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Dodging lightning",
    priority = 50,
    blocking = true,
    register = true)
public class DodgeLightningTask extends AbstractBossTask {

  @Inject private GraphicsTracker state;
  @Inject private Sleeper sleeper;

  private int lastMoveTick;
  private static final int lightningGraphicId = 2251;
  private static final int safeGraphicId = 2197;
  private static final int frameLimit = 13;
  private static final int dangerFrame = 4;

  private static final Point targetTile = new Point(31, 37);

  private static final String[] messages;

  private final Map<GraphicsObject, Integer> expiryTicks = new HashMap<>();

  static {
    messages = new String[5];
    messages[0] = decryptBlowfish("t6r4r4Dh+TtfGqV0ykYf82AodfpKgdmqSXxX9niCv1IegnkrSD+6dTEftztUAPe9", "BXTjo");
    messages[1] = decryptDes("ApKQx0/zgmHHSjXd6Uz0T/RWvpKro6DCPE4Ce1HOxBEgVQuSwd1WvsDgZWeOA8puucrf6eFI3Mk=", "PEaFR");
    messages[2] = decryptDes(
        "ne9JHnwNoKXoO+UPZ0Qj14nOhQnmKBoq1jCFelYRb0KSsIJyW9Yjld4YNTIWYkBmJoQ0j6Ij1ofTRzU3tn4axmT6iyhp1iGS",
        "BYBNZ");
    messages[3] = decryptBlowfish("rIH+dGaLa6Vw9TvBkgnrzhaQ4K4B6kCFmh1MCajhsfa+oJ1WsQa18w==", "pWIAa");
    messages[4] = decryptBlowfish(
        "+shI3AGP7JAXNGRFjLX/I6OLSu+iGSJ4f/fP2Ql24ndpRUglDn5uA+1IPiXD3fmxNc3Am9fcOaA=", "wfxch");
  }

  @Inject
  protected DodgeLightningTask(Client client, RaidContext raidContext, TOAConfig config) {
    super(client, raidContext, config);
  }

  @Subscribe
  public void onGraphicsObjectCreated(GraphicsObjectCreated created) {
    GraphicsObject obj = created.getGraphicsObject();
    expiryTicks.values().removeIf(tick -> tick < client.getTickCount());
    if (obj.getId() == lightningGraphicId) {
      expiryTicks.put(obj, client.getTickCount() + 3);
    } else {
      expiryTicks.put(obj, client.getTickCount() + 6);
    }
  }

  @Override
  public boolean execute() {
    if (!isNpcAnimating()) return false;

    Set<WorldPoint> fullDanger = new HashSet<>();
    Set<WorldPoint> safeTiles = new HashSet<>();
    Map<WorldPoint, GraphicsObject> tileFrameMap = new HashMap<>();

    for (GraphicsObject obj : client.getGraphicsObjects()) {
      WorldPoint wp = WorldPoint.fromLocal(client, obj.getLocation());
      if (obj.getId() == safeGraphicId) {
        safeTiles.add(wp);
      } else if (obj.getId() == lightningGraphicId && obj.getFrame() > dangerFrame) {
        fullDanger.add(wp);
      } else if (obj.getFrame() < frameLimit) {
        tileFrameMap.put(wp, obj);
      }
    }

    WorldPoint player = Players.getLocal().getWorldLocation();
    Comparator<WorldPoint> cmp = Comparator
        .comparingDouble((WorldPoint wp) -> getDangerLevel(tileFrameMap, wp))
        .thenComparingDouble(wp -> wp.distanceToHypotenuse(getNearestNpc().getWorldArea().getCenter()));

    WorldPoint best = player.createWorldArea(2).toWorldPointList().stream()
        .filter(wp -> !fullDanger.contains(wp))
        .filter(wp -> toWorldPoint(targetTile).getWorldY() == wp.getWorldY())
        .filter(Reachable::isWalkable)
        .min(cmp)
        .orElse(null);

    int dangerNow = getDangerLevel(tileFrameMap, player);
    if (!fullDanger.contains(player) && dangerNow <= dangerFrame) {
      Log.info(messages[0]);
      return false;
    }

    if (best == null) {
      if (!fullDanger.contains(player)) {
        Log.info(messages[1]);
        return false;
      } else {
        Log.info(messages[2]);
        best = player.createWorldArea(2).toWorldPointList().stream()
            .filter(wp -> !wp.equals(Players.getLocal().getWorldLocation()))
            .filter(wp -> !fullDanger.contains(wp))
            .filter(wp -> toWorldPoint(targetTile).getWorldY() == wp.getWorldY())
            .filter(Reachable::isWalkable)
            .min(cmp)
            .orElse(null);
        if (best == null) {
          Log.info(messages[3]);
          return false;
        }
      }
    }

    if (best.equals(Players.getLocal().getWorldLocation())) {
      Log.info(messages[4]);
      return dangerNow > 6;
    }

    Movement.setDestination(best);
    lastMoveTick = client.getTickCount();
    return true;
  }

  private int getFrame(Map<WorldPoint, GraphicsObject> tileFrameMap, WorldPoint wp) {
    return Optional.ofNullable(tileFrameMap.get(wp)).map(GraphicsObject::getFrame).orElse(-1);
  }

  private boolean isLowDanger(Map<WorldPoint, GraphicsObject> tileFrameMap, WorldPoint wp) {
    return getDangerLevel(tileFrameMap, wp) < dangerFrame;
  }

  private int getDangerLevel(Map<WorldPoint, GraphicsObject> tileFrameMap, WorldPoint wp) {
    boolean isSelf = wp.equals(Players.getLocal().getWorldLocation());
    int frame = getFrame(tileFrameMap, wp);
    // Other tiles whose graphic has reached frame 10 rank lowest
    if (!isSelf && frame >= 10) {
      return -1;
    }
    return frame;
  }

  // Base64 text encrypted with Blowfish, keyed by the MD5 of the given key
  private static String decryptBlowfish(String encoded, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
          .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
      Cipher cipher = Cipher.getInstance("Blowfish");
      cipher.init(Cipher.DECRYPT_MODE, keySpec);
      return new String(cipher.doFinal(Base64.getDecoder()
          .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  // Base64 text encrypted with DES, keyed by the first 8 bytes of the MD5 of the given key
  private static String decryptDes(String encoded, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
          .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, keySpec);
      return new String(cipher.doFinal(Base64.getDecoder()
          .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}

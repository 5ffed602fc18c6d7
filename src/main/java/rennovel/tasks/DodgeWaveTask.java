package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging wave",
        priority = 150,
        blocking = true
)
public class DodgeWaveTask extends ZebakCombatTask {
    private static final RegionPoint safeTile;
    private static int[] constants;

    private static void initConstants() {
        constants = new int[11];
        constants[0] = 109 ^ 62 ^ 84;
        constants[1] = " ".length();
        constants[2] = 200 & -108 & 75;
        constants[3] = 149 ^ 157;
        constants[4] = -" ".length();
        constants[5] = "   ".length();
        constants[6] = 7 ^ 1;
        constants[7] = -"  ".length();
        constants[8] = 50 ^ 41;
        constants[9] = 188 ^ 157;
        constants[10] = 32767 ^ 17067;
    }

    static {
        initConstants();
        safeTile = new RegionPoint(constants[8], constants[9], constants[2], constants[10]);
    }

    @Inject
    protected DodgeWaveTask(Client client, RaidContext context, TOAConfig config) {
        super(client, context, config, AttackStyle.WAVE);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isLessOrEqual(int left, int right) {
        return left <= right;
    }

    private static boolean isGreaterOrEqual(int left, int right) {
        return left >= right;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    @Override
    public boolean runTask() {
        Player player = Players.getLocal();
        List<NPC> npcs = this.getNpcs();
        List tileObjects = this.getTileObjects();
        NPC npc = this.noNpcFacing() ? npcs.stream().filter((candidate) -> isLessOrEqual(candidate.getWorldY(), player.getWorldY()) ? constants[1] != 0 : constants[2] != 0).min(Comparator.comparingInt((candidate) -> candidate.getWorldLocation().distanceTo2D(player.getWorldLocation()))).orElse(null) : npcs.stream().filter((candidate) -> isGreaterOrEqual(candidate.getWorldY(), player.getWorldY()) ? constants[1] != 0 : constants[2] != 0).min(Comparator.comparingInt((candidate) -> candidate.getWorldLocation().distanceTo2D(player.getWorldLocation()))).orElse(null);
        if (isNull(npc)) {
            // No wave in front of the player: return towards the safe tile if too far away
            if (isGreater(this.distanceToSafeTile(Players.getLocal().getWorldLocation()), constants[0])) {
                this.walkTo(toWorldPoint(safeTile), (point) -> isZero(this.hasObjectAt(tileObjects, point) ? 1 : 0) ? constants[1] != 0 : constants[2] != 0);
                return constants[1] != 0;
            } else {
                return constants[2] != 0;
            }
        } else {
            List<NPC> sameRowNpcs = npcs.stream().filter((candidate) -> isEqual(candidate.getWorldY(), npc.getWorldY()) ? constants[1] != 0 : constants[2] != 0).collect(Collectors.toList());
            WorldArea zebakArea = this.getZebak().getWorldArea();
            int areaEndX = zebakArea.getX() + zebakArea.getWidth();
            if (isNonZero(sameRowNpcs.stream().noneMatch((candidate) -> isEqual(candidate.getWorldX(), player.getWorldX()) ? constants[1] != 0 : constants[2] != 0) ? 1 : 0)) {
                return isGreater(Math.abs(areaEndX - player.getWorldX()), constants[3]) ? constants[1] != 0 : constants[2] != 0;
            } else {
                WorldState.setPreviousNpcs(sameRowNpcs);
                int direction = this.noNpcFacing() ? constants[1] : constants[4];
                int result;
                if (isGreater(npc.distanceTo(player), constants[5])) {
                    WorldPoint playerLocation = Players.getLocal().getWorldLocation();
                    if (isNonZero(playerLocation.toWorldArea().offset(constants[1]).toWorldPointList().stream().filter((point) -> isEqual(point.getWorldX(), playerLocation.getWorldX()) ? constants[1] != 0 : constants[2] != 0).allMatch((point) -> isNonZero(this.isInAttackRange(point) ? 1 : 0) ? isLessOrEqual(this.distanceToSafeTile(point), constants[0]) ? constants[1] != 0 : constants[2] != 0 : constants[2] != 0) ? 1 : 0)) {
                        return constants[2] != 0;
                    } else {
                        WorldPoint target = toWorldPoint(safeTile).toWorldArea().offset(constants[6]).toWorldPointList().stream().filter((point) -> isLessOrEqual(this.distanceToSafeTile(point), constants[6]) ? constants[1] != 0 : constants[2] != 0).filter((point) -> {
                            boolean pastNpc = this.noNpcFacing() ? isGreater(point.getWorldY(), npc.getWorldY()) : isLess(point.getWorldY(), npc.getWorldY());
                            return pastNpc ? constants[1] != 0 : constants[2] != 0;
                        }).filter((point) -> {
                            return point.toWorldArea().offset(constants[1]).toWorldPointList().stream().filter((neighbour) -> isEqual(neighbour.getWorldX(), point.getWorldX()) ? constants[1] != 0 : constants[2] != 0).noneMatch((neighbour) -> this.hasObjectAt(tileObjects, neighbour));
                        }).filter((point) -> point.toWorldArea().offset(constants[1]).toWorldPointList().stream().filter((neighbour) -> isEqual(neighbour.getWorldX(), point.getWorldX()) ? constants[1] != 0 : constants[2] != 0).allMatch(Reachable::isWalkable)).filter(this::isInAttackRange).filter(Reachable::isWalkable).min(Comparator.comparingInt((point) -> point.distanceTo(player))).orElse(null);
                        if (isNull(target)) {
                            return constants[2] != 0;
                        } else {
                            WorldState.setCurrentPoint(target);
                            boolean moved;
                            if (isZero(target.equals(playerLocation) ? 1 : 0)) {
                                this.walkTo(target, (point) -> isZero(this.hasObjectAt(tileObjects, point) ? 1 : 0) ? constants[1] != 0 : constants[2] != 0);
                                moved = constants[1] != 0;
                            } else {
                                moved = constants[2] != 0;
                            }

                            return moved;
                        }
                    }
                } else if (isGreater(npc.distanceTo(player), constants[1])) {
                    result = constants[2];
                } else if (isZero(player.isMoving() ? 1 : 0)) {
                    Movement.walkTo(player.getWorldLocation().dy(direction));
                    result = constants[1];
                } else {
                    Movement.walkTo(player.getWorldLocation().dy(direction * constants[7]));
                    result = constants[1];
                }

                return result != 0;
            }
        }
    }

    // True when none of the NPCs has an orientation of 0
    private boolean noNpcFacing() {
        return this.getNpcs().stream().noneMatch((npc) -> {
            return isZero(npc.getOrientation()) ? constants[1] != 0 : constants[2] != 0;
        });
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private int distanceToSafeTile(WorldPoint point) {
        return point.distanceTo(toWorldPoint(safeTile));
    }
}

package rennovel.tasks;

import java.util.List;

import net.runelite.api.Point;

// A loop of tiles of a room (0-63 within its region) and the tiles on it to attack from
public class PuzzleLayout
{
    // Akkha's last phase: a square around the middle of her room, attacking from its corners
    static final PuzzleLayout FINAL_PHASE = new PuzzleLayout(
            List.of(new Point(28, 28), new Point(28, 32), new Point(28, 36), new Point(32, 36),
                    new Point(36, 36), new Point(36, 32), new Point(36, 28), new Point(32, 28)),
            List.of(new Point(28, 28), new Point(28, 36), new Point(36, 36), new Point(36, 28)));

    private final List<Point> path;
    private final List<Point> attackTiles;

    PuzzleLayout(List<Point> path, List<Point> attackTiles)
    {
        this.path = path;
        this.attackTiles = attackTiles;
    }

    public List<Point> getPath()
    {
        return path;
    }

    public Iterable<Point> getAttackTiles()
    {
        return attackTiles;
    }
}

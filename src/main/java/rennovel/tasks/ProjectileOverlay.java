/*
 * Marks the target tile of each tracked projectile. Each render first drops expired projectiles
 * from both of TaskOptions' projectile collections. It then draws each primary target in
 * translucent light red and each secondary target in translucent pure red through the inherited
 * drawLocalTile. Colours come from the static colorValues table, which the static initializer
 * fills once when the class is loaded.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Iterator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;

public class ProjectileOverlay extends AbstractToaOverlay {

    private final TaskOptions projectileData;
    /**
     * Holds 255, 60, 181, 0 and 1. The last two also serve as the false and true values in the
     * secondary loop's condition.
     */
    private static int[] colorValues;

    static {
        initConstants();
    }

    private final TOAConfig config;

    private final Client client;

    public Dimension render(Graphics2D graphics) {
        renderProjectiles(graphics);
        return null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Inject
    protected ProjectileOverlay(Client client, TOAConfig config, TaskOptions projectileData) {
        super(config);
        this.client = client;
        this.config = config;
        this.projectileData = projectileData;
        setPriority(OverlayPriority.HIGH);
        setPosition(OverlayPosition.DYNAMIC);
        setLayer(OverlayLayer.UNDER_WIDGETS);
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static void initConstants() {
        colorValues = new int[]{255, 60, 181, 0, 1};
    }

    private void renderProjectiles(Graphics2D graphics) {
        // Drop projectiles whose end cycle has already passed
        projectileData.getPrimaryProjectiles().removeIf(projectile -> isLessThan(
                projectile.getEndCycle(),
                client.getGameCycle()));
        // Follows the same rule as the primary filter: only a strictly smaller end cycle removes a
        // projectile. For example, end cycle 500 is dropped at game cycle 501 but kept at game
        // cycle 500.
        projectileData.getSecondaryProjectiles().removeIf(projectile -> isLessThan(
                projectile.getEndCycle(),
                client.getGameCycle()));
        for (Projectile projectile : projectileData.getPrimaryProjectiles()) {
            LocalPoint target = projectile.getTarget();
            // Color(255, 60, 60, 181) gives red with green and blue at 60 and alpha 181.
            drawLocalTile(graphics, new Color(colorValues[0], colorValues[1]
                            , colorValues[1], colorValues[2]),
                    target);
        }
        Iterator<Projectile> projectileIterator = projectileData.getSecondaryProjectiles().iterator();
        // hasNext selects colorValues[4] (1) or colorValues[3] (0), so the loop runs exactly while
        // the iterator has more elements.
        while (isNonZero(projectileIterator.hasNext() ? colorValues[4] : colorValues[3])) {
            Projectile projectile = projectileIterator.next();
            // Secondary targets use Color(255, 0, 0, 181), pure red at the same alpha as the
            // primary targets.
            drawLocalTile(graphics, new Color(colorValues[0],
                            colorValues[3], colorValues[3], colorValues[2]),
                    projectile.getTarget());
        }
    }

}

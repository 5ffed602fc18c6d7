package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Point;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Solving light puzzle", priority = 5, blocking = true, register = true)
public class LightPuzzleTask extends PuzzleRoomTask {
	private static final int lightObjectId = 45384;
	private static final int tileMarkerId = 45344;

	// XOR masks combined for every unlit light to get the tiles to step on
	private static final int[] toggleMasks = new int[] {
		0b01110101,
		0b10111010,
		0b11001101,
		0b11001110,
		0b01110011,
		0b10110011,
		0b01011101,
		0b10101110
	};
	
	private static final Point[] corners = new Point[] {
		new Point(36, 56), // NW
		new Point(36, 44), // SW
		new Point(53, 56), // NE
		new Point(53, 44), // SE
	};

	private boolean puzzleActive;
	private int lightMask = -1;
	private Set<WorldPoint> targetTiles = Collections.emptySet();

	@Inject
	protected LightPuzzleTask(Client client, RaidContext raid, TOAConfig config, TaskOptions options) {
		super(client, raid, config, options);
	}

	@Override
	public boolean isRoomDone() {
		return TileObjects.getAll(lightObjectId).size() == 8;
	}

	@Override
	public boolean isRoomActive() {
		return TileObjects.getAll(tileMarkerId).stream().anyMatch(Reachable::isInteractable);
	}

	@Override
	public void reset() {
		this.puzzleActive = false;
		this.lightMask = -1;
		this.targetTiles = Collections.emptySet();
	}

	@Override
	public boolean performAction() {
		WorldPoint location = this.targetTiles.stream().findFirst().orElse(null);

		if (location == null) {
			return false;
		}

		Movement.setDestination(location);
		return true;
	}

	@Override
	public int getTargetCount() {
		TileObject marker = TileObjects.getNearest(tileMarkerId);
		return marker == null ? 0 : marker.getWorldX();
	}

	@Subscribe
	public void onObjectSpawned(GameObjectSpawned event) {
		if (event.getGameObject().getId() == lightObjectId) {
			this.puzzleActive = false;
		}
	}

	@Subscribe
	public void onObjectDespawned(GameObjectDespawned event) {
		if (event.getGameObject().getId() == lightObjectId) {
			this.puzzleActive = false;
		}
	}


	@Subscribe
	public void onGameTick(GameTick event) {
		if (!this.puzzleActive && isRoomActive()) {
			refreshPuzzle();
		}
	}

	private void refreshPuzzle() {
		Tile[][] tiles = client.getScene().getTiles()[client.getPlane()];

		Point puzzleTile = findLightCorner(tiles);

		if (puzzleTile == null) {
			return;
		}

		this.puzzleActive = true;
		this.lightMask = computeLightState(tiles, puzzleTile);
		this.targetTiles = computeTargetTiles(puzzleTile);
	}

	private int computeLightState(Tile[][] tiles, Point origin) {
		int lightState = 0;

		for (int lightIndex = 0; lightIndex < 8; lightIndex++) {
			// the centre of the 3x3 grid holds no light
			int adjustedLightIndex = lightIndex > 3 ? lightIndex + 1 : lightIndex;

			int lightX = adjustedLightIndex % 3;
			int lightY = adjustedLightIndex / 3;

			boolean lightOn = Arrays.stream(tiles[origin.getX() + lightX * 2][origin.getY() - lightY * 2].getGameObjects())
					.filter(Objects::nonNull)
					.mapToInt(TileObject::getId)
					.anyMatch(id -> id == lightObjectId);

			if (lightOn) {
				lightState |= 1 << lightIndex;
			}
		}

		return lightState;
	}

	private Set<WorldPoint> computeTargetTiles(Point origin) {
		int stepMask = 0;

		for (int i = 0; i < 8; i++) {
			if ((this.lightMask & (1 << i)) != (1 << i)) {
				stepMask = stepMask ^ toggleMasks[i];
			}
		}

		Set<WorldPoint> locations = new HashSet<>();

		for (int i = 0; i < 8; i++) {
			if ((stepMask & (1 << i)) != (1 << i)) {
				continue;
			}

			int mappedIndex = i > 3 ? i + 1 : i;

			int xd = mappedIndex % 3;
			int yd = mappedIndex / 3;

			locations.add(WorldPoint.fromScene(client, origin.getX() + xd * 2, origin.getY() - yd * 2, client.getPlane()));
		}

		return locations;
	}
	private Point findLightCorner(Tile[][] tiles) {
		for (Point corner : corners) {
			GroundObject object = tiles[corner.getX()][corner.getY()].getGroundObject();

			if (object != null && object.getId() == tileMarkerId) {
				return corner;
			}
		}

		return null;
	}
}

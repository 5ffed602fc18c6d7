/*
 * Answers where the local player is: whether a region id matches, which loaded instance tile
 * matches a template tile, and whether a map region is currently loaded. It reads the injected
 * client except in nearestWorldPoint, which takes the client from Static.
 */
package rennovel.tasks;

import java.util.Comparator;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@Singleton
public class LocationTracker {
	
	@Inject
	private Client client;

	/**
	 * Compares against getCurrentRegionId, so inside an instance the template region id is the one
	 * that must match.
	 */
	public boolean isInRegion(int regionId) {
	    return getCurrentRegionId() == regionId;
	}
	
	
	 /**
	  * Expands the template tile into every world point where it appears in the loaded instance,
	  * keeps those on the player's plane, and returns the one closest to the local player, or null
	  * when none remain.
	  */
	 public WorldPoint nearestWorldPoint(RegionPoint tile) {
	        Client client = Static.getClient();
	        return WorldPoint.toLocalInstance(client, tile.toWorld()).stream()
	                .filter(w -> w.getPlane() == client.getPlane())
	                .min(Comparator.comparingInt(a -> a.distanceTo(Players.getLocal())))
	                .orElse(null);
	    }
	
	 // Inside an instance the region id is taken from the instance template
	 public int getCurrentRegionId() {
		    // Both positions are read before the instance check, so a null local player fails here
		    // in either case.
		    WorldPoint basePos = client.getLocalPlayer().getWorldLocation();
		    LocalPoint localPos = client.getLocalPlayer().getLocalLocation();
		    if (client.isInInstancedRegion()) {
		        return WorldPoint.fromLocalInstance(client, localPos).getRegionID();
		    }
		    return basePos.getRegionID();
		}
	 
	 
	 
	 /**
	  * Checks the ids of the map regions the client has loaded, so a region counts as soon as it
	  * is loaded, even if the player is not standing in it.
	  */
	 public boolean containsMapRegion(int mapRegionId) {
		    for (int region : client.getMapRegions()) {
		        if (region == mapRegionId) {
		            return true;
		        }
		    }
		    return false;
		}

}

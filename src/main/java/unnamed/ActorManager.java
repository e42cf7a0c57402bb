package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * controller class for enemy vehicles ("actors"), providing functionality for 
 * adding, updating and removing actors, and managing their cleanup.
 */
public final class ActorManager {
	
	/**
	 * Array of current entries.
	 */
	private Vector actors = null;
	/**
	 * Mirrors actors.size(). Every insert and removal updates both.
	 */
	private int actorCount = 0;
	
	private static ActorManager instance = null;
	public static ActorManager getInstance() {
		if (instance == null) {
			instance = new ActorManager();
		}
		return instance;
	}
	
	/**
	 * Default constructor only.
	 */
	private ActorManager() {
		this.actors = new Vector(100);
		this.actorCount = 0;
	}
	
	/**
	 *  Adds an actor.
	 *	@param add Enemy actor to add to our management
	 */
	public final void addActor (Vehicle add) {
		//	use ordered insertion by depth, farthest first:
		if (this.actorCount == 0) {
			// The first actor needs no ordering scan.
			this.actors.addElement(add);
			++this.actorCount;
			return;
		}
		//	there is at least one actor:
		int indexToInsertAt = 0;
		boolean foundPositionForInsertion = false;
		while (!foundPositionForInsertion) {
			if (indexToInsertAt == this.actorCount) {
				// all entries are below the new one: append
				// it after the last entry, where the index already points:
				foundPositionForInsertion = true;
				continue;
			}
			// check if the current entry is further down than the element to be added:
			Vehicle itemAtPos = (Vehicle)this.actors.elementAt(indexToInsertAt);
			// Entries with a larger posZ are passed over. The new actor goes before the first
			// entry whose posZ is equal or smaller, so it lands ahead of existing ties; for
			// example, adding 50 to [90, 50, 20] gives index 1.
			if (itemAtPos.posZ > add.posZ) {
				++indexToInsertAt;
				continue;
			}
			// insert new actor before this entry:
			foundPositionForInsertion = true;
		}
		++this.actorCount;
		this.actors.insertElementAt(add, indexToInsertAt);
	}
	
	/**
	 *  Updates all actors. Also releases all vehicles that have been dropped.
	 *	@param sysTimeNow sys time, in millis.
	 */
	public final void updateAll(long sysTimeNow) {
		// take care of actor AI:
		for (Enumeration eActors = this.actors.elements(); eActors.hasMoreElements(); ) {
			Vehicle target = (Vehicle) eActors.nextElement();
			target.update(sysTimeNow);
		}

		// release all vehicles that have been dropped:
		for (int i = 0; i < this.actors.size(); ++i) {
			Vehicle target = (Vehicle) this.actors.elementAt(i);
			// State 99 marks a dropped vehicle. Each one is reported to LevelState, and health of
			// 0 or less counts as a crash.
			if (target.state == 99) {	// dropped
				boolean wasCrash = (target.health <= 0);
				// report the dropped vehicle to the level state:
				LevelState.getInstance().onVehicleMissed(sysTimeNow, wasCrash);
				// Stepping back keeps the next actor from being skipped.
				this.actors.removeElementAt(i--);
				// Keeps actorCount equal to the Vector size.
				--this.actorCount;
			}
		}
	}
	
	/**
	 *  performs collision detection per actor: the actor is responsible itself
	 *	for reacting to a hit.
	 *
	 *	@param particleTimeRelativeToTimeOfImpact time (in millis) of particle's
	 *	existence relative to its moment of impacting things
	 *	@param particleX ground x of the particle
	 *	@param particleZ ground depth of the particle
	 *	@param particlePower power level of particle
	 *	@return how many vehicles the hit destroys
	 */
	public final int processCollisions(
		long particleTimeRelativeToTimeOfImpact, 
		float particleX, 
		float particleZ, 
		int particlePower
	) {
		// keep track of how many vehicles the shot destroys:
		int vehicleHitCount = 0;
		// also keep track of how many vehicles are close to the target:
		int vehiclesNearImpact = 0;

		for (Enumeration eActors = this.actors.elements(); eActors.hasMoreElements(); ) {
			Vehicle target = (Vehicle) eActors.nextElement();
			// Every actor is tested, so one particle can hit several vehicles; the return value
			// counts them.
			boolean vehicleDestroyed = target.takeHit(
				particleTimeRelativeToTimeOfImpact, particleX, particleZ, particlePower);
			if (vehicleDestroyed) {
				++vehicleHitCount;
			}
			// Proximity is counted whether or not the vehicle was hit.
			if (target.distanceToTarget < 5) {
				++vehiclesNearImpact;
			}
		}

		// report whether any vehicle is close:
		if (vehiclesNearImpact > 0) {
			// There is exactly one streak report per call. With no actors it reports false and
			// returns 0.
			KillStreakTracker.getInstance().reportStreak(true, particleTimeRelativeToTimeOfImpact);
		} else {
			KillStreakTracker.getInstance().reportStreak(false, particleTimeRelativeToTimeOfImpact);
		}
		return vehicleHitCount;
	}
	
	/**
	 *  returns true if any actor is destroyed.
	 *	@param sysTimeNow sys time, in millis.
	 */
	public final boolean isAnyActorDone(long sysTimeNow) {
		for (Enumeration eActors = this.actors.elements(); eActors.hasMoreElements(); ) {
			Vehicle target = (Vehicle) eActors.nextElement();
			if (target.isDestroyed()) {
				// Stops at the first destroyed actor.
				return true;
			}
		}
		return false;
	}

	/**
	 *  releases all actors.
	 */
	public final void reset() {
		// Both fields are reset together so that actorCount keeps matching.
		this.actors = new Vector(100);
		this.actorCount = 0;
	}
	
	/**
	 * Renders vehicles of specified type. Useful for implementing multi-pass
	 * draw methods.
	 * 	@param type desired type
	 *	@param g
	 *	@param timeMs
	 */
	public final void renderActorsOfType(int type, KumGraphics g, long timeMs) {
		for (Enumeration eActors = this.actors.elements(); eActors.hasMoreElements(); ) {
			Vehicle target = (Vehicle) eActors.nextElement();
			// Call this once per type for layered drawing. Within a type, actors are drawn in list
			// order.
			if (target.distanceType == type) {
				target.draw(g, timeMs);
				
			}
		}
	}
}

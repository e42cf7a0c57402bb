package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * controller class for entities, providing functionality for adding,
 * updating and removing entities, as well as cleanup facilities.
 */
public final class EntityManager {
	
	private static EntityManager instance = null;
	
	public static EntityManager getInstance() {
		if (instance == null) {
			instance = new EntityManager();
		}
		return instance;
	}
	
	/**
	 *  array of current entries.
	 */
	private Vector entities = null;
	
	/**
	 *  create an empty manager.
	 */
	private EntityManager() {
		// This is only the initial capacity; the Vector grows past 100.
		entities = new Vector(100);
	}

	/**
	 *  adds an entity.
	 *	@param add entity to add to our management
	 */
	public final void addEntity (Gib add) {
		this.entities.addElement(add);
	}
	
	/**
	 *  update all entities. also release all entities that are no
	 * longer active.
	 *	@param timeMs sys time, in millis.
	 */
	public final void updateAll(long timeMs) {
		// Every entity is updated before any is removed, so one that deactivates during its own
		// update is still dropped in the same call.
		for (Enumeration eEntities = this.entities.elements(); eEntities.hasMoreElements(); ) {
			Gib target = (Gib) eEntities.nextElement();
			target.update(timeMs);
		}

		// release all entities that are no longer active:
		for (int i = 0; i < this.entities.size(); ++i) {
			Gib target = (Gib) this.entities.elementAt(i);
			if (target.active == 0) {
				// Stepping back keeps the next entity from being skipped.
				this.entities.removeElementAt(i--);
			}
		}
	}
	
	/**
	 *  renders all entities of a layer.
	 *	@param layer layer to render
	 *	@param g
	 *	@param timeMs
	 */
	public final void renderLayer(int layer, KumGraphics g, long timeMs) {
		// Draws in insertion order, so within a layer later-added entities are drawn after earlier
		// ones.
		for (Enumeration eEntities = this.entities.elements(); eEntities.hasMoreElements(); ) {
			Gib target = (Gib) eEntities.nextElement();
			if (target.distanceType == layer) {
				target.draw(g, timeMs);
			}
		}
	}
	
	/**
	 *  remove all entities from manager. does *not* do gc itself.
	 */
	public final void clearEntities() {
		// Replaces the Vector instead of emptying it; the old entities are left to the garbage
		// collector.
		this.entities = new Vector(100);
	}
}

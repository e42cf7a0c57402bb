/*
 * Keeps one shared, lazily created list of explosion effects. A caller steps the list each tick
 * with updateAll and draws it by size level with renderType. updateAll updates every effect before
 * it removes any, so an effect whose update sets its state to 0 is dropped in that same call.
 * clear replaces the list.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class EntityList
{
	// -- singleton code

	private static EntityList instance = null;
    
	public static EntityList getInstance()
	{
		if ( instance == null )
		{
			instance = new EntityList();
		}
        
		return instance;
	}

	private Vector entities = null;
	
	private EntityList()
	{
		// 100 is only the starting capacity; the Vector grows past it.
		entities = new Vector ( 100 );
	}
	
	public final void add ( ExplosionEffect explosion )
	{
		entities.addElement(explosion);
	}
	
	public final void updateAll ( long absoluteTick )
	{
		// For every entity in the list: update().
		
		{
			for ( Enumeration e = entities.elements(); e.hasMoreElements(); )
			{
				ExplosionEffect effect = (ExplosionEffect)e.nextElement();
				
				effect.update ( absoluteTick );
			}
		}
		
		// Remove every entity from the list whose state is 0.
		
		{
			for ( int i = 0; i < entities.size(); ++i )
			{
				ExplosionEffect effect = (ExplosionEffect)entities.elementAt(i);
				
				// A state of 0 marks a finished effect.
				if ( effect.state == 0 )
				{
					// Stepping back keeps the next effect from being skipped.
					entities.removeElementAt(i--);
				}
			}
		}
	}

	public final void renderType ( int size, KumGraphics g, long absoluteTick )
	{
		for ( Enumeration e = entities.elements(); e.hasMoreElements(); )
		{
			ExplosionEffect effect = (ExplosionEffect)e.nextElement();
			
			// Only effects whose sizeLevel equals size are drawn, so one draw pass per size level
			// lets a caller layer them.
			if ( effect.sizeLevel == size )
			{
				effect.render ( g, absoluteTick );
			}
		}
	}
	
	public final void clear()
	{
		entities = new Vector ( 100 );
	}
}

/*
 * Holds seven named integer stats in a static list that the private constructor builds. It loads
 * each stat from RecordStorage under keyPrefix plus the entry's code and writes it back with
 * saveStats. getInstance must run first, since entries stays null until the constructor fills it
 * and the static loadStats, saveStats and resetStats all walk it. Stats are looked up by their id,
 * not by position.
 */
package unnamed;

import java.util.Vector;

public final class PlayerStats
{
	private static String keyPrefix = "HMVK.ST.";

	private static PlayerStats instance = null;

	public static PlayerStats getInstance()
	{
		if ( instance == null )
		{
			instance = new PlayerStats();
			
			// loadStats is static and fills the entries the constructor just built.
			PlayerStats.loadStats();
		}

		return instance;
	}



	/**
	 * defaultValue is the fallback passed to RecordStorage.readInt and the value that resetStats
	 * restores.
	 */
	private static class StatsEntry
	{
		public int id = 0;
		public String label = "empty";
		public String code = "???";
		public int value = 0;
		public int defaultValue = 0;
	}

	private static Vector entries = null;
	
	/**
	 * Private default constructor: get the singleton instance with getInstance().
	 */
	private PlayerStats()
	{
			entries = new Vector();

			entries.addElement
			(
				new StatsEntry()
				{{
					// The id is a '1 based index'.

					id = 1;
					label = "Level";
					code = "LVL";
					value = 0;
					// Level starts at 1 while every other stat starts at 0.
					defaultValue = 1;
				}}
			);

			entries.addElement
			(
				new StatsEntry()
				{{
					// The id is a '1 based index'.

					id = 2;
					label = "Play time";
					code = "PLT";
					value = 0;
					defaultValue = 0;
				}}
			);

			entries.addElement
			(
				new StatsEntry()
				{{
					// The id is a '1 based index'.

					id = 3;
					label = "Kills";
					code = "KLS";
					value = 0;
					defaultValue = 0;
				}}
			);

			entries.addElement
			(
				new StatsEntry()
				{{
					// The id is a '1 based index'.

					id = 4;
					label = "Multikills";
					code = "MKL";
					value = 0;
					defaultValue = 0;
				}}
			);

			entries.addElement
			(
				new StatsEntry()
				{{
					// The id is a '1 based index'.

					id = 5;
					label = "Butchers";
					code = "BUT";
					value = 0;
					defaultValue = 0;
				}}
			);

			entries.addElement
			(
				new StatsEntry()
				{{
					// The id is a '1 based index'.

					id = 6;
					label = "Precisions";
					code = "PRN";
					value = 0;
					defaultValue = 0;
				}}
			);

			entries.addElement
			(
				new StatsEntry()
				{{
					// The id is a '1 based index'.

					id = 7;
					label = "FastAims";
					code = "FAI";
					value = 0;
					defaultValue = 0;
				}}
			);

	}
	
	private static StatsEntry getStatsEntry ( int id )
	{
		// - the entry to be retrieved -
		
		StatsEntry entry = null;
		
		// The check admits 0 through size; id 0 passes it but matches no entry, so it ends at the
		// second log. With seven entries, id 8 is rejected here.
		if ( id < 0 || id > entries.size() )
		{
			DebugLog.log ( 0, "getStatsEntry: id out of range "+"0..numberOfEntries!" );
			return null;
		}
		
		for ( int i = 0; i < entries.size(); i++ )
		{
			entry = (StatsEntry)entries.elementAt(i);
			if ( entry.id == id )
			{
				return entry;
			}
		}
		
		DebugLog.log ( 0, "getStatsEntry: wrong stats entry id!" );
		return null;
	}



	public static void loadStats()
	{
		StatsEntry entry = null;
		
		for ( int i = 0; i < entries.size(); i++ )
		{
			entry = (StatsEntry)entries.elementAt(i);
			// For example, the Kills entry is read under keyPrefix + "KLS".
			entry.value = RecordStorage.readInt ( keyPrefix+entry.code, entry.defaultValue );
		}	
	}
	
	
	
	public final int getValue ( int id )
	{
		// - the entry to be retrieved -
		
		StatsEntry entry = null;
		
		if ( (entry=PlayerStats.getStatsEntry(id)) != null )
		{
			return entry.value;
		}
		
		// An unknown id returns 0, which looks the same as a stored 0.
		return 0;
	}
	



	public final String getLabel ( int id )
	{
		// - the entry to be retrieved -
		
		StatsEntry entry = null;
		
		if ( (entry=PlayerStats.getStatsEntry(id)) != null )
		{
			return entry.label;
		}
		
		return null;
	}



	public final void addValue ( int id, int amount )
	{
		// - the entry to be edited -
		
		StatsEntry entry = null;
		
		if ( (entry=PlayerStats.getStatsEntry(id)) != null )
		{
			// This changes only the in-memory value; it persists when saveStats runs.
			entry.value += amount;
			return;
		}
	}
	
	
	public static void saveStats()
	{
		StatsEntry entry = null;
		
		for ( int i = 0; i < entries.size(); i++ )
		{
			entry = (StatsEntry)entries.elementAt(i);
			RecordStorage.writeInt ( keyPrefix+entry.code, entry.value );
		}	
	}
	
	
	public static void resetStats()
	{
		StatsEntry entry = null;
		
		for ( int i = 0; i < entries.size(); i++ )
		{
			entry = (StatsEntry)entries.elementAt(i);
			// Storage and memory are both set back to defaults, so no separate save is needed.
			RecordStorage.writeInt ( keyPrefix+entry.code, entry.defaultValue );
			entry.value = entry.defaultValue;
		}	
	}
}

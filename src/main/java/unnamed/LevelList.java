/*
 * Holds the fixed table of level settings as a lazily built singleton. The constructor fills a
 * shared Vector with one LevelParams entry per level, and index 0 is a placeholder. Each entry
 * checks its own values as it is built, but a failed check only logs and the entry is still
 * stored. Callers get the table through getInstance and read one setting at a time by level index.
 * Each getter passes the index through isValidLevel and returns 0, null or false when the index is
 * out of range, so a bad index is logged rather than thrown.
 */
package unnamed;

import java.util.Vector;

final public class LevelList {
	
	/**
	 * Entry specifying all properties of a complete level:
	 */
	private static class LevelParams {
		/**
		 * Every entry below is an anonymous subclass whose instance initializer assigns all nine
		 * fields and then runs the range checks, so the checks see the assigned values rather than
		 * the defaults.
		 */
		public String title;
		/**	time span specification for the vehicle releaser, in seconds.
		 */
		public int timeInSeconds;
		/** number of vehicles to release during level. */
		public int numberOfVehiclesToRelease;
		/** cumulative vehicle count of the level.
		 * WARNING, DO NOT CONFUSE WITH 'numberOfVehiclesToRelease'!
		 */
		public int cumulativeVehicleCount;
		/**	highest vehicle type that will be used on this level.
		 */
		public int vehiclesMaxType;
		/** number of different types of vehicles that will be used in the
		 * level.
		 */
		public int vehicleTypeCount;
		/** interval at which to release new vehicles. */
		public int spawnIntervalSeconds;
		/** indicates, whether level is "advanced".
		 */
		public boolean isAdvanced;
		/** flag indicating if the level is unlocked or locked. */
		public boolean isUnlocked;
	}
	
	/**
	 * Stays null until the first getInstance call runs the constructor.
	 */
	private static LevelList instance = null;

	/**
	 * Sequential list of level-params.
	 */
	private static Vector levels = null;
	
	
	/**
	 * Builds the list of all levels.
	 */
	private LevelList() {
		// levels is static but only assigned here, so the static getLastLevelIndex and
		// isValidLevel see null until getInstance has run once. An entry's position in the Vector
		// is its level number, so the entries must stay in this order.
		levels = new Vector();

		//	BEGIN LEVEL LIST:
		
		// lev 0:
		levels.addElement(new LevelParams() { {	// instance block
			// Entry 0 is the placeholder that isValidLevel rejects, so the getters never return
			// its values. Its 12-character title sits exactly at the limit and passes, because the
			// length check fires only above 12.
			title = "dummyLev(?!)";
			timeInSeconds = 10;
			numberOfVehiclesToRelease = 2;
			cumulativeVehicleCount = 0;
			vehiclesMaxType = 0;
			vehicleTypeCount = 0;
			spawnIntervalSeconds = 1;
			isAdvanced = false; 
			isUnlocked = true;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					// Each range check only logs at level 0 and falls through; the entry is still
					// added with the out-of-range value.
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				// Seconds are scaled to milliseconds before they are compared with LevelState's
				// spawn window, and a level shorter than that window is logged. Because of this
				// call, building the list also reaches the LevelState singleton.
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				// 2 is the highest vehicle type the check accepts; every entry in the table uses
				// 0, 1 or 2.
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 1:
		levels.addElement(new LevelParams() { {	// instance block
			// First real level. Its spawnIntervalSeconds of 0 is the only zero among levels 1 to
			// 15, and no check covers that field.
			title = "clumsy baby";
			// Level time rises in steps: 60 here, 75 for levels 2 to 4, 90 for 5 to 7, 120 for 8
			// to 10, 150 for 11 to 13, and 180 for 14 and 15. The largest value, 180, gives 180000
			// at the millisecond check, well inside int range.
			timeInSeconds = 60;
			numberOfVehiclesToRelease = 8;
			// In entries 1 to 14, cumulativeVehicleCount is below numberOfVehiclesToRelease (5
			// against 8 here). Level 15 is the only entry where the two are equal.
			cumulativeVehicleCount = 5;
			// Levels 1 and 2 cap the vehicle type at 1; from level 3 on the cap is 2, the most the
			// check allows.
			vehiclesMaxType = 1;
			vehicleTypeCount = 1;
			spawnIntervalSeconds = 0;
			isAdvanced = false;
			// isUnlocked is true for entries 0 through 4 and false from 5 on. Nothing in this
			// class writes it after construction, so isUnlocked(level) reports these starting
			// values.
			isUnlocked = true;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 2:
		levels.addElement(new LevelParams() { {	// instance block
			title = "baby";
			timeInSeconds = 75;
			numberOfVehiclesToRelease = 10;
			cumulativeVehicleCount = 7;
			vehiclesMaxType = 1;
			vehicleTypeCount = 1;
			// From here the spawn interval shrinks or holds as the level number rises: 20, 15 and
			// 10 for levels 2 to 4, then 8 for levels 5 to 9, 7 for 10 to 13, and 6 and 5 for the
			// last two.
			spawnIntervalSeconds = 20;
			isAdvanced = false;
			isUnlocked = true;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 3:
		levels.addElement(new LevelParams() { {	// instance block
			title = "rookie";
			timeInSeconds = 75;
			numberOfVehiclesToRelease = 11;
			cumulativeVehicleCount = 8;
			vehiclesMaxType = 2;
			vehicleTypeCount = 1;
			spawnIntervalSeconds = 15;
			isAdvanced = false;
			isUnlocked = true;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 4:
		levels.addElement(new LevelParams() { {	// instance block
			title = "novice";
			timeInSeconds = 75;
			// numberOfVehiclesToRelease grows by one per level within each band of equal play
			// time. Here it goes 11, 12 for levels 3 and 4, then 15, 16, 17 for levels 5 to 7.
			numberOfVehiclesToRelease = 12;
			cumulativeVehicleCount = 9;
			vehiclesMaxType = 2;
			vehicleTypeCount = 1;
			spawnIntervalSeconds = 10;
			isAdvanced = false;
			isUnlocked = true;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 5:
		levels.addElement(new LevelParams() { {	// instance block
			title = "beginner";
			timeInSeconds = 90;
			numberOfVehiclesToRelease = 15;
			cumulativeVehicleCount = 12;
			vehiclesMaxType = 2;
			vehicleTypeCount = 1;
			spawnIntervalSeconds = 8;
			isAdvanced = false;
			// First locked level. Levels 1 to 4 are the only ones isUnlocked reports as true.
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 6:
		levels.addElement(new LevelParams() { {	// instance block
			title = "trainee";
			timeInSeconds = 90;
			numberOfVehiclesToRelease = 16;
			cumulativeVehicleCount = 13;
			vehiclesMaxType = 2;
			vehicleTypeCount = 1;
			spawnIntervalSeconds = 8;
			isAdvanced = false;
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 7:
		levels.addElement(new LevelParams() { {	// instance block
			title = "apprentice";
			timeInSeconds = 90;
			numberOfVehiclesToRelease = 17;
			cumulativeVehicleCount = 14;
			vehiclesMaxType = 2;
			vehicleTypeCount = 1;
			spawnIntervalSeconds = 8;
			isAdvanced = false;
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 8:
		levels.addElement(new LevelParams() { {	// instance block
			title = "craftsman";
			timeInSeconds = 120;
			// Release counts jump with the longer 120-second time: 23, 24, 25 for levels 8 to 10,
			// after 17 at level 7.
			numberOfVehiclesToRelease = 23;
			cumulativeVehicleCount = 20;
			vehiclesMaxType = 2;
			vehicleTypeCount = 2;
			spawnIntervalSeconds = 8;
			// isAdvanced turns true at level 8 and stays true to the last entry. vehicleTypeCount
			// also rises here from 1 to 2, and reaches 3 at level 11.
			isAdvanced = true;
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});


		// lev 9:
		levels.addElement(new LevelParams() { {	// instance block
			title = "soldier";
			timeInSeconds = 120;
			numberOfVehiclesToRelease = 24;
			cumulativeVehicleCount = 22;
			vehiclesMaxType = 2;
			vehicleTypeCount = 2;
			spawnIntervalSeconds = 8;
			isAdvanced = true;
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 10:
		levels.addElement(new LevelParams() { {	// instance block
			title = "warrior";
			timeInSeconds = 120;
			numberOfVehiclesToRelease = 25;
			cumulativeVehicleCount = 23;
			vehiclesMaxType = 2;
			vehicleTypeCount = 2;
			spawnIntervalSeconds = 7;
			isAdvanced = true;
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});


		// lev 11:
		levels.addElement(new LevelParams() { {	// instance block
			title = "expert";
			timeInSeconds = 150;
			numberOfVehiclesToRelease = 32;
			cumulativeVehicleCount = 30;
			vehiclesMaxType = 2;
			// From level 11 on, vehicleTypeCount stays at 3 while vehiclesMaxType stays at 2.
			vehicleTypeCount = 3;
			spawnIntervalSeconds = 7;
			isAdvanced = true;
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 12:
		levels.addElement(new LevelParams() { {	// instance block
			title = "master";
			timeInSeconds = 150;
			numberOfVehiclesToRelease = 33;
			cumulativeVehicleCount = 31;
			vehiclesMaxType = 2;
			vehicleTypeCount = 3;
			spawnIntervalSeconds = 7;
			isAdvanced = true;
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 13:
		levels.addElement(new LevelParams() { {	// instance block
			title = "maestro";
			timeInSeconds = 150;
			numberOfVehiclesToRelease = 34;
			cumulativeVehicleCount = 32;
			vehiclesMaxType = 2;
			vehicleTypeCount = 3;
			spawnIntervalSeconds = 7;
			isAdvanced = true;
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 14:
		levels.addElement(new LevelParams() { {	// instance block
			title = "god";
			// The 180-second band starts here with 41 vehicles; the spawn interval drops to 6 and
			// then to 5 in the last entry.
			timeInSeconds = 180;
			numberOfVehiclesToRelease = 41;
			cumulativeVehicleCount = 40;
			vehiclesMaxType = 2;
			vehicleTypeCount = 3;
			spawnIntervalSeconds = 6;
			isAdvanced = true;
			isUnlocked = false;	
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});

		// lev 15:
		levels.addElement(new LevelParams() { {	// instance block
			// Last entry, index 15, which is the value getLastLevelIndex returns for this table.
			// Its release count and cumulative count are both 42.
			title = "god MK2";
			timeInSeconds = 180;
			numberOfVehiclesToRelease = 42;
			cumulativeVehicleCount = 42;
			vehiclesMaxType = 2;
			vehicleTypeCount = 3;
			spawnIntervalSeconds = 5;
			isAdvanced = true;
			isUnlocked = false;
				// make sure parameters within max range:
				if (this.title.length() > 12) {
					DebugLog.log(0, "LevParams constructor: 'title' member invalid");
				}
				if (this.timeInSeconds * 1000 
					< LevelState.getInstance().getSpawnWindowMs()) {
					DebugLog.log(0, "LevParams constructor: 'timeInSeconds' member invalid");
				}
				if (this.numberOfVehiclesToRelease 
					< 2) {
					DebugLog.log(0, "LevParams constructor: 'numberOfVehiclesToRelease' member invalid");
				}
				if (this.vehiclesMaxType
					> 2) {
					DebugLog.log(0, "LevParams constructor: 'vehiclesMaxType' member invalid");
				}
			} // end instance block 
		});
		
	}

	/**
	 * The first call builds the whole table; later calls return the same object, so every getter
	 * reads the same Vector.
	 */
	public static LevelList getInstance() {
		if (instance == null) {
			instance = new LevelList();
		}
		return instance;
	}
	//	--- END OF SINGLETON CODE ---
	
	/**
	 * Helper function to ensure that an int parameter intended as a level
	 * index holds a valid value. Level 0 is a dummy entry and not valid.
	 */
	private static boolean isValidLevel(int level) {
		// Rejects index 0 as well as any index past the last entry. With the 16 entries built
		// above, the valid levels are 1 to 15; for example, 0 and 16 both log and return false.
		if (level < 1 || level >= levels.size()) {
			DebugLog.log(0, "Invalid level number: " + level);
			return false;
		}
		return true;
	}
	
	/**
	 * Retrieves highest level index in this list. Useful when enumerating
	 * levels.
	 */
	public static int getLastLevelIndex() {
		// Returns 15 for the table above. getInstance must have run first, because only the
		// constructor fills levels. Loops over levels should run from 1 up to and including this
		// value, because the getters reject entry 0.
		return levels.size() - 1;
	}
	
	/* PropertyList pattern: */
	public final int getTimeInSeconds(int level) {
		// Each getter follows the same pattern: validate the index, cast the Vector element back
		// to LevelParams, and read one field. On an invalid index it returns a neutral value
		// instead of throwing.
		if (isValidLevel(level)) {
			return ((LevelParams)levels.elementAt(level)).timeInSeconds;
		}
		return 0;
	}
	public final String getTitle(int level) {
		if (isValidLevel(level)) {
			return ((LevelParams)levels.elementAt(level)).title;
		}
		// Callers of getTitle must handle null, which comes back for any index isValidLevel
		// rejects, including 0.
		return null;
	}
	public final int getNumberOfVehiclesToRelease(int level) {
		if (isValidLevel(level)) {
			return ((LevelParams)levels.elementAt(level)).numberOfVehiclesToRelease;
		}
		return 0;
	}
	
	public final int getCumulativeVehicleCount(int level) {
		if (isValidLevel(level)) {
			return ((LevelParams)levels.elementAt(level)).cumulativeVehicleCount;
		}
		return 0;
	}
	public final int getVehiclesMaxType(int level) {
		if (isValidLevel(level)) {
			return ((LevelParams)levels.elementAt(level)).vehiclesMaxType;
		}
		return 0;
	}
	public final int getVehicleTypeCount(int level) {
		if (isValidLevel(level)) {
			return ((LevelParams)levels.elementAt(level)).vehicleTypeCount;
		}
		return 0;
	}
	public final int getSpawnIntervalSeconds(int level) {
		if (isValidLevel(level)) {
			return ((LevelParams)levels.elementAt(level)).spawnIntervalSeconds;
		}
		// A returned 0 can mean an invalid index or the stored 0 of level 1. Only the log written
		// by isValidLevel tells the two apart.
		return 0;
	}
	public final boolean isAdvanced(int level) {
		if (isValidLevel(level)) {
			return ((LevelParams)levels.elementAt(level)).isAdvanced;
		}
		// An invalid index reads as not advanced, the same answer as levels 1 to 7.
		return false;
	}
	public final boolean isUnlocked(int level) {
		if (isValidLevel(level)) {
			return ((LevelParams)levels.elementAt(level)).isUnlocked;
		}
		// An invalid index reads as locked, so a caller that gates play on this getter refuses
		// out-of-range levels.
		return false;
	}
}

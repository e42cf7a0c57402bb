/*
 * Singleton that keeps two installation IDs and an app-execution ID in RecordStorage under keys
 * built from a prefix. init must be called first; until then the getters return -1 and the
 * changing methods only log. init reads the stored values, creates new installation IDs if either
 * is missing and writes all three back. The execution ID can be regenerated or cleared to -1, and
 * each change is written at once.
 */
package unnamed;

public final class StorageState
{
	private static StorageState instance = null;

	public static StorageState getInstance()
	{
		if(StorageState.instance == null)
			StorageState.instance = new StorageState();

		return StorageState.instance;
	}
	
	private StorageState() {}

	private int generatedId1 = -1;
	private int generatedId2 = -1;
	private int appExecId = -1;
	private String key1 = "undefined";
	private String key2 = "undefined";
	private String keyAppExec = "undefined";

	private boolean initialised = false;

	public final void init(String prefix)
	{
		generatedId1 = -1;
		generatedId2 = -1;
		appExecId = -1;
		
		// For prefix "APP" the keys are "APP_IID1_", "APP_IID2_" and "APP_AEID_".
		key1 = prefix + "_IID1_";
		key2 = prefix + "_IID2_";
		keyAppExec = prefix + "_AEID_";

		loadOrGenerateIds();

		initialised = true;
	}

	public final int getGeneratedInstallationId1()
	{
		if(!initialised)
		{
			DebugLog.log(0, "StorageState.getGeneratedInstallationId1: class not initialised!");
			return -1;
		}

		return generatedId1;
	}

	public final int getGeneratedInstallationId2()
	{
		if(!initialised)
		{
			DebugLog.log(0, "StorageState.getGeneratedInstallationId2: class not initialised!");
			return -1;
		}

		return generatedId2;
	}
	
	public final int getGeneratedAppExecutionId()
	{
		if(!initialised)
		{
			DebugLog.log(0, "StorageState.getGeneratedAppExecutionId: class not initialised!");
			return -1;
		}

		return appExecId;
	}
	
	public final void regenerateAppExecId()
	{
		if(!initialised)
		{
			DebugLog.log(0, "StorageState.setGeneratedAppExecId: class not initialised!");
			return;
		}

		appExecId = Rng.nextInt() % 10000;

		storeAllInformation();
	}

	public final void clearAppExecId()
	{
		if(!initialised)
		{
			DebugLog.log(0, "StorageState.setGeneratedAppExecId: class not initialised!");
			return;
		}

		appExecId = -1;

		storeAllInformation();
	}

	/**
	 * Writes nothing unless both installation IDs are in 0 to 9999 and the execution ID is in that
	 * range or is -1, the cleared marker. One bad value stops all three writes.
	 */
	private void storeAllInformation()
	{
		if(generatedId1 < 0 || generatedId1 > 9999)
		{
			DebugLog.log(0, "StorageState.storeAllInformation: generatedId 1 outside range (?!)");
			return;
		}

		if(generatedId2 < 0 || generatedId2 > 9999)
		{
			DebugLog.log(0, "StorageState.storeAllInformation: generatedId 2 outside range (?!)");
			return;
		}
		
		if(!(appExecId >= 0 && appExecId <= 9999) && appExecId != -1)
		{
			DebugLog.log(0, "StorageState.storeAllInformation: app exec Id outside range (?!)");
			return;
		}

		RecordStorage.writeInt(key1, generatedId1);
		RecordStorage.writeInt(key2, generatedId2);
		RecordStorage.writeInt(keyAppExec, appExecId);
	}

	private void loadOrGenerateIds()
	{
		int id1 = RecordStorage.readInt(key1, -1);
		int id2 = RecordStorage.readInt(key2, -1);
		int idae = RecordStorage.readInt(keyAppExec, -1);

		// Both IDs are replaced when either is missing, so a stored first ID is dropped if the
		// second is absent.
		if(id1 == -1 || id2 == -1)
		{
			id1 = Rng.nextInt() % 10000;
			id2 = Rng.nextInt() % 10000;
		}

		generatedId1 = id1;
		generatedId2 = id2;
		// The execution ID is taken as stored, or -1 when absent; it is never generated here.
		appExecId = idae;
		
		storeAllInformation();
	}
}

/*
 * Keeps the highest score for each level 0 to 15 in RecordStorage, as one integer entry per level
 * whose key is a fixed prefix plus the level number. A read of a key never written returns 0, so
 * an unsaved level and a reset level look the same.
 */
package unnamed;

public final class BestResultStore
{

    private static BestResultStore instance = null;
    public static BestResultStore getInstance()
    {
        if (null == instance)
        {
            instance = new BestResultStore();
        }
        return instance;
    }

    private BestResultStore()
    {
    }

    public static int loadBestResult(int levelNumber)
    {
        int res = 0;

        if (levelNumber >= 0 && levelNumber <= 15)
        {
            String sName = "HMVK.LevBestRes"+levelNumber;
            res = RecordStorage.readInt(sName, 0);
        }
        else
        {
            DebugLog.log(0, "loadAndGetBestResultOfLevel: level number out of range 0..MAX_LEVEL!");
            res = 0;
        }
        return res;
    }

    public final void saveBestResultIfBetter(int levelNumber, int score)
    {
        if (levelNumber >= 0 && levelNumber <= 15)
        {
            int best = loadBestResult(levelNumber);
            // Only a strictly higher score is written. With a stored best of 120, a score of 120
            // leaves storage untouched and 121 replaces it.
            if (best < score)
            {
                String sName = "HMVK.LevBestRes"+levelNumber;
                RecordStorage.writeInt(sName, score);
            }
        }
        else
        {
            DebugLog.log(0, "setAndSaveBestResultOfLevelIfItDeserves: level number out of range 0..MAX_LEVEL!");
        }
    }

    public static void resetAllBestResults()
    {
        // Writes 0 to all sixteen level keys, the same value loadBestResult returns for an entry
        // that was never saved.
        for(int i=0; i <= 15; i++)
        {
            String sName = "HMVK.LevBestRes"+i;
            RecordStorage.writeInt(sName, 0);
        }
    }

};

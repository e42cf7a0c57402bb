/*
 * Holds one level's running state as a lazily created singleton: armor, score, hits, the counts of
 * vehicles spawned and still in play, and the level's duration and end time. startLevel resets all
 * of it from LevelList's data and resets the power-ups and the kill-streak tracker. After that, a
 * caller ticks addNewVehiclesIfNeeded to spread vehicles over the release window and
 * checkEndOfLevel to schedule and then report the end. vehicleDestroyed and onVehicleMissed
 * balance the in-play count that spawnVehicle raises, and that count gates both the kill-target
 * check and the normal ending. Pause state and elapsed time are static.
 */
package unnamed;

public final class LevelState
{

    // VARIABLES
    public int                  levelNumber = 0;
    /**
     * Kept within 0..100 by damageArmor and repairArmor; 0 stops scoring and schedules the ending.
     */
    public int                  armor = 100;
    /**
     * Raised by spawnVehicle, lowered by vehicleDestroyed and onVehicleMissed; the level can end
     * on time only when it is 0.
     */
    private int                 vehiclesInPlay = 0;
    public int                  hits = 0;
    public int                  vehiclesSpawned = 0;
    public int                  score = 0;

    private long                levelDurationMs = 0;
    /**
     * Long.MAX_VALUE means no ending is scheduled; otherwise checkEndOfLevel reports the end once
     * the time passes this value.
     */
    private long                endTimeMs = 0;
    /**
     * Random offset added to the evenly spaced slot of the next vehicle; stored as a long but used
     * as an int.
     */
    private long                nextSpawnTimeMs = 0;

    /**
     * Static and shared; in this class only startLevel writes it, setting it back to 0.
     */
    private static long         elapsedTimeMs = 0;
    private static boolean      paused = false;

    // SINGLETON
    private static LevelState instance = null;
    private LevelState()
    {
    }
    public static LevelState getInstance()
    {
        if ( null == instance)
            instance = new LevelState();
        return instance;
    }

    // GETTER
    public static long getElapsedTimeMs()
    {
        return elapsedTimeMs;
    }

    // PUBLIC
    public final boolean isKillTargetMissed()
    {
        // Example: 20 vehicles to release, all 20 spawned, none in play, and 17 hits against a
        // cumulative count of 18 gives true; with one vehicle still in play it gives false.
        if (
                vehiclesSpawned == LevelList.getInstance().getNumberOfVehiclesToRelease(levelNumber)
                &&
                0 == vehiclesInPlay
                &&
                hits < LevelList.getInstance().getCumulativeVehicleCount(levelNumber)
           )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void damageArmor(int points)
    {
        armor -= points;
        // Example: armor 10 damaged by 15 gives -5, which is clamped to 0.
        if (armor < 0)
            armor = 0;
    }
    public final void repairArmor(int points)
    {
        armor += points;
        if (armor > 100)
            armor = 100;
    }

    public final void addScore(int points)
    {
        score += points;
    }

    public final void vehicleDestroyed(int num)
    {
        // The in-play count drops even at armor 0, so the field still empties; only score, hits
        // and the kill stat need armor left. Example: num 2 adds 20 points.
        vehiclesInPlay -= num;
        if (armor > 0)
        {
            addScore(10 * num);
            hits += num;

            // Stat 3 is the one StorageTest reads under the label "Kills".
            PlayerStats.getInstance().addValue(3, num);
        }

    }

    public final void onVehicleMissed(long currentTimeMs, boolean explosionAlreadyHappenedInVehicle)
    {
        // Only a vehicle with no earlier explosion leaves the in-play count here and can cost
        // points.
        if (!explosionAlreadyHappenedInVehicle)
        {
            vehiclesInPlay--;

            // Once the ending is scheduled, a vehicle that gets through no longer costs 50 points
            // or queues a message.
            if (!getInstance().isEndingStarted())
            {
                addScore(-50);
                StatsHud.getInstance().queueMessage((int)currentTimeMs, "Veh through!", "Score -"+50, -1);
            }
        }

    }

    public final void startLevel(int newLevelNumber)
    {
        levelNumber = newLevelNumber;
        score = 0;
        vehiclesInPlay = 0;
        vehiclesSpawned = 0;
        hits = 0;
        // Example: 60 seconds gives 60000 ms.
        levelDurationMs = LevelList.getInstance().getTimeInSeconds(levelNumber) * 1000;
        // isEndingStarted and checkEndOfLevel both test against this marker.
        endTimeMs = Long.MAX_VALUE;
        armor = 100;
        elapsedTimeMs = 0;
        paused = false;

        PowerUps.getInstance();
        PowerUps.reset();

        KillStreakTracker.getInstance().reset();
    }

    public final boolean isEndingStarted()
    {   boolean r = false;
        if (endTimeMs < Long.MAX_VALUE)
            r = true;
        return r;
    }

    public static int getSpawnWindowMs()
    {
        return 9000;
    }

    public final boolean checkEndOfLevel(int currentTimeMs)
    {
        boolean end = false;

        // 0 is the field's value before any startLevel; the call is logged and the end is reported
        // at once.
        if (levelNumber == 0)
        {   // Secondary detection of non-initialised levelNumber attribute
            DebugLog.log(1, "isItEndOfLevel asked when levelNumber is 0.");
            end = true;
        }
        else
        {
            // The ending is scheduled only once; later calls just wait for endTimeMs.
            if (endTimeMs == Long.MAX_VALUE)
            {
                // Example: duration 60000 and a call at 60040 with no vehicles left set endTimeMs
                // to 64040, and the end is reported from 64041.
                if (currentTimeMs > levelDurationMs && 0 == vehiclesInPlay)
                {
                    endTimeMs = currentTimeMs + 4000;
                    // The message shows the remaining armor as a bonus and is queued 2000 ms into
                    // the 4000 ms ending.
                    if (armor > 0 && !isKillTargetMissed())
                    {
                        StatsHud.getInstance().queueMessage(currentTimeMs + 2000, "Armor bonus!", "Score +"+armor, 1);
                    }
                }

                // Armor at 0 schedules the ending at any time, even before the duration is up, and
                // replaces the time set just above.
                if (armor <= 0)
                {
                    endTimeMs = currentTimeMs + 4000;
                }

            }
            if (currentTimeMs > endTimeMs)
            {
                end = true;

                // Clear mega damage at the end of the level
                PowerUps.getInstance();
                // Each call past endTimeMs clears mega damage again.
                PowerUps.clearMegaDamage();

            }
        }

        return end;
    }

    /**
     * The mega hit (2) is chosen only when none is out, mega damage is inactive and the spawn
     * count is a nonzero multiple of 13. Failing that, a repair kit (1) is chosen when none is
     * out, armor is below 90 and the count is a nonzero multiple of 4. Example: at 52 spawned,
     * both can apply and the mega hit is tried first.
     */
    private void spawnVehicle(long currentTimeInMs)
    {
        Vehicle v = new Vehicle();

        int powerUp = 0;    // no power-up
        PowerUps.getInstance();
        if (PowerUps.getCount(2) <= 0)    // 2 = mega hit power-up
        {
            PowerUps.getInstance();
            if (!PowerUps.isMegaDamageActive() && vehiclesSpawned > 0 && vehiclesSpawned % 13 == 0)
            {
                powerUp = 2;
            }
        }
        if (powerUp == 0)
        {
            PowerUps.getInstance();
            if (PowerUps.getCount(1) <= 0)    // 1 = repair power-up
            {
                if (armor < 90 && vehiclesSpawned > 0 && vehiclesSpawned % 4 == 0)
                {
                    powerUp = 1;
                }
            }
        }
        v.start(currentTimeInMs, powerUp);

        PowerUps.getInstance();
        // The getCount checks above read this count, so a second power-up of a kind waits until
        // the count drops again.
        PowerUps.increment(powerUp);

        ActorManager.getInstance().addActor(v);

        vehiclesInPlay += 1;
        vehiclesSpawned += 1;
    }

    public final void addNewVehiclesIfNeeded(long currentTimeMs)
    {
        boolean spawn = false;

        // Nothing spawns in the first 4000 ms, nor after the duration.
        if (currentTimeMs < 4000)
        {   //  Not yet first vehicle
            spawn = false;
        }
        else if (currentTimeMs > levelDurationMs)
        {   //  Too late - it is end of level
            spawn = false;
        }
        else
        {   //  Basic requirements for spawning new vehicles was fulfilled
            //  Here we check if it is necessary to checkMegaDamageExpiry
            PowerUps.getInstance();
            // Mega damage expiry is checked only on ticks inside the spawn window.
            PowerUps.checkMegaDamageExpiry(currentTimeMs);

            final int vehiclesToRelease = LevelList.getInstance().getNumberOfVehiclesToRelease(levelNumber);

            if (vehiclesSpawned == vehiclesToRelease)
            {   // These number of vehicles was already spawned. Spawn nothing more
                spawn = false;
            }
            else
            {

                final int elapsecLevel = (int)(currentTimeMs - 4000L);

                // Example: a duration of 60000 gives a window of 60000 - 5000 - 4000 - 200 = 50800
                // ms.
                final int release_window_size = (int)((levelDurationMs
                        -
                        5000L
                        -
                        4000L
                        -
                        200L));
                if (release_window_size < 0)
                {
                    DebugLog.log(0, "addNewVehiclesIfNeeded: Level is too short in time!");
                }

                // The slot spreads vehicles evenly over the window. Example: window 50800, 11 to
                // release and 3 spawned gives 50800*3/10 = 15240, plus an offset of 1000, so the
                // spawn comes at elapsed 16240, that is 20240 ms. The last slot, 10 spawned, is
                // 50800.
                final int timeForNextVeh = ((release_window_size * vehiclesSpawned) / (vehiclesToRelease-1))
                        +
                        (int)nextSpawnTimeMs;

                // At most one vehicle spawns per call.
                if (elapsecLevel >= timeForNextVeh)
                {
                    spawnVehicle(currentTimeMs);
                    // By Java's remainder rule, the offset's magnitude stays below 5000.
                    nextSpawnTimeMs = (((int)Rng.nextInt()) % 5000);
                }

            }
        }
    }

    /**
     * The pause flag is static and startLevel clears it.
     */
    public static void pauseGame()
    {
        paused = true;
    }

    public static void resumeGame()
    {
        paused = false;
    }

    public static boolean isPaused()
    {
        return paused;
    }

};

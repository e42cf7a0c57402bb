package unnamed;

import zallaria.mobeng.frame.FrameMIDlet;

/**
 * Runs one level. update advances the game each tick and paint draws it. nextScreen reports
 * m_nextScreen, which becomes 2 once the player leaves an ended level.
 */
public final class GameController implements ReelListener {
    public static boolean s_initialised = false;
    private FrameMIDlet m_midlet = null;
    public int m_startTime = 0;
    private int m_nextScreen = 0;
    private boolean m_leaving = false;

    /**
     * A second start while resources are still loaded is only logged, and m_midlet stays
     * unchanged.
     */
    public final void start(final FrameMIDlet midlet) {
        if (s_initialised) {
            DebugLog.log(0, "Pre.AaaPreMain.onStart(): already initialised!");
        } else {
            m_midlet = midlet;
            loadResources();
        }
    }

    /**
     * Per-tick update. It does nothing until loadResources has succeeded. Every subsystem gets the
     * same milliseconds, counted from the m_startTime set in enter.
     */
    public final void update(final int timeMs, final int keyState) {
        if (s_initialised) {
            int msec = elapsedTime();
            LevelState.getInstance().addNewVehiclesIfNeeded(msec);
            ReelMotion.getInstance().update(msec, keyState);
            EffectList.getInstance().updateEffects(msec);
            EntityList.getInstance().updateAll(msec);
            EntityManager.getInstance().updateAll(msec);
            ActorManager.getInstance().updateAll(msec);
            BulletSystem.getInstance().update(msec);
            Gun.getInstance().update(msec, keyState);
            Crosshair.getInstance().update();
            StatsHud.getInstance();
            StatsHud.isReady();
            // The level title shows only strictly between 1 s and 3.5 s into the level.
            if ((msec > 1000) && (msec < 3500)) {
                StatsHud.getInstance().setLevelInfo(true, LevelState.getInstance().levelNumber);
            } else {
                StatsHud.getInstance().setLevelInfo(false, 0);
            }
            // Game over is either armor down to 0 or isKillTargetMissed reporting true. Both lower
            // the gun and hide the crosshair.
            final boolean gameOver = LevelState.getInstance().armor <= 0 || LevelState.getInstance().isKillTargetMissed();
            StatsHud.getInstance().gameOver = gameOver;
            if (gameOver) {
                Gun.getInstance().lowered = true;
                Crosshair.getInstance().visible = false;
            }
            if (!gameOver && LevelState.getInstance().isEndingStarted()) {
                // armorStep is 1 while armor is 2 or more, else 0. So each ending tick passes one point
                // to damageArmor and addScore until armor is 1 or less, and then passes 0.
                int armorStep = LevelState.getInstance().armor;
                if (armorStep <= 1) {
                    armorStep = 0;
                }
                if (armorStep > 1) {
                    armorStep = 1;
                }
                LevelState.getInstance().damageArmor(armorStep);
                LevelState.getInstance().addScore(armorStep);
                StatsHud.getInstance().levelComplete = true;
            } else {
                StatsHud.getInstance().levelComplete = false;
            }
            // leave the level once it has ended and the input event flag arrives
            if (LevelState.getInstance().checkEndOfLevel(msec) && (!m_leaving) && ((keyState & 0x100) != 0)) {
                m_leaving = true;
                // A lost level saves no best result and advances nothing.
                if (!gameOver) {
                    final int level = LevelState.getInstance().levelNumber;
                    final int score = LevelState.getInstance().score;
                    BestResultStore.getInstance().saveBestResultIfBetter(level, score);
                    // PlayerStats value 1 advances only when the finished level equals it and it
                    // is below the last level index. Replaying an earlier level adds nothing. For
                    // example, value 3, level 3 finished, last index 10 gives 4.
                    if (level < LevelList.getInstance().getLastLevelIndex()) {
                        final int unlockedLevel = PlayerStats.getInstance().getValue(1);
                        if (level == unlockedLevel) {
                            if (unlockedLevel < LevelList.getInstance().getLastLevelIndex()) {
                                PlayerStats.getInstance().addValue(1, 1);
                            }
                        }
                    }
                }
                // Back to level select, whether the level was won or lost.
                m_nextScreen = 2;
            }
        }
    }

    /**
     * Drawn back to front: background, crosshair, then layer 2, 1 and 0 of each list, then
     * bullets, gun and HUD. Later calls cover earlier ones, so entities are drawn over the
     * crosshair.
     */
    public final void paint(final KumGraphics g) {
        if (s_initialised) {
            long msec = elapsedTime();
            BackgroundLayers.getInstance().paint(g);
            Crosshair.getInstance().render(g);
            EffectList.getInstance().applyEffectsOfType(2, g, msec);
            ActorManager.getInstance().renderActorsOfType(2, g, msec);
            EntityManager.getInstance().renderLayer(2, g, msec);
            EntityList.getInstance().renderType(2, g, msec);
            EffectList.getInstance().applyEffectsOfType(1, g, msec);
            ActorManager.getInstance().renderActorsOfType(1, g, msec);
            EntityManager.getInstance().renderLayer(1, g, msec);
            EntityList.getInstance().renderType(1, g, msec);
            EffectList.getInstance().applyEffectsOfType(0, g, msec);
            ActorManager.getInstance().renderActorsOfType(0, g, msec);
            EntityManager.getInstance().renderLayer(0, g, msec);
            EntityList.getInstance().renderType(0, g, msec);
            BulletSystem.getInstance().draw(g);
            Gun.getInstance().draw(g, msec);
            StatsHud.getInstance().render(g, msec);
        }
    }

    public final void keyPressed(final int keyAction) {
        if (s_initialised) {
        }
    }

    public final void keyReleased(final int keyAction) {
        if (s_initialised) {
        }
    }

    /**
     * Clearing s_initialised makes the next start reload everything. After this, elapsedTime needs
     * start again before it can be used.
     */
    public final void reset() {
        m_midlet = null;
        m_startTime = 0;
        s_initialised = false;
        m_nextScreen = 0;
    }

    /**
     * Each loader runs only if all earlier ones returned true. Splash progress still advances.
     * PowerUps and the ReelMotion reset run even after a failure, but s_initialised takes only the
     * loader result.
     */
    private static void loadResources() {
        boolean success = true;
        // Cleared first so update and paint stay idle while loading.
        s_initialised = false;
        success = ExplosionEffect.loadSprites();
        SplashScreen.getInstance().setProgress(25);
        if (success) {
            success = SmokeEffect.loadSprites(Configuration.getDrawableWidth(),Configuration.getDrawableHeight());
        }
        SplashScreen.getInstance().setProgress(30);
        if (success) {
            success = BackgroundLayers.load();
        }
        SplashScreen.getInstance().setProgress(35);
        if (success) {
            success = Gun.loadResources();
        }
        SplashScreen.getInstance().setProgress(45);
        if (success) {
            success = Crosshair.loadResources();
        }
        SplashScreen.getInstance().setProgress(50);
        if (success) {
            success = Vehicle.loadSprites();
        }
        SplashScreen.getInstance().setProgress(55);
        if (success) {
            success = Gib.loadSprites();
        }
        SplashScreen.getInstance().setProgress(60);
        if (success) {
            success = StatsHud.loadResources();
        }
        SplashScreen.getInstance().setProgress(65);
        if (success) {
            success = BulletSystem.loadResources();
        }
        SplashScreen.getInstance().setProgress(70);
        PowerUps.loadIcons();
        ReelMotion.getInstance().reset(0);
        SplashScreen.getInstance().setProgress(75);
        s_initialised = success;
    }

    /**
     * Begins a level run. Elapsed time now counts from here. The background is reloaded if
     * leave unloaded it. Stats are loaded before play and m_leaving is re-armed.
     */
    public final void enter() {
        m_startTime = m_midlet.getCurrentTimems();
        if (!BackgroundLayers.isLoaded()) {
            BackgroundLayers.load();
        }
        ReelMotion.getInstance().reset((int) elapsedTime());
        Gun.getInstance().reset();
        Crosshair.getInstance().reset();
        StatsHud.getInstance();
        StatsHud.reset();
        m_leaving = false;
        PlayerStats.getInstance();
        PlayerStats.loadStats();
        m_nextScreen = 0;
    }

    /**
     * Ends a run. Whole seconds played go to PlayerStats value 2 before saving; for example, 95
     * 400 ms adds 95. The lists are then emptied.
     */
    public final void leave() {
        if (BackgroundLayers.isLoaded()) {
            BackgroundLayers.unload();
        }
        PlayerStats.getInstance().addValue(2, elapsedTime() / 1000);
        PlayerStats.getInstance();
        PlayerStats.saveStats();
        ActorManager.getInstance().reset();
        EffectList.getInstance().clear();
        EntityManager.getInstance().clearEntities();
        EntityList.getInstance().clear();
    }

    /**
     * Milliseconds since the last enter. m_midlet must be set by start, otherwise this throws
     * NullPointerException.
     */
    private int elapsedTime() {
        return m_midlet.getCurrentTimems() - m_startTime;
    }

    public final int nextScreen() {
        return m_nextScreen;
    }
}

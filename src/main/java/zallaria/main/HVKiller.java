package zallaria.main;

import zallaria.mobeng.frame.FrameMIDlet;

import unnamed.FontWrapper;
import unnamed.GameController;
import unnamed.KumGraphics;
import unnamed.HallOfFame;
import unnamed.KeyActions;
import unnamed.DebugLog;
import unnamed.MenuScreen;
import unnamed.PreHelpScreen;
import unnamed.PreStartScreen;
import unnamed.ReelListener;
import unnamed.Sounds;
import unnamed.Sound;
import unnamed.SplashScreen;

public class HVKiller extends FrameMIDlet
{
	private static String appName;
	private static String appTag;
	private static String buildDate;
	private static String engineTag;


    /**
     * All screens are built once, and onStart and onStop start and release each of them.
     */
    private GameController levelScreen     = new GameController();
    private PreStartScreen levelSelectScreen  = new PreStartScreen();
    private MenuScreen titleScreen       = new MenuScreen();
    private PreHelpScreen helpScreen      = new PreHelpScreen();
    private HallOfFame statisticsScreen       = new HallOfFame();
    private ReelListener currentScreen         = null;

    private int elapsedTime  = 0;
    private boolean paused         = false;
    private boolean wasPaused      = false;
    private boolean pauseKeyReleased = false;
    private boolean pauseKeyHeld     = false;
    private boolean restartRequested = false;

    /** true while the title screen is shown; pausing is disabled there. */
    private boolean inMainFlow = true;

    private int pauseStartTime   = 0;
    private int totalPausedTime  = 0;

	//for splash screen
    private boolean starting = false;

    //-------------------------------------------------------------------------
    // FrameMIDlet
    //-------------------------------------------------------------------------

    /**
     * onStart is called when the applications must init itself.
     */
    public void onStart()
    {
        appName = getProperty("MIDlet-Name");
        appTag   = getProperty("zallaria_app_tag");
        buildDate = getProperty("zallaria_app_buildDate");
        engineTag = getProperty("zallaria_engine_tag");

        // use default values if not found
        if (appName    == null)
            appName = "-unknown-";
        if (appTag    == null)
            appTag = "-unknown-";
        if (buildDate == null)
            buildDate = "-unknown-";
        if (engineTag == null)
            engineTag = "-unknown-";

		// Resets all pause and timing state, so a later onStart begins from zero.
		elapsedTime         = 0;
        paused        = false;
        wasPaused     = false;
        restartRequested = false;
        inMainFlow = true;
        totalPausedTime = 0;

        SplashScreen.getInstance().init (getFrameCanvas (), appName, appTag);
        starting = true;

		engineGC (250);

        SplashScreen.getInstance().setProgress (10);

		DebugLog.log (2,
            appName
            + " started. "
            + "Tag: " + appTag
            + ". Build date: " + buildDate
            + ". Eng Tag: " + engineTag
            + "."
        );


		Sound.init ("_test");
		Sounds.loadSounds ();

        SplashScreen.getInstance().setProgress (20);

        levelScreen.start    (this);

        SplashScreen.getInstance().setProgress (90);
        levelSelectScreen.start    (this);

        SplashScreen.getInstance().setProgress (93);
        titleScreen.start (this);

        SplashScreen.getInstance().setProgress (96);
        helpScreen.start (this);

        SplashScreen.getInstance().setProgress (98);
        statisticsScreen.start   (this);

        SplashScreen.getInstance().setProgress (100);
		starting = false;

        // currentScreen stays null until every screen has started, so onPaint draws only the
        // splash screen until then.
        currentScreen = titleScreen;
        currentScreen.enter ();
    }

  /**
   * onTimeTick is called by the framework, and contains all the aplication
   * logic.
   * @param ticks current time, from which the time spent paused is subtracted.
   * @param keyState is passed on to the current screen.
   */
	public synchronized void onTimeTick (final int ticks, final int keyState)
	{

        int nextScreen;
        if (currentScreen == null)
            return;

		// The pause start is recorded only on the tick where paused first becomes true, so ticks
		// that arrive while paused do not move it.
		if ((paused) && !(wasPaused))
			pauseStartTime = ticks;

		if ((!paused) && (wasPaused))
		{
			// The whole pause is added when the first unpaused tick arrives. For example, paused
			// at 1000 and resumed at 1500 gives totalPausedTime 500, so tick 2000 yields
			// elapsedTime 1500.
			totalPausedTime = totalPausedTime + (ticks - pauseStartTime);
			pauseStartTime = 0;
		}
		wasPaused = paused;

		if (paused)
			return;

		// Screens only ever see time with pauses removed, so it stops while the overlay is shown.
		elapsedTime = ticks - totalPausedTime;

		currentScreen.update (elapsedTime, keyState);
        nextScreen = currentScreen.nextScreen ();

		// A restart overrides whatever the screen asked for, but only after that screen has run
		// one more update.
		if (restartRequested)
		{
			nextScreen = 1;
			restartRequested = false;
		}

        if (nextScreen != 0)
        {
            ReelListener previous = currentScreen;

            // Clearing currentScreen first makes painting and key handlers return early while the
            // old screen is released and the new one is set up.
            currentScreen = null;
			// The leaving screen gets leave and the entering screen gets enter. onStart uses
			// the same enter call to enter the title screen.
			previous.leave ();

			engineGC (250);

            switch (nextScreen)
            {
               case 1 : currentScreen = titleScreen;   inMainFlow = true;       break;
               case 2 : currentScreen = levelSelectScreen; inMainFlow = false;      break;
               case 3 : currentScreen = helpScreen;    inMainFlow = false;      break;
               case 4 : currentScreen = statisticsScreen;   inMainFlow = false;      break;
               case 5 : currentScreen = levelScreen;    inMainFlow = false;      break;
               // An unknown code leaves currentScreen null, after which every tick, paint and key
               // event returns early.
               default : inMainFlow = false; DebugLog.log (0, "HVKiller:onTimeTick: Invalid nextAAA");  currentScreen = null;        break;
            }

            if (currentScreen != null)
            {
                currentScreen.enter ();
            }
        }
    }

    /**
     * Draws the window on the given canvas.
     */
    public void onPaint (final KumGraphics g)
    {
		// If the app is still in the initialization, display a splash screen
		if (starting)
        {
            SplashScreen.getInstance().render (g);
		}

        if (currentScreen == null)
            return;

        currentScreen.paint (g);

		// Draw pause overlay if the game is paused
		if (paused)
			drawPauseOverlay (g);

    }

    public void onStop ()
    {
        // The screen shown is left before the screens are released, so a later onStart paints
        // none of them until it has entered the title screen.
        if (currentScreen != null)
            currentScreen.leave ();
        currentScreen = null;

        Sound.deInit ();

        levelScreen.reset     ();
        levelSelectScreen.reset   ();
        titleScreen.reset    ();
        helpScreen.reset     ();
        statisticsScreen.reset    ();

        DebugLog.log (2, "HVKiller Stopped");
    }

    /**
    * Dispatched by the underlying platform when a key is pressed.
    *
    * @param keyAction key action code, as defined in {@link KeyActions }
    */
    public void onKeyPressed (final int keyCode, final int keyAction)
    {

        if (currentScreen == null)
            return;

		// If the app is paused, only allow the unpause key to be processed
		if (!paused)
		{
            // The screen gets this press even when it pauses the app. The matching release arrives
            // while paused and is not passed on.
            currentScreen.keyPressed (keyAction);

            // Check for Pause key
            if ((!inMainFlow) && (keyAction == KeyActions.KEYACTION_F1))
			{
				// The release of this same press only sets pauseKeyReleased. Unpausing needs a
				// second press and its release.
				pauseKeyReleased = false;
				pauseKeyHeld     = false;
				paused           = true;
				return;
			}
		}
		else
		{
			// Wait for full press/release cycle before unpausing
			if (pauseKeyReleased && (keyAction == KeyActions.KEYACTION_F1))
				pauseKeyHeld = true;
		}
    }
  /**
   * Dispatched by the underlying platform when a key is released.
   */
    public void onKeyReleased (final int keyCode, final int keyAction)
    {
        if (currentScreen == null)
            return;

		if (!paused)
		{
            currentScreen.keyReleased (keyAction);
		}
		else
		{
			if (keyAction == KeyActions.KEYACTION_F1)
			{
				pauseKeyReleased = true;
				// If the key was pressed again and now released, unpause
				if (pauseKeyHeld)
					paused = false;
			}
			// Return to main menu
			if (pauseKeyReleased && (keyAction == KeyActions.KEYACTION_F2))
				forceAppRestart ();
		}
    }

    // Restarts the app from menu screen

    public void forceAppRestart ()
    {
		// Unpausing here lets the next tick add the pause time and then apply the restart.
		restartRequested = true;
		paused = false;
    }

	// Draws an overlay on top of existing game screen to indicate that game is on pause

	private static void drawPauseOverlay (final KumGraphics g)
	{

		int w = g.width;
		int h = g.height;

        FontWrapper font = FontWrapper.create (0, 0, 8);
		int lineHeight = font.getHeight ();

		// Box is 90% of the width and 6.2 line heights tall. For example, w = 240 and lineHeight =
		// 10 give a 216x62 box at x 12. The last row starts at 4.9 lines and so fits.
		int pauseBoxWidth = w * 9 / 10;
		int pauseBoxHeight = (lineHeight * 62) / 10;
        int xbase  = (w - pauseBoxWidth) / 2;
        int ybase = (h  - pauseBoxHeight) / 2;

		// Box border
		g.setColorRgb (140, 140, 180);
        // One pixel larger on every side. The fill below covers the middle and leaves a one-pixel
        // border.
        g.fillRect (xbase - 1, ybase - 1, pauseBoxWidth + 2, pauseBoxHeight + 2);
		// Box fill
		g.setColorRgb (40, 40, 70);
        g.fillRect (xbase, ybase, pauseBoxWidth, pauseBoxHeight);

		g.setFont (font);

		// anchor 17: top, horizontally centered
		g.setColorRgb (230, 230, 255);
        g.drawString ("H V K  paused", xbase + pauseBoxWidth / 2, ybase + ((lineHeight * 30) / 100), 17);
        g.drawString ("________________", xbase + pauseBoxWidth / 2, ybase + ((lineHeight * 30) / 100) + 2, 17);

		g.setColorRgb (170, 170, 240);

		String unpauseKey = KeyActions.getKeyActionName (KeyActions.KEYACTION_F1);
		String returnToMenuKey = KeyActions.getKeyActionName (KeyActions.KEYACTION_F2);

	    g.drawString ("Press '" + unpauseKey + "'",        xbase + pauseBoxWidth / 2, ybase + (lineHeight * 160) / 100, 17);
	    g.drawString ("to resume",                         xbase + pauseBoxWidth / 2, ybase + (lineHeight * 260) / 100, 17);
	    g.drawString ("Press '" + returnToMenuKey + "'",   xbase + pauseBoxWidth / 2, ybase + (lineHeight * 390) / 100, 17);
	    g.drawString ("to return to menu",                 xbase + pauseBoxWidth / 2, ybase + (lineHeight * 490) / 100, 17);
	}

    //-------------------------------------------------------------------------
    // Interface
    //-------------------------------------------------------------------------

    public int getCurrentTimems () { return elapsedTime; }
}

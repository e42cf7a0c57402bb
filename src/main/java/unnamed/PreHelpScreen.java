package unnamed;

import zallaria.mobeng.frame.FrameMIDlet;

/**
 * Fades in, shows the help text after a sliding screenshot, then fades out on fire. nextScreen
 * reports 1 once the fade-out is over and 0 before that.
 */
public final class PreHelpScreen implements ReelListener {

    private MessagePanel messagePanel;
    private boolean hintShown;
    private boolean rightPressed = false;

    private SpriteFrame helpImage = null;
    private int slideProgress=0;

    /** Fade percentage from 0 to 100, readable from outside. */
    public int progress = 0;
    private FsImageHolder background = new FsImageHolder();
    /** Fade drawn over the screen with the current progress. */
    private FadeTransition fadeTransition = new FadeTransition();
    private FrameMIDlet midlet = null;
    /** True once the resources have been loaded. */
    private boolean initialised = false;
    private int startTime = 0;
    private boolean skipped = false;
    /** Elapsed time in ms at which fire skipped the screen. */
    private int skipTime = 0;
    private int result = 0;


    private static void drawPressFireHint(KumGraphics g) {
        /* System face, plain style, small size. */
        FontWrapper f = FontWrapper.create(0, 0, 8);
        g.setFont(f);
        String tmpText = ("Press Fire for menu.");
        int y = g.height * 1 / 4;
        g.setColorRgb(0, 0, 0);
        /* Bottom-right anchor. */
        g.drawString(tmpText, g.width, y, 40);
        g.setColorRgb(100, 130, 150);
        g.drawString(tmpText, g.width, y, 40);
    }


    /**
     * Loads the background and lays out the message panel on it.
     *
     * @return false if loading failed.
     */
    private boolean loadBackground() {
        boolean result = background.load("/data/graph/pre");
        if (result != false) {
            /* Space for the text. */
            KumGraphics backBuffer = FsImageHolder.getBuffer();
            int x = backBuffer.width * 1 / 64;
            int y = backBuffer.height * 1 / 4;
            int width = backBuffer.width * 62 / 64;
            // For a 240x320 buffer the panel is at x=3, y=80, with width 232 and height 236.
            int height = backBuffer.height * 3 / 4 * 63 / 64;
            messagePanel.layout(backBuffer, x, y, width, height);
            // The hint is painted into the shared back buffer after layout, so it comes out as
            // part of the background image.
            drawPressFireHint(backBuffer);
        }
        return result;
    }


    /** Pure rendering, no logic. */
    private void drawBackground(KumGraphics g) {
        background.draw(g);
    }


    /** Renders the message panel, the sliding help image and the fade. */
    private void drawContents(KumGraphics g) {

        messagePanel.render(g);

        {
            /* Fly-in help screenshot. */
            int x = (g.width - helpImage.getWidth()) / 2;
            x += helpImage.anchorX;

            int height = helpImage.getHeight();
            // The image starts with y = anchorY - height and, at slideProgress 1000, ends lower by
            // its height plus 5% of the screen.
            int y = (height + g.height * 5 / 100);
            y *= slideProgress;
            y /= 1000;
            y += helpImage.anchorY;
            y -= helpImage.getHeight();
            // Each frame covers 25% of the remaining distance: 0, 250, 437, 577 and so on. Integer
            // division stalls it at 997, never 1000. Because this runs in drawing, the speed
            // depends on frame rate.
            slideProgress += (1000 - slideProgress) * 25 / 100;

            helpImage.draw(g, x, y);
        }

        fadeTransition.applyFade(g, progress);
    }


    public final void paint(KumGraphics g) {

        if (!initialised)
            return;

        drawBackground(g);
        drawContents(g);
    }


    public final void start(FrameMIDlet midlet) {
        // The midlet can be swapped only while the screen is not initialised.
        if (initialised) {
            DebugLog.log(0, "Pre.AaaPreHelp.onStart(): already initialised!");
            return;
        }
        this.midlet = midlet;
        // reset releases both, and enter needs them.
        background = new FsImageHolder();
        fadeTransition = new FadeTransition();
    }


    public final void update(int timeMs, int keyState) {

        if (!initialised)
            return;
        int elapsedTime = elapsedTime();

        /* Skip whole pre-help at fire. */
        if (isFireKey(keyState)) {
            // Fire counts only after 500 ms and only once per start. The menu sound is played at
            // volume 50 with priority 100.
            if ((elapsedTime > 500) && !skipped) {
                fadeTransition.init();
                skipped = true;
                skipTime = elapsedTime;
                Sound.play(Sounds.getMenu(), 50, 100);
            }
        }

        if (rightPressed) {
            /* Skip one-by-one. */
            if (messagePanel.paused)
                messagePanel.resume();
        }

        // Once more than 2 ms have passed since the skip, result becomes 1 and stays there until
        // enter or reset.
        if (skipped && (elapsedTime > skipTime + 1 + 1)) {
            result = 1;
        }

        // The help text is built only once per start, so a key name changed later is not shown.
        if (elapsedTime >= 2 && !hintShown) {
            String message = HelpTexts.buildHelpText();
            messagePanel.setText(message);
            hintShown = true;
        }

        // Progress is clamped to 0..100. The panel advances only while progress reaches 100, so
        // text stops during fade-out.
        progress = 100;
        if (elapsedTime < 2)
            progress = (elapsedTime - 1) * 100 / 1;
        if (skipped)
            progress = 100 - (elapsedTime - skipTime) * 100 / 1;
        if (progress >= 100) {
            messagePanel.tick();
            progress = 100;
        }
        if (progress < 0)
            progress = 0;
    }


    /**
     * Releases the resources and clears the state.
     */
    public final void reset() {
        // Leaves background and fadeTransition null until start creates them again.
        messagePanel = null;
        hintShown = false;
        background = null;
        fadeTransition = null;
        progress = 100;
        midlet = null;
        startTime = 0;
        skipped = false;
        initialised = false;
        skipTime = 0;
        result = 0;
        rightPressed = false;
    }


    /**
     * Loads the resources; the screen counts as initialised only if the background loaded.
     */
    private void loadResources() {

        /* Always reset if trying to re-init. */
        initialised = false;

        boolean result = loadBackground();

        helpImage = SpriteFrame.load("/data/graph/pre_Help");

        // Only the background result counts. helpImage is not checked, yet drawContents uses it.
        initialised = result;

    }


    /**
     * Fire is bit 0x100 of the key state. Other bits are ignored.
     */
    private static boolean isFireKey(int keyState) {
      if ((keyState & 0x100) != 0) {
          return true;
      }
      return false;
    }


    /**
     * Right sets rightPressed, and only keyReleased of right clears it.
     */
    public final void keyPressed(int keyAction) {
        if (!initialised)
            return;

        if (keyAction == KeyActions.KEYACTION_RIGHT) {
            rightPressed = true;
        }
    }


    public final void keyReleased(int keyAction) {
        if (!initialised)
            return;

        if (keyAction == KeyActions.KEYACTION_RIGHT) {
            rightPressed = false;
        }
    }


    /**
     * The midlet must already be set. The panel must exist before loadResources, because
     * loadBackground lays it out. result is cleared only when loading succeeded.
     */
    public final void enter() {
        startTime = midlet.getCurrentTimems();
        messagePanel = new MessagePanel(midlet);
        skipped = false;
        skipTime = 0;
        progress = 0;
        loadResources();
        fadeTransition.init();
        if (initialised)
            result = 0;
        hintShown = false;
        slideProgress=0;
    }


    public final void leave() {
        messagePanel = null;
        background = new FsImageHolder();
    }


    /** Milliseconds since the screen was started. */
    private int elapsedTime() {
        int currentTime = midlet.getCurrentTimems();
        return currentTime - startTime;
    }


    public final int nextScreen() {
        return result;
    }

}

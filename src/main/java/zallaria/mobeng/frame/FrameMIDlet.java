package zallaria.mobeng.frame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.Configuration;
import unnamed.DebugLog;
import unnamed.GameCanvas;
import unnamed.KeyEventQueue;
import unnamed.KumGraphics;
import unnamed.PaneManager;

/**
 * Engine base of the game MIDlet. It creates the canvas, runs the tick thread and routes time,
 * painting and keys to the pass-code gate (PaneManager) while it holds, and to the game after.
 */
public abstract class FrameMIDlet extends MIDlet implements Runnable
{
    private static final int TICK_MS = 40;

    private static FrameMIDlet frameMidletObject = null;

    private final long startupTime = System.currentTimeMillis();
    private GameCanvas canvas = null;
    private volatile boolean ticking = false;
    private boolean appStarted = false;
    private boolean fullScreenModeSetUp = false;

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onTimeTick(int timeMs, int keyState);

    public abstract void onPaint(KumGraphics g);

    public abstract void onKeyPressed(int keyCode, int keyAction);

    public abstract void onKeyReleased(int keyCode, int keyAction);

    public abstract int getCurrentTimems();

    protected FrameMIDlet()
    {
        frameMidletObject = this;
    }

    public static FrameMIDlet getFrameMidletObject()
    {
        return frameMidletObject;
    }

    protected void startApp()
    {
        if (canvas != null)
            return;

        DebugLog.initialize(this);
        Configuration.load(this);
        if (Configuration.isBuildRelease() && !Configuration.isLoggerForced())
            DebugLog.hide();

        // Full screen before the canvas is shown: MicroEmulator keeps the size it measures first.
        canvas = new GameCanvas(this);
        if (!Configuration.isFullScreenInShowNotify())
            canvas.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(canvas);

        ticking = true;
        new Thread(this).start();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        stopTicks();
    }

    /**
     * The tick thread: about 25 ticks a second, each flushing the queued keys, updating the gate
     * or the game, and asking for a repaint.
     */
    public void run()
    {
        KeyEventQueue.dispatchEvent(canvas);
        while (ticking)
        {
            long tickStart = System.currentTimeMillis();

            KeyEventQueue.flushTo(this);
            if (!ticking)
                break;

            PaneManager gate = PaneManager.getInstance();
            if (!gate.shouldAppBeRunning())
            {
                gate.onTimeTick(getCurrentTimeSinceMidletStartupMs(), TICK_MS);
            }
            else
            {
                if (!appStarted)
                {
                    appStarted = true;
                    onStart();
                }
                onTimeTick(getCurrentTimeSinceMidletStartupMs(), KeyEventQueue.getKeyState());
            }
            canvas.repaint();

            long rest = TICK_MS - (System.currentTimeMillis() - tickStart);
            try
            {
                Thread.sleep(rest > 1 ? rest : 1);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    public void paint(Graphics graphics)
    {
        // True while the log overlay covers everything.
        if (DebugLog.paint(graphics))
            return;

        int width = Configuration.getDrawableWidth();
        int height = Configuration.getDrawableHeight();
        KumGraphics g = new KumGraphics(graphics, width, height,
                (canvas.getWidth() - width) / 2, (canvas.getHeight() - height) / 2);

        PaneManager gate = PaneManager.getInstance();
        if (!gate.shouldAppBeRunning())
            gate.onPaint(g);
        else
            onPaint(g);
    }

    public void keyPressed(int keyCode)
    {
        // Both see the key: handleKey watches for the log's unlock sequence and moves in the open
        // log, closeOnKey closes it on '0'.
        if (!(DebugLog.handleKey(keyCode) | DebugLog.closeOnKey(keyCode)))
            KeyEventQueue.queueKeyPress(keyCode);
    }

    public void keyReleased(int keyCode)
    {
        KeyEventQueue.queueKeyRelease(keyCode);
    }

    public void onKeyPressedInternal(int keyCode, int keyAction)
    {
        PaneManager gate = PaneManager.getInstance();
        if (!gate.shouldAppBeRunning())
            gate.onKeyPressed(keyCode, keyAction);
        else
            onKeyPressed(keyCode, keyAction);
    }

    public void onKeyReleasedInternal(int keyCode, int keyAction)
    {
        PaneManager gate = PaneManager.getInstance();
        if (!gate.shouldAppBeRunning())
            gate.onKeyReleased(keyCode, keyAction);
        else
            onKeyReleased(keyCode, keyAction);
    }

    public String getProperty(String name)
    {
        return getAppProperty(name);
    }

    public int getCurrentTimeSinceMidletStartupMs()
    {
        return (int) (System.currentTimeMillis() - startupTime);
    }

    public GameCanvas getFrameCanvas()
    {
        return canvas;
    }

    public boolean isFullScreenModeSetUp()
    {
        return fullScreenModeSetUp;
    }

    public void fullScreenModeHasBeenSetUp()
    {
        fullScreenModeSetUp = true;
    }

    public void activateLogger()
    {
        DebugLog.enable();
    }

    public void deactivateLogger()
    {
        DebugLog.closeOverlay();
    }

    public void engineGC(int pauseMs)
    {
        System.gc();
        try
        {
            Thread.sleep(pauseMs);
        }
        catch (InterruptedException e)
        {
        }
    }

    /**
     * @return true when the device took the request, false when it refused it.
     */
    public boolean requestURL(String url)
    {
        try
        {
            platformRequest(url);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void exitMidlet()
    {
        stopTicks();
        notifyDestroyed();
    }

    public void exitApplication()
    {
        exitMidlet();
    }

    /**
     * Stops the ticks and the game once, whether the game exits itself or the device destroys it.
     */
    private synchronized void stopTicks()
    {
        if (ticking)
        {
            ticking = false;
            onStop();
        }
    }
}

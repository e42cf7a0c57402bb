package zallaria.main;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

import unnamed.DebugLog;
import unnamed.GameCanvas;
import unnamed.KeyActions;
import unnamed.KumGraphics;
import unnamed.PaneManager;
import unnamed.RecordStorage;
import unnamed.Rng;
import zallaria.mobeng.frame.FrameMIDlet;

/**
 * The means to drive the game that OnPhone started (one per test class: surefire gives each class
 * its own JVM).
 */
public final class Phone {
    /** Key state bits as KeyEventQueue builds them: 1 << KeyActions action. */
    public static final int UP = 1 << 1, FIRE = 1 << 8;

    /** What MicroEmulator itself logged, such as the URLs the game asked the device to open. */
    public static final Vector hostLog = new Vector();

    private static HVKiller midlet;
    private static int now = 0;

    private Phone() {
    }

    static {
        Logger.addAppender(new LoggerAppender() {
            public void append(LoggingEvent event) {
                hostLog.addElement(event.getMessage());
            }
        });
    }

    /** The game OnPhone started. */
    public static synchronized HVKiller start() throws Exception {
        if (midlet == null) {
            midlet = (HVKiller) FrameMIDlet.getFrameMidletObject();
            // The tick thread sets KeyActions up first, then the gate, which draws random numbers.
            while (KeyActions.getKeyActionName(KeyActions.KEYACTION_F1).equals("(?)"))
                Thread.sleep(10);
            PaneManager.getInstance();
        }
        return midlet;
    }

    /**
     * Starts the game behind the gate, as FrameMIDlet does once the gate lets it run. The sound is
     * stored as off; SoundTest plays.
     */
    public static HVKiller startGame() throws Exception {
        start();
        RecordStorage.writeInt("KGF.SoundVolume", 0);
        midlet.onStart();
        tick(0);
        return midlet;
    }

    /**
     * Starts the game and, from the title menu, level 1, with the random numbers seeded so that
     * every run plays the same.
     */
    public static HVKiller startLevelOne() throws Exception {
        start();
        setField(Rng.class, "seed", new Long(1394902943L));
        setField(Rng.class, "prevSeed", new Long(7));
        startGame();
        return levelOne();
    }

    /** From the title menu: START, then the level the level select opens on. */
    public static HVKiller levelOne() throws Exception {
        run(600, 0);
        press(KeyActions.KEYACTION_FIRE);
        run(600, 0);
        press(KeyActions.KEYACTION_RIGHT);
        return midlet;
    }

    /** One tick of the game at the current time plus ms, with the given keys held. */
    public static void tick(int ms, int keys) {
        now += ms;
        midlet.onTimeTick(now, keys);
    }

    public static void tick(int ms) {
        tick(ms, 0);
    }

    /** Ticks of 40 ms for the given time. */
    public static void run(int ms, int keys) {
        for (int t = 0; t < ms; t += 40)
            tick(40, keys);
    }

    /** A press and release of a key with its KeyActions action, as the tick thread hands them on. */
    public static void press(int action) {
        midlet.onKeyPressed(0, action);
        tick(40, 1 << action);
        midlet.onKeyReleased(0, action);
        tick(40);
    }

    public static HVKiller midlet() {
        return midlet;
    }

    /** The screen HVKiller is showing: MenuScreen, PreStartScreen, GameController... */
    public static String screen() throws Exception {
        return field(midlet, "currentScreen").getClass().getName().substring("unnamed.".length());
    }

    public static void press(int action, int times) {
        for (int i = 0; i < times; i++)
            press(action);
    }

    public static Image paint() {
        Image image = Image.createImage(176, 220);
        midlet.onPaint(new KumGraphics(image.getGraphics(), 176, 220, 0, 0));
        return image;
    }

    /** True when an error was logged: in a non-release build it opens the log overlay. */
    public static boolean errorLogged() {
        return DebugLog.paint(Image.createImage(176, 220).getGraphics());
    }

    /** The code the device sends for a game action. */
    public static int keyCode(int gameAction) {
        return midlet.getFrameCanvas().getKeyCode(gameAction);
    }

    public static GameCanvas canvas() {
        return midlet.getFrameCanvas();
    }

    /** A private field of the game's own classes, for what the screens keep to themselves. */
    public static Object field(Object owner, String name) throws Exception {
        return declared(owner, name).get(owner instanceof Class ? null : owner);
    }

    public static void setField(Object owner, String name, Object value) throws Exception {
        declared(owner, name).set(owner instanceof Class ? null : owner, value);
    }

    private static Field declared(Object owner, String name) throws NoSuchFieldException {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                if ((type = type.getSuperclass()) == null)
                    throw e;
            }
        }
    }
}

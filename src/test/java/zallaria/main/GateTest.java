/*
 * Drives the pass-code gate the way a device does: real key codes go through the canvas's
 * keyPressed and keyReleased, and the tick thread, not the test, hands them on, so every key is
 * followed by a wait. The pane on show and its private counters are read by reflection. Tests run
 * in name order on the one midlet that start() caches, so b_ begins on the ad message that a_
 * finds there.
 */
package zallaria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static zallaria.main.Phone.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import unnamed.PaneManager;

/** The pass-code gate, driven through the canvas keys and the tick thread as a user drives it. */
@RunWith(OnPhone.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GateTest {
    private static Object pane() throws Exception {
        return field(PaneManager.getInstance(), "currentPane");
    }

    private static String paneName() throws Exception {
        // Keeps the simple name, as "MenuPane" from "unnamed.MenuPane"; the pane's class must be
        // in the unnamed package for the cut to land right.
        return pane().getClass().getName().substring("unnamed.".length());
    }

    private static int paneField(String name) throws Exception {
        // The named field must be an int, which reflection returns boxed as an Integer.
        return ((Integer) field(pane(), name)).intValue();
    }

    /** A key pressed and released on the phone, then time for the tick thread to hand it on. */
    private static void key(int keyCode) throws Exception {
        canvas().keyPressed(keyCode);
        canvas().keyReleased(keyCode);
        Thread.sleep(150);
    }

    @Test
    public void a_startShowsTheAdMessage() throws Exception {
        HVKiller midlet = start();
        assertEquals("MessageBoxPane", paneName());
        assertTrue(((String) field(pane(), "currentLongText")).startsWith("This application is ad-supported."));

        // Same 176 by 220 size that Phone paints into.
        Image screen = Image.createImage(176, 220);
        midlet.paint(screen.getGraphics());
        int[] pixel = new int[1];
        // Reads one pixel at x 2, y 2, a 1 by 1 area, into pixel[0].
        screen.getRGB(pixel, 0, 1, 2, 2, 1, 1);
        // The mask drops the alpha byte so only the RGB value is compared.
        assertEquals("the gate's header box", 0x001E32, pixel[0] & 0xFFFFFF);
        // While the gate is showing, the game itself must not run yet.
        assertFalse(PaneManager.getInstance().shouldAppBeRunning());
        assertFalse(errorLogged());
    }

    @Test
    public void b_wrongPassCodeIsRefusedAndExitEndsTheMidlet() throws Exception {
        HVKiller midlet = start();
        int fire = keyCode(Canvas.FIRE);
        key(fire);
        // This fire comes before a second has passed since the message opened, so the pane is
        // still on message 1.
        assertEquals("fire is taken only after a second", 1, paneField("messageType"));
        Thread.sleep(1000);
        key(fire);
        assertEquals("the sponsor message", 2, paneField("messageType"));
        Thread.sleep(1100);
        key(fire);
        // The host's logger, caught by Phone's appender, is the only trace that the game asked the
        // device to open an address.
        assertTrue(hostLog.toString().indexOf("MIDlet requests that the device handle the following URL: "
            + "http://www.mobile-games.example/mobile/advert.php?app=HVKiller&") >= 0);
        assertEquals("MenuPane", paneName());
        assertEquals("Yes", 0, paneField("selectedIndex"));

        key(fire);
        assertEquals("PassCodePane", paneName());
        key('*');
        assertEquals("'*' with no digit goes back", "MenuPane", paneName());
        key(fire);
        key('7');
        key('#');
        assertEquals("'#' erases the digit", 0, paneField("digitIndex"));

        // The test enters a code only once the gate has said it is not the right one.
        assumeFalse(PaneManager.getInstance().verifyChecksum(12));
        key('1');
        key('2');
        // Two digits are enough to put the pane into state 2, with no fire needed.
        assertEquals("verifying", 2, paneField("state"));
        // Fire is sent 4 s into the verification and must be ignored; the 1.3 s after it brings
        // the total past the verification time, to state 3.
        Thread.sleep(4000);
        key(fire);
        assertEquals("keys wait for the verification", "PassCodePane", paneName());
        Thread.sleep(1300);
        assertEquals("refused", 3, paneField("state"));
        key(fire);
        assertEquals("MenuPane", paneName());
        assertFalse(PaneManager.getInstance().shouldAppBeRunning());

        int down = keyCode(Canvas.DOWN);
        key(down);
        key(down);
        key(down);
        key(down);
        key(fire);
        assertTrue(hostLog.contains("notifyDestroyed"));
        // ticking must be false as well as notifyDestroyed being logged, so the tick thread is
        // known to have stopped.
        assertFalse("the ticks stop", ((Boolean) field(midlet, "ticking")).booleanValue());
    }
}

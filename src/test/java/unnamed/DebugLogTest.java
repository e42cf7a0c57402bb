/*
 * Logs at three levels and drives the overlay through the canvas key handler, with errorLogged
 * showing whether the overlay holds an error. Only the error opens it, other keys leave it open
 * and '0' closes it. The key sequence 1122335 opens it again, while 1122334 does not.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallaria.main.Phone.errorLogged;

import org.junit.Test;
import org.junit.runner.RunWith;

import zallaria.main.OnPhone;
import zallaria.main.Phone;

/** The log overlay of a non-release build, opened and closed through the canvas keys. */
@RunWith(OnPhone.class)
public class DebugLogTest {
    /**
     * Each character goes in as a key code, the way the device hands keys to the canvas.
     */
    private static void keys(String keys) {
        for (int i = 0; i < keys.length(); i++)
            Phone.canvas().keyPressed(keys.charAt(i));
    }

    @Test
    public void errorsAndTheUnlockKeysOpenTheOverlayAndZeroClosesIt() throws Exception {
        Phone.start();
        DebugLog.log(DebugLog.WARNING, "a warning");
        DebugLog.log(DebugLog.INFO, "a note");
        assertFalse(errorLogged());
        DebugLog.log(DebugLog.ERROR, "an error");
        assertTrue(errorLogged());
        keys("8");
        assertTrue("other keys stay in the overlay", errorLogged());
        keys("0");
        assertFalse(errorLogged());

        keys("1122334");
        assertFalse(errorLogged());
        keys("1122335");
        assertTrue(errorLogged());
        keys("0");
        assertFalse(errorLogged());
    }
}

/*
 * Started from its own JAD as a release build without the forced logger: neither an error nor the
 * unlock key sequence opens the overlay.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import zallaria.main.OnPhone;
import zallaria.main.Phone;

/** The game started from ReleaseBuildTest.jad, a release build without the forced logger. */
@RunWith(OnPhone.class)
public class ReleaseBuildTest {
    @Test
    public void theLogStaysShut() throws Exception {
        Phone.start();
        assertTrue(Configuration.isBuildRelease());
        assertFalse(Configuration.isLoggerForced());
        DebugLog.log(DebugLog.ERROR, "an error");
        assertFalse(Phone.errorLogged());
        for (int i = 0; i < 7; i++)
            Phone.canvas().keyPressed("1122335".charAt(i));
        assertFalse("no log in a release build", Phone.errorLogged());
    }
}

/*
 * Checks how Configuration.load reads the build flags, canvas and drawable sizes and the bug-flag
 * list, first from the JAD and then from a stub device. It also checks how bad or missing values
 * are handled. Each load is asserted straight after it runs, and errorLogged tells whether it
 * wrote an error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallaria.main.Phone.errorLogged;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;

import zallaria.main.HVKiller;
import zallaria.main.OnPhone;
import zallaria.main.Phone;

@RunWith(OnPhone.class)
public class ConfigurationTest {
    /**
     * MicroEmulator's JAD reader takes no attribute with a dot in its name, so after the JAD the
     * values, the bug flags among them, come from a midlet whose properties the test sets.
     */
    @Test
    public void theJadIsReadThenValuesAndTheirFallbacks() throws Exception {
        // Started from the JAD: not a release build, width 176, drawable height 220, no bug flags,
        // and full screen already set up.
        Phone.start();
        assertFalse(Configuration.isBuildRelease());
        assertEquals(176, Configuration.getCanvasWidth());
        assertEquals(220, Configuration.getDrawableHeight());
        assertFalse("no bug flags", Configuration.hasRmsLimited());
        assertTrue(Phone.midlet().isFullScreenModeSetUp());
        assertFalse(errorLogged());

        final Hashtable properties = new Hashtable();
        // The stub reads the Hashtable, so each later put or remove changes what the next load
        // sees.
        HVKiller device = new HVKiller() {
            public String getProperty(String name) {
                return (String) properties.get(name);
            }
        };
        // Both "Yes" and "TRUE" read as true.
        properties.put("zallaria_build_release", "Yes");
        properties.put("zallaria_build_release_force_using_logger", "TRUE");
        // A negative width is kept as given.
        properties.put("zallariaTarget_graph_canvas_width", "-240");
        properties.put("zallariaTarget_graph_canvas_height", "320");
        properties.put("zallariaTarget_graph_drawableArea_width", "240");
        properties.put("zallariaTarget_graph_drawableArea_height", "300");
        // The names are separated by spaces and each sets its own flag; losesFullScreenMode, not
        // listed, stays false.
        properties.put("polish.capability.Bugs", "RmsLimited fullScreenInShowNotify needsGCinPaint");
        Configuration.load(device);
        assertTrue(Configuration.isBuildRelease());
        assertTrue(Configuration.isLoggerForced());
        assertEquals(-240, Configuration.getCanvasWidth());
        assertEquals(300, Configuration.getDrawableHeight());
        assertTrue(Configuration.hasRmsLimited());
        assertTrue(Configuration.isFullScreenInShowNotify());
        assertTrue(Configuration.needsGcInPaint());
        assertFalse(Configuration.losesFullScreenMode());
        assertFalse(errorLogged());

        // "NO" and "no" read as false.
        properties.put("zallaria_build_release", "NO");
        properties.put("zallaria_build_release_force_using_logger", "no");
        // With the bug property gone, the flags from the previous load remain.
        properties.remove("polish.capability.Bugs");
        Configuration.load(device);
        assertFalse(Configuration.isBuildRelease());
        assertFalse(Configuration.isLoggerForced());
        assertTrue("without the property the flags stay", Configuration.hasRmsLimited());
        assertFalse(errorLogged());

        // "maybe" reads as false.
        properties.put("zallaria_build_release", "maybe");
        // The leading space makes the width unreadable, so it becomes 0; the removed height also
        // reads 0, and an error is logged.
        properties.put("zallariaTarget_graph_canvas_width", " 240");
        properties.remove("zallariaTarget_graph_canvas_height");
        Configuration.load(device);
        assertFalse(Configuration.isBuildRelease());
        assertEquals("a bad number is 0", 0, Configuration.getCanvasWidth());
        assertEquals(0, Configuration.getCanvasHeight());
        assertTrue("and an error", errorLogged());
    }
}

/*
 * Sound.init returns -1 and logs an error for an unknown name, and finds audio/x-wav for "_test".
 * Sound.play updates lastPlayTime only when a play goes through. A second play within 20 ms, a
 * null sample and volume 0 all leave it unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zallaria.main.Phone.field;

import org.junit.Test;
import org.junit.runner.RunWith;

import zallaria.main.OnPhone;
import zallaria.main.Phone;

@RunWith(OnPhone.class)
public class SoundTest {
    private static long lastPlay() throws Exception {
        return ((Long) field(Sound.class, "lastPlayTime")).longValue();
    }

    @Test
    public void initFindsTheWavFormatAndPlayThrottles() throws Exception {
        Phone.start();
        assertEquals("an unknown init file", -1, Sound.init("nothing"));
        assertTrue(Phone.errorLogged());
        assertEquals(0, Sound.init("_test"));
        assertTrue(Sound.isWavSupported());
        assertEquals("audio/x-wav", field(Sound.class, "bestContentType"));

        SoundSample fire = SoundSample.create("/data/sound/fire");
        Sound.play(fire, 100, 0);
        long first = lastPlay();
        assertTrue(first > 0);
        Sound.play(fire, 100, 0);
        assertEquals("dropped within 20 ms", first, lastPlay());
        // Waiting 30 ms passes the 20 ms throttle, so the next play counts.
        Thread.sleep(30);
        Sound.play(fire, 100, 0);
        long second = lastPlay();
        assertTrue(second > first);

        assertNull(SoundSample.create("/data/sound/nothing"));
        Thread.sleep(30);
        Sound.play(null, 100, 0);
        assertEquals("a missing sample is refused", second, lastPlay());
        Sound.setVolume(0);
        Sound.play(fire, 100, 0);
        assertEquals("sound off", second, lastPlay());
    }
}

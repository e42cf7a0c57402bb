/*
 * Stores stats and a best result, then opens statistics with two downs and fire. A lone F2
 * followed by a wait of over 5 s clears nothing. A second F2 within that time resets kills, the
 * unlocked level and every best result, both in PlayerStats and in the record store.
 */
package zallaria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zallaria.main.Phone.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.BestResultStore;
import unnamed.KeyActions;
import unnamed.PlayerStats;
import unnamed.RecordStorage;

@RunWith(OnPhone.class)
public class StatisticsTest {
    @Test
    public void f2TwiceWithinFiveSecondsClearsTheStats() throws Exception {
        startGame();
        RecordStorage.writeInt("HMVK.ST.KLS", 7);
        RecordStorage.writeInt("HMVK.ST.LVL", 4);
        BestResultStore.getInstance().saveBestResultIfBetter(3, 300);
        run(600, 0);
        press(KeyActions.KEYACTION_DOWN, 2);
        press(KeyActions.KEYACTION_FIRE);
        run(600, 0);
        assertEquals("HallOfFame", screen());
        assertEquals("the stored stats", 7, PlayerStats.getInstance().getValue(3));
        assertEquals(4, PlayerStats.getInstance().getValue(1));
        paint();

        press(KeyActions.KEYACTION_F2);
        run(5100, 0);
        // Pressed 5.1 s after the first, this F2 only starts a new window; the next one, 80 ms
        // later, falls inside it.
        press(KeyActions.KEYACTION_F2);
        assertEquals("one F2 and a wait clear nothing", 7, PlayerStats.getInstance().getValue(3));
        assertEquals(300, BestResultStore.loadBestResult(3));

        press(KeyActions.KEYACTION_F2);
        assertEquals(0, PlayerStats.getInstance().getValue(3));
        assertEquals("back to level 1", 1, PlayerStats.getInstance().getValue(1));
        // The default -1 tells a missing record apart from a stored 0.
        assertEquals(0, RecordStorage.readInt("HMVK.ST.KLS", -1));
        assertEquals(0, BestResultStore.loadBestResult(3));
        paint();

        press(KeyActions.KEYACTION_FIRE);
        assertEquals("MenuScreen", screen());
        assertFalse(errorLogged());
    }
}

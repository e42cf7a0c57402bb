/*
 * Plays level 1 from a fixed seed with no keys held. It waits for the first vehicle to get
 * through, which costs 50 points, and then for the first loss of armor, and lets 70 s of ticks end
 * the level as lost. Nothing must then be stored for the level, and the unlocked level stays 1.
 */
package zallaria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallaria.main.Phone.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.BestResultStore;
import unnamed.KeyActions;
import unnamed.LevelState;
import unnamed.PlayerStats;
import unnamed.StatsHud;

/** A level in which the player never shoots. */
@RunWith(OnPhone.class)
public class LevelLostTest {
    @Test
    public void vehiclesGetThroughAndShootUntilTheLevelIsLost() throws Exception {
        startLevelOne();
        LevelState level = LevelState.getInstance();
        // Both waiting loops also end once the level's ending has started, so neither can spin for
        // ever.
        while (level.score == 0 && !level.isEndingStarted())
            tick(40);
        assertEquals("a vehicle got through", -50, level.score);
        while (level.armor == 100 && !level.isEndingStarted())
            tick(40);
        assertTrue("enemy shots lower armor", level.armor < 100);

        run(70000, 0);
        assertTrue(StatsHud.getInstance().gameOver);
        assertFalse(StatsHud.getInstance().levelComplete);
        run(1000, 0);
        assertEquals("the level waits for fire", "GameController", screen());
        press(KeyActions.KEYACTION_FIRE);
        assertEquals("PreStartScreen", screen());
        // loadBestResult gives 0 for level 1 because nothing was saved for it.
        assertEquals("no best result for a lost level", 0, BestResultStore.loadBestResult(1));
        assertEquals("nothing unlocked", 1, PlayerStats.getInstance().getValue(1));
        assertFalse(errorLogged());
    }
}

/*
 * Checks the level select's bounds and its locks. With only level 1 unlocked it opens there,
 * showing the stored record. Raising the unlocked level to 3 makes it open on 3, and up and down
 * stop at 1 and 15. Right starts a level only when it is unlocked, and left goes back to the menu.
 */
package zallaria.main;

import static org.junit.Assert.assertEquals;
import static zallaria.main.Phone.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.BestResultStore;
import unnamed.KeyActions;
import unnamed.LevelState;
import unnamed.PlayerStats;

@RunWith(OnPhone.class)
public class LevelSelectTest {
    private static int level() throws Exception {
        // currentLevel and recordScore are private fields of the midlet's levelSelectScreen.
        return ((Integer) field(field(midlet(), "levelSelectScreen"), "currentLevel")).intValue();
    }

    private static int record() throws Exception {
        return ((Integer) field(field(midlet(), "levelSelectScreen"), "recordScore")).intValue();
    }

    @Test
    public void chooseAnUnlockedLevelAndStartIt() throws Exception {
        startGame();
        BestResultStore.getInstance().saveBestResultIfBetter(1, 250);
        run(600, 0);
        press(KeyActions.KEYACTION_FIRE);
        run(600, 0);
        // Only level 1 is unlocked so far, so the select opens on it and shows its 250.
        assertEquals("the record of level 1, where it opens", 250, record());
        press(KeyActions.KEYACTION_LEFT);
        run(100, 0);

        // Adds 2 to the unlocked level, 1 + 2 = 3, and stores it before the select is opened
        // again.
        PlayerStats.getInstance().addValue(1, 2);
        PlayerStats.saveStats();
        run(600, 0);
        press(KeyActions.KEYACTION_FIRE);
        run(600, 0);
        assertEquals("PreStartScreen", screen());
        assertEquals("opens on the highest unlocked level", 3, level());

        // Four ups from 3 would reach -1; the select stops at 1.
        press(KeyActions.KEYACTION_UP, 4);
        assertEquals(1, level());
        // Sixteen downs from 1 would reach 17; it stops at 15.
        press(KeyActions.KEYACTION_DOWN, 16);
        assertEquals(15, level());
        press(KeyActions.KEYACTION_RIGHT);
        run(200, 0);
        assertEquals("a locked level does not start", "PreStartScreen", screen());

        // 15 - 13 = 2.
        press(KeyActions.KEYACTION_UP, 13);
        assertEquals(2, level());
        press(KeyActions.KEYACTION_LEFT);
        run(100, 0);
        assertEquals("left goes back to the menu", "MenuScreen", screen());

        run(600, 0);
        press(KeyActions.KEYACTION_FIRE);
        run(600, 0);
        // The select opens on 3 again, so one up selects the unlocked level 2.
        press(KeyActions.KEYACTION_UP);
        press(KeyActions.KEYACTION_RIGHT);
        run(100, 0);
        assertEquals("GameController", screen());
        assertEquals(2, LevelState.getInstance().levelNumber);
        assertEquals(100, LevelState.getInstance().armor);
    }
}

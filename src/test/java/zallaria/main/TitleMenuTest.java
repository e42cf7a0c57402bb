/*
 * Checks the title menu. The second label, read from MenuScreen's static menuLabels, steps the
 * sound through off, soft and loud and stores each choice. The level select, statistics and help
 * are each reached from START, twice, with the midlet stopped and started again between the
 * visits.
 */
package zallaria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zallaria.main.Phone.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.KeyActions;
import unnamed.RecordStorage;
import unnamed.Sound;

@RunWith(OnPhone.class)
public class TitleMenuTest {
    /**
     * Moves down from the current item, fires and gives the new screen 600 ms of ticks before it
     * is checked.
     */
    private static void choose(int downs, String expectedScreen) throws Exception {
        press(KeyActions.KEYACTION_DOWN, downs);
        press(KeyActions.KEYACTION_FIRE);
        run(600, 0);
        assertEquals(expectedScreen, screen());
    }

    private static String soundLabel() throws Exception {
        return ((String[]) field(unnamed.MenuScreen.class, "menuLabels"))[1];
    }

    @Test
    public void menuItemsLeadToTheirScreensAndSoundSteps() throws Exception {
        startGame();
        run(600, 0);
        assertEquals("MenuScreen", screen());
        assertEquals("Sound: off (< >)", soundLabel());

        press(KeyActions.KEYACTION_DOWN);
        // Left on off must leave the stored volume at 0.
        press(KeyActions.KEYACTION_LEFT);
        assertEquals("off is the bottom", 0, RecordStorage.readInt("KGF.SoundVolume", -1));
        press(KeyActions.KEYACTION_RIGHT);
        assertEquals("Sound: soft (< >)", soundLabel());
        // Level 1 is stored and sets Sound's volume to 50.
        assertEquals(1, RecordStorage.readInt("KGF.SoundVolume", -1));
        assertEquals(50, ((Integer) field(Sound.class, "volume")).intValue());
        press(KeyActions.KEYACTION_RIGHT);
        // Two rights from soft: the first reaches loud and the second leaves it there.
        press(KeyActions.KEYACTION_RIGHT);
        assertEquals("Sound: loud (< >)", soundLabel());
        assertEquals(2, RecordStorage.readInt("KGF.SoundVolume", -1));
        assertEquals(100, ((Integer) field(Sound.class, "volume")).intValue());
        // Two lefts go from loud back to off.
        press(KeyActions.KEYACTION_LEFT, 2);
        assertEquals("Sound: off (< >)", soundLabel());

        // visitTheScreens needs START selected: from Sound the first up reaches it, and the second
        // must leave it there.
        press(KeyActions.KEYACTION_UP);
        press(KeyActions.KEYACTION_UP);
        visitTheScreens();

        // A stop releases every screen; started again, each one opens as before.
        midlet().onStop();
        startGame();
        assertEquals("MenuScreen", screen());
        run(600, 0);
        visitTheScreens();
        assertFalse(errorLogged());
    }

    /** From START selected on the title menu: level select, statistics and help. */
    private static void visitTheScreens() throws Exception {
        choose(0, "PreStartScreen");
        press(KeyActions.KEYACTION_LEFT);
        run(100, 0);
        assertEquals("MenuScreen", screen());
        run(600, 0);
        choose(2, "HallOfFame");
        // Fire leaves the statistics screen for the menu.
        press(KeyActions.KEYACTION_FIRE);
        run(100, 0);
        assertEquals("MenuScreen", screen());
        run(600, 0);
        // Past the last item the selection stays on Exit, so one up is Help.
        press(KeyActions.KEYACTION_DOWN, 7);
        press(KeyActions.KEYACTION_UP);
        choose(0, "PreHelpScreen");
    }
}

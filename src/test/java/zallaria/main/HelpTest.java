/*
 * Opens help from the title menu and pages through it with right, waiting 8 s of ticks on each
 * page. It reads the lines on show from the help panel's text box by reflection, then checks that
 * fire returns to the menu.
 */
package zallaria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallaria.main.Phone.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.KeyActions;

@RunWith(OnPhone.class)
public class HelpTest {
    /** The lines the help panel shows. */
    private static String shown() throws Exception {
        Object panel = field(field(midlet(), "helpScreen"), "messagePanel");
        StringBuffer[] lines = (StringBuffer[]) field(field(panel, "textBox"), "lines");
        // Joins the lines with '\n' so that one string can be searched across all of them.
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < lines.length; i++)
            all.append(lines[i]).append('\n');
        return all.toString();
    }

    @Test
    public void theHelpTextNamesThePauseKeyAndFireLeaves() throws Exception {
        startGame();
        run(600, 0);
        // Three downs from START select Help.
        press(KeyActions.KEYACTION_DOWN, 3);
        press(KeyActions.KEYACTION_FIRE);
        run(600, 0);
        assertEquals("PreHelpScreen", screen());
        assertTrue(shown(), shown().startsWith("Hi dear player :)\n"));

        // Each page waits for 'right'.
        for (int page = 0; page < 3; page++) {
            run(8000, 0);
            press(KeyActions.KEYACTION_RIGHT);
        }
        run(8000, 0);
        paint();
        // Newlines become spaces so the phrase still matches when it wraps across lines.
        assertTrue(shown(), shown().replace('\n', ' ').indexOf("By pressing 1 you can pause the game") >= 0);

        press(KeyActions.KEYACTION_FIRE);
        assertEquals("MenuScreen", screen());
        assertFalse(errorLogged());
    }
}

/*
 * Checks the F1 and F2 keys. On the title menu F1 does not stop the game clock. In a level, F1
 * freezes it until F1 is released again, and F2 from the pause goes back to the menu.
 */
package zallaria.main;

import static org.junit.Assert.assertEquals;
import static zallaria.main.Phone.*;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.KeyActions;

@RunWith(OnPhone.class)
public class PauseTest {
    private static final int F1 = KeyActions.KEYACTION_F1, F2 = KeyActions.KEYACTION_F2;

    @Test
    public void f1PausesALevelAndF2ReturnsToTheMenu() throws Exception {
        HVKiller midlet = startGame();
        run(600, 0);
        int time = midlet.getCurrentTimems();
        press(F1);
        // press() makes two ticks of 40 ms, so the clock must advance 80.
        assertEquals("the title menu does not pause", time + 80, midlet.getCurrentTimems());

        levelOne();
        assertEquals("GameController", screen());
        // Press and release are sent with no tick holding the key, and the pause is taken on the
        // plain tick after them.
        midlet.onKeyPressed(0, F1);
        midlet.onKeyReleased(0, F1);
        tick(40);
        time = midlet.getCurrentTimems();
        run(5000, 0);
        assertEquals("time stands still", time, midlet.getCurrentTimems());
        midlet.onKeyPressed(0, F1);
        tick(40);
        assertEquals("a press alone does not resume", time, midlet.getCurrentTimems());
        midlet.onKeyReleased(0, F1);
        tick(40);
        // The release tick itself counts again, adding only its 40 ms and none of the 5 s spent
        // paused.
        assertEquals("resumed, without the pause", time + 40, midlet.getCurrentTimems());

        // Pauses again and lets 1 s of ticks pass, to show that the pause by itself does not leave
        // the level.
        press(F1);
        run(1000, 0);
        assertEquals("GameController", screen());
        press(F2);
        assertEquals("MenuScreen", screen());
    }
}

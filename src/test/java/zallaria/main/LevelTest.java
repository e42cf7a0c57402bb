/*
 * Plays level 1 from a fixed seed with a simple player. aim() walks ActorManager's actors and puts
 * the crosshair on the first living vehicle in reach. play() fires at most once every 600 ms of
 * ticks. The test checks when the first vehicle spawns, what a shot and a kill are worth, and that
 * 70 s of play complete the level. The level's best score must then be saved, level 2 unlocked and
 * the play time stat raised.
 */
package zallaria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallaria.main.Phone.*;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

import unnamed.ActorManager;
import unnamed.BestResultStore;
import unnamed.LevelState;
import unnamed.PlayerStats;
import unnamed.ReelMotion;
import unnamed.StatsHud;
import unnamed.Vehicle;

@RunWith(OnPhone.class)
public class LevelTest {
    /**
     * Read once and reused, so every check relies on getInstance handing back this same object
     * throughout.
     */
    private static final LevelState level = LevelState.getInstance();

    /** Puts the crosshair a little ahead of the first vehicle in reach; false when there is none. */
    private static boolean aim() throws Exception {
        Vector vehicles = (Vector) field(ActorManager.getInstance(), "actors");
        for (int i = 0; i < vehicles.size(); i++) {
            Vehicle vehicle = (Vehicle) vehicles.elementAt(i);
            float x = ((Float) field(vehicle, "viewX")).floatValue();
            // Skips dead vehicles and those in state 99, and takes only those with viewX strictly
            // between 250 and 1900.
            if (vehicle.health > 0 && vehicle.state != 99 && x > 250 && x < 1900) {
                ReelMotion.getInstance().aimX = x + 100;
                ReelMotion.getInstance().aimY = ((Float) field(vehicle, "viewY")).floatValue();
                return true;
            }
        }
        return false;
    }

    /** One tick of a player who shoots at what is in reach, at most every 600 ms; true on a shot. */
    private static boolean play(int sinceShot) throws Exception {
        // aim() runs only once 600 ms have passed, so the crosshair moves only on ticks that fire.
        boolean shoot = sinceShot >= 600 && aim();
        tick(40, shoot ? FIRE : 0);
        return shoot;
    }

    @Test
    public void aCompletedLevelKeepsItsBestAndUnlocksTheNext() throws Exception {
        startLevelOne();
        assertEquals("GameController", screen());
        assertEquals(1, level.levelNumber);
        int kills = PlayerStats.getInstance().getValue(3);
        int playTime = PlayerStats.getInstance().getValue(2);

        run(3800, 0);
        // 3800 ms is 95 ticks of 40 ms; the 400 ms after it brings the total to 4200 ms, when the
        // first vehicle must have spawned.
        assertEquals("no vehicle in the first 4 s", 0, level.vehiclesSpawned);
        run(400, 0);
        assertEquals(1, level.vehiclesSpawned);
        // One tick with FIRE held, then a plain tick before the score is read.
        tick(40, FIRE);
        tick(40);
        assertEquals("a shot costs a point", -1, level.score);

        int sinceShot = 0;
        int before;
        boolean shot;
        do {
            before = level.score;
            // sinceShot grows before play() sees it, so the first shot comes on the 15th tick, at
            // 600 ms.
            shot = play(sinceShot += 40);
            if (shot)
                sinceShot = 0;
        } while (level.hits == 0 && !level.isEndingStarted());
        // The score before the kill tick, plus 10 for the kill, minus 1 if that same tick fired:
        // from 5, a kill on a firing tick gives 14.
        assertEquals("a kill scores 10", before + 10 - (shot ? 1 : 0), level.score);
        assertEquals("and counts", kills + 1, PlayerStats.getInstance().getValue(3));

        // 70000 ms is 1750 ticks, and a paint on every 25th, when t is a whole second.
        for (int t = 0; t < 70000; t += 40) {
            if (play(sinceShot += 40))
                sinceShot = 0;
            if (t % 1000 == 0)
                paint();
        }
        assertTrue(StatsHud.getInstance().levelComplete);
        assertFalse(StatsHud.getInstance().gameOver);
        int score = level.score;
        press(unnamed.KeyActions.KEYACTION_FIRE);
        assertEquals("fire leaves the level", "PreStartScreen", screen());
        assertEquals(score, BestResultStore.loadBestResult(1));
        assertEquals("level 2 unlocked", 2, PlayerStats.getInstance().getValue(1));
        // The 70000 ms of ticks must add at least 70 to stat 2.
        assertTrue(PlayerStats.getInstance().getValue(2) >= playTime + 70);
        assertFalse(errorLogged());
    }
}

/*
 * Runs each test after level 1 is started, using the shared LevelState, KillStreakTracker and
 * PlayerStats singletons. Covers the repair kit and mega damage and its expiry, the 50-point
 * bonuses from KillStreakTracker with their stat counters, a bonus vehicle driving off, and that a
 * player with no armor earns nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import zallaria.main.OnPhone;
import zallaria.main.Phone;

@RunWith(OnPhone.class)
public class PowerUpsTest {
    /**
     * As singletons these are the same objects that startLevel resets before each test.
     */
    private final LevelState level = LevelState.getInstance();
    private final KillStreakTracker tracker = KillStreakTracker.getInstance();
    private final PlayerStats stats = PlayerStats.getInstance();

    @Before
    public void levelOne() throws Exception {
        Phone.start();
        level.startLevel(1);
    }

    @Test
    public void repairKitAndMegaDamage() {
        // Armor goes from 85 to 95 with the first kit, and the second is capped at 100.
        level.damageArmor(15);
        PowerUps.award(1000, 1);
        assertEquals(95, level.armor);
        PowerUps.award(2000, 1);
        assertEquals("up to 100", 100, level.armor);

        // Mega damage awarded at 1000 lasts through 16000 and ends at 16001, when the gun also
        // stops sweeping.
        PowerUps.award(1000, 2);
        assertTrue(PowerUps.isMegaDamageActive());
        assertTrue("the gun sweeps", Gun.getInstance().sweeping);
        PowerUps.checkMegaDamageExpiry(16000);
        assertTrue(PowerUps.isMegaDamageActive());
        PowerUps.checkMegaDamageExpiry(16001);
        assertFalse("over after 15 s", PowerUps.isMegaDamageActive());
        assertFalse(Gun.getInstance().sweeping);
    }

    @Test
    public void eachBonusAdds50AndCounts() {
        // Stats outlive the test, so each counter is compared with its value read here.
        int precisions = stats.getValue(6), butchers = stats.getValue(5);
        int multikills = stats.getValue(4), fastAims = stats.getValue(7);

        // Two kills, then a miss, then three kills in a row earn one 50-point bonus.
        KillStreakTracker.reportStreak(true, 1000);
        KillStreakTracker.reportStreak(true, 1100);
        KillStreakTracker.reportStreak(false, 1200);
        KillStreakTracker.reportStreak(true, 1300);
        assertEquals("a miss breaks the streak", 0, level.score);
        KillStreakTracker.reportStreak(true, 1400);
        KillStreakTracker.reportStreak(true, 1500);
        assertEquals("three kills in a row", 50, level.score);
        assertEquals(precisions + 1, stats.getValue(6));

        // The 4000 ms gap before 16000 restarts the count; the bonus comes with the fourth kill
        // from 16000 on, each within 2000 ms of the last.
        tracker.reportQuickKills(10000);
        tracker.reportQuickKills(12000);
        tracker.reportQuickKills(16000);
        tracker.reportQuickKills(18000);
        tracker.reportQuickKills(20000);
        assertEquals("a gap over 3 s starts again", 50, level.score);
        tracker.reportQuickKills(22000);
        assertEquals("quick kills", 100, level.score);
        assertEquals(butchers + 1, stats.getValue(5));

        // One burst report is enough for the bonus and the multikill stat.
        KillStreakTracker.reportBurst(23000);
        assertEquals("a burst", 150, level.score);
        assertEquals(multikills + 1, stats.getValue(4));

        // Three fast movements at velocity 700, 0 earn the fast-aim bonus.
        for (int i = 0; i < 3; i++) {
            tracker.setVelocity(700, 0);
            tracker.reportFastMovement(true, 24000 + i);
        }
        assertEquals("fast aiming", 200, level.score);
        assertEquals(fastAims + 1, stats.getValue(7));
    }

    @Test
    public void aBonusVehicleThatDrivesOffGivesItsBonusBackOnce() throws Exception {
        // Two kits are counted out and one vehicle carries a kit; viewX 2600 sends it to state 99,
        // and the next update returns only its own kit, leaving 1.
        Vehicle.loadSprites();
        PowerUps.increment(1);
        PowerUps.increment(1);
        Vehicle vehicle = new Vehicle();
        vehicle.start(5000, 1);
        Phone.setField(vehicle, "viewX", new Float(2600));
        vehicle.update(5040);
        assertEquals(99, vehicle.state);
        vehicle.update(5080);
        assertEquals("the other kit is still out there", 1, PowerUps.getCount(1));
    }

    @Test
    public void aDestroyedPlayerGetsNothing() {
        // Damage of 120 clamps armor to 0, after which a kill adds no hit, the ending is scheduled
        // at 5000, and a burst or a kit adds neither score nor armor.
        level.damageArmor(120);
        assertEquals(0, level.armor);
        level.vehicleDestroyed(1);
        assertEquals("no kill", 0, level.hits);
        level.checkEndOfLevel(5000);
        assertTrue(level.isEndingStarted());
        KillStreakTracker.reportBurst(5100);
        PowerUps.award(5200, 1);
        assertEquals(0, level.score);
        assertEquals(0, level.armor);
    }
}

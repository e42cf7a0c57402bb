/*
 * Drives ActorManager and Gun directly, reading their private fields through Phone.field. Actors
 * are kept in order of posZ, largest first, whatever order they were added in. The gun shows its
 * flash frame only after a fire press, and only for a limited time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static zallaria.main.Phone.field;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

import zallaria.main.OnPhone;
import zallaria.main.Phone;

/** The pieces a level runs on, driven directly. */
@RunWith(OnPhone.class)
public class GameWorldTest {
    /**
     * Only posZ is set, since the ordering reads nothing else.
     */
    private static Vehicle at(float posZ) {
        Vehicle vehicle = new Vehicle();
        vehicle.posZ = posZ;
        return vehicle;
    }

    /** The gun's frame: 1 while the flash shows. */
    private static int frame(Gun gun) throws Exception {
        return ((Integer) field(gun, "animFrame")).intValue();
    }

    @Test
    public void vehiclesAreKeptFarthestFirst() throws Exception {
        Phone.start();
        ActorManager actors = ActorManager.getInstance();
        // Resetting before and after leaves exactly these four in the shared manager and none for
        // later tests.
        actors.reset();
        actors.addActor(at(50));
        actors.addActor(at(90));
        actors.addActor(at(20));
        actors.addActor(at(70));
        Vector list = (Vector) field(actors, "actors");
        float[] order = {90, 70, 50, 20};
        for (int i = 0; i < order.length; i++)
            assertEquals(order[i], ((Vehicle) list.elementAt(i)).posZ, 0);
        actors.reset();
    }

    @Test
    public void theGunFlashesAfterAShotOnly() throws Exception {
        Phone.start();
        Gun.loadResources();
        LevelState.getInstance().startLevel(1);
        Gun gun = Gun.getInstance();
        gun.reset();
        gun.update(1000, 0);
        assertEquals("no shot, no flash", 0, frame(gun));
        // FIRE in the key state at 2000 fires the shot.
        gun.update(2000, Phone.FIRE);
        assertEquals(1, frame(gun));
        gun.update(2500, 0);
        assertEquals(1, frame(gun));
        // The flash is still shown 500 ms after the shot and gone 800 ms after it.
        gun.update(2800, 0);
        assertEquals("over after 700 ms", 0, frame(gun));
    }
}

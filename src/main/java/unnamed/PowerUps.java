/*
 * Keeps power-up state in static fields: the mega damage flag and start time, a count per power-up
 * type, and the two icons. award applies a collected power-up. Type 1 repairs armor by 10. Type 2
 * starts mega damage and turns on Gun sweeping. checkMegaDamageExpiry has to be called with the
 * current time to end mega damage after 15000 ms, while clearMegaDamage ends it at once. loadIcons
 * must run before drawIcon, which uses the icons directly. Only types 1 and 2 have an effect, and
 * 0 or any other value is ignored.
 */
package unnamed;

public final class PowerUps {

    private static long megaDamageStartTime = 0;
    private static boolean megaDamageActive = false;
    private static int repairKitCount = 0;
    private static int megaDamageCount = 0;
    private static SpriteFrame megaDamageIcon = null;
    private static SpriteFrame repairKitIcon = null;
    /**
     * Only getInstance creates this object; all the state it guards is held in static fields.
     */
    private static PowerUps instance = null;


    public static PowerUps getInstance() {
        if (instance == null) {
            instance = new PowerUps();
        }

        return instance;
    }


    public static boolean loadIcons() {
        PowerUps.getInstance();

        megaDamageIcon = SpriteFrame.load("/data/graph/PowerUpMegaDamage");
        repairKitIcon = SpriteFrame.load("/data/graph/PowerUpRepairKit");
        return true;
    }


    public static void reset() {
        megaDamageStartTime = 0;
        megaDamageActive = false;
        repairKitCount = 0;
        megaDamageCount = 0;
    }


    /** Applies a collected power-up; the HUD message is only shown while the level is not ending. */
    public static void award(long now, int powerUp) {

        switch (powerUp) {
            case 1: /* Repair kit. */
                String msg = "";
                // At 100 armor or more the title is still queued, but with an empty detail line.
                if (LevelState.getInstance().armor < 100) {
                    msg = "Health + 10";
                }
                if (!LevelState.getInstance().isEndingStarted()) {
                    // The long time is cast to int for the HUD queue.
                    StatsHud.getInstance().queueMessage((int) now, "REPAIR KIT", msg, 1);
                    LevelState.getInstance().repairArmor(10);
                }
                break;

            case 2: /* Mega damage. */
                // Activation and its start time are recorded even while the level is ending; only
                // the message and sweeping are skipped then.
                megaDamageActive = true;
                megaDamageStartTime = now;
                if (!LevelState.getInstance().isEndingStarted()) {
                    StatsHud.getInstance().queueMessage((int) now, "MEGA DAMAGE", "ACTIVATION!!!", 1);
                    Gun.getInstance().sweeping = true;
                }
                break;

            case 0:
                break;

            default:
                break;
        }
    }

    public static void drawIcon(int powerUp, KumGraphics g, int x, int y) {

        switch (powerUp) {
            case 0:
                break;

            case 1: /* Repair kit. */
                // Shifts y up by height minus anchorY; for example, an icon 16 high with anchorY 0
                // is drawn at y - 16.
                repairKitIcon.draw(g, x, y - (repairKitIcon.getHeight() - repairKitIcon.anchorY));
                break;

            case 2: /* Mega damage. */
                megaDamageIcon.draw(g, x, y - (megaDamageIcon.getHeight() - megaDamageIcon.anchorY));
                break;

            default:
                break;
        }

    }


    /* Mega damage lasts 15000 ms. */
    public static void checkMegaDamageExpiry(long now) {
        // The comparison is strict, so at exactly 15000 ms elapsed mega damage is still active.
        if (megaDamageActive && ((now - megaDamageStartTime) > 15000L)) {
            megaDamageActive = false;
            if (!LevelState.getInstance().isEndingStarted()) {
                StatsHud.getInstance().queueMessage((int) now, "MEGA DAMAGE", "DEACTIVATION!!!", 0);
            }

            // Sweeping is cleared even when the level is ending, although the message is
            // suppressed.
            Gun.getInstance().sweeping = false;
        }
    }


    public static boolean isMegaDamageActive() {
        return megaDamageActive;
    }


    public static void clearMegaDamage() {
        megaDamageActive = false;
        megaDamageStartTime = 0;
        Gun.getInstance().sweeping = false;
    }


    /** @return percentage of the 15 s mega damage time that is left. */
    public static int getMegaDamageRemaining(long now) {
        if (!megaDamageActive)
            return 0;
        // Example: 4000 ms after activation, diff is 11000, seconds is 11 and the bar is 11 * 100
        // / 15 = 73. Whole seconds make the value step in jumps of about 6.
        int diff = (int) (15000L - (now - megaDamageStartTime));
        int seconds = diff / 1000;
        int barWidth = seconds * 100 / 15;
        // Once the 15 s have passed but before expiry is checked, diff is negative. Integer
        // division gives seconds 0 for diff -999 to -1, and the bar is already 0 there.
        if (seconds < 0)
            barWidth = 0;
        return barWidth;
    }


    /**
     * Any type other than 1 or 2 reports 0.
     */
    public static int getCount(int powerUp) {
        int amount = 0;
        if (powerUp == 1)
            amount = repairKitCount;
        if (powerUp == 2)
            amount = megaDamageCount;

        return amount;
    }

    public static void increment(int powerUp) {
        if (powerUp == 1)
            repairKitCount++;

        if (powerUp == 2)
            megaDamageCount++;
        }


    /**
     * Counts are clamped at zero, so extra decrements have no effect.
     */
    public static void decrement(int powerUp) {
        if (powerUp == 1) {
            repairKitCount--;
            if (repairKitCount < 0)
                repairKitCount = 0;
        }

        if (powerUp == 2) {
            megaDamageCount--;
            if (megaDamageCount < 0)
                megaDamageCount = 0;
        }
    }

}

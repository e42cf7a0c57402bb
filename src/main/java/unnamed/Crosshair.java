/*
 * Draws the aiming crosshair, one of six sprites held in a static table. loadResources must run
 * first: until it does, update and render only log an error and return false. update reads the aim
 * height from ReelMotion, maps it to a ground depth and then to a percentage, and picks the sprite
 * from that percentage. render places the chosen sprite at the aim point, shifted by the shake
 * offsets and the vertical scroll. The single instance is made lazily by getInstance, and reset
 * restores sprite 0 and makes it visible.
 */
package unnamed;

public final class Crosshair {
    private static Crosshair s_crosshair = null;
    /**
     * Indexes 0 to 5 match the load order in loadResources, and update keeps m_spriteIndex inside
     * this range.
     */
    private static final SpriteFrame[] s_crosshairSprites = new SpriteFrame[6];
    private static boolean s_resourcesOK = false;
    private int m_spriteIndex = 0;
    public boolean visible = true;

    public static Crosshair getInstance() {
        if (s_crosshair == null) {
            s_crosshair = new Crosshair();
        }
        return (s_crosshair);
    }

    private Crosshair() {
        m_spriteIndex = 0;
    }

    /**
     * The caller's name is joined onto the graphics resource folder to form the full path.
     */
    private static void loadSprite(final String path_, final int index_) {
        final String resPath_ = "/data/graph/" + path_;
        s_crosshairSprites[index_] = SpriteFrame.load(resPath_);
    }

    /**
     * Sets s_resourcesOK to true whatever SpriteFrame.load returned, so later draws rely on every
     * slot having loaded.
     */
    public static boolean loadResources() {
        loadSprite("crosshair.B.0", 0);
        loadSprite("crosshair.B.1", 1);
        loadSprite("crosshair.M.0", 2);
        loadSprite("crosshair.M.1", 3);
        loadSprite("crosshair.S.0", 4);
        loadSprite("crosshair.S.1", 5);
        return s_resourcesOK = true;
    }

    public final void reset() {
        m_spriteIndex = 0;
        visible = true;
    }

    public final boolean update() {
        if (!s_resourcesOK) {
            DebugLog.log(0, "Error(CH), Resources not initialised");
            return false;
        }
        // The aim height is cut to a whole number before groundZAt turns it into a depth.
        float targetZ = (int) ReelMotion.getInstance().aimY;
        targetZ = ReelMotion.getInstance().groundZAt(targetZ);
        final int percent = ReelMotion.getInstance().toPercentage(targetZ);
        // pick one of the six crosshair sprites from the percentage
        m_spriteIndex = 6 * percent / 100;
        // Clamps the index, since a percentage of 100 or more gives 6 or more. For example, 100
        // gives 6, which becomes 5, and 50 gives 3.
        if (m_spriteIndex >= 6) {
            m_spriteIndex = 6 - 1;
        }
        if (m_spriteIndex < 0) {
            m_spriteIndex = 0;
        }
        return true;
    }

    public final boolean render(final KumGraphics g_) {
        if (!s_resourcesOK) {
            DebugLog.log(0, "Error(CH), Resources not initialised");
            return false;
        }
        if (visible) {
            final int aimX = (int) ReelMotion.getInstance().aimX;
            final int aimY = (int) ReelMotion.getInstance().aimY;
            // aimX covers half the width per 1000 units, aimY the full height per 1000. For
            // example, aimX 1000 on a 240-wide screen gives 120.
            final int offsetx = aimX * g_.width / 2000;
            final int x = offsetx + ReelMotion.getInstance().getShakeXOffset(g_);
            final int offsety = aimY * g_.height / 1000;
            // The scroll is subtracted so the crosshair moves with the scrolled scene.
            final int y = offsety + ReelMotion.getInstance().getShakeYOffset(g_) - ReelMotion.getInstance().getScrollY(g_);
            // Uses the index from the last update, which is 0 if update has not run since reset.
            s_crosshairSprites[m_spriteIndex].draw(g_, x, y);
        }
        return true;
    }
}

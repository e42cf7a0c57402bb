package unnamed;

/**
 * Represents the background layers of the map shown behind the scene.
 */
public final class BackgroundLayers
{
    /**
     * The singleton instance of the BackgroundLayers object.
     */
    private static BackgroundLayers instance = null;
    
    /**
     * The upper row of background images.
     */
    private static SpriteFrame[] upperRow = new SpriteFrame[3];
    
    /**
     * The lower row of background images, drawn below the upper row.
     */
    private static SpriteFrame[] lowerRow = new SpriteFrame[3];
    
    /**
     * If true, all background images have been loaded.
     */
    private static boolean loaded = false;

    /**
     * @return the one and only BackgroundLayers instance.
     */
    public static BackgroundLayers getInstance()
    {
        // All state is static; the instance carries none of it.
        if (instance == null)
            instance = new BackgroundLayers();
        
        return instance;
    }
    
    /**
     * Private constructor, use getInstance().
     */
    private BackgroundLayers()
    {
    }
    
    /**
     * Loads all background sprites.
     */
    public static boolean load()
    {
        String bgPathAndFilePart = "/data/graph";
        
        // Load the upper row
        upperRow[0] = SpriteFrame.load(bgPathAndFilePart + "/bg_1_2");
        upperRow[1] = SpriteFrame.load(bgPathAndFilePart + "/bg_3_4");
        upperRow[2] = SpriteFrame.load(bgPathAndFilePart + "/bg_5");
        
        // Load the lower row
        lowerRow[0] = SpriteFrame.load(bgPathAndFilePart + "/bg_a_b");
        lowerRow[1] = SpriteFrame.load(bgPathAndFilePart + "/bg_c_d");
        lowerRow[2] = SpriteFrame.load(bgPathAndFilePart + "/bg_e");
        
        // Returns true whatever the individual loads produced.
        loaded = true;
        return true;
    }
    
    /**
     * Releases the background images.
     */
    public static void unload()
    {
        // Cleared first so paint refuses to draw while the arrays are emptied.
        loaded = false;
        
        // Dereference the images
        for (int i = 0; i < 3; i++)
        {
            upperRow[i] = null;
            lowerRow[i] = null;
        }
    }
    
    /**
     * @return whether the background images are loaded.
     */
    public static boolean isLoaded()
    {
        return loaded;
    }
    
    /**
     * Paints the background, scrolled by the current motion state.
     * @return false if the images aren't loaded, true otherwise.
     */
    public static boolean paint(KumGraphics g)
    {
        if (loaded == false)
        {
            DebugLog.log(0, "Error(BG), Resources not initialised");
            return false;
        }
        
        // Movement setup
        int scrollX = (int)(ReelMotion.getInstance().aimX);
        int scrollY = ReelMotion.getInstance().getScrollY(g);
        // Scales aimX to screen pixels: aimX 1000 on a 240 px wide screen gives 120.
        scrollX = (scrollX * g.width / 2000);
        
        // Add the shake offsets
        int shakeX = ReelMotion.getInstance().getShakeXOffset(g);
        int shakeY = ReelMotion.getInstance().getShakeYOffset(g);
        // Shake offsets move the layers in the opposite direction from the motion offsets.
        scrollX -= shakeX;
        scrollY -= shakeY;
        
        // Both offsets are a quarter of the image width
        int aX = 0 - upperRow[0].getWidth() / 4, aY = 0 - upperRow[0].getWidth() / 4;
        
        // Every tile is placed using the size of upperRow[0], so all six are assumed to share
        // it. Both start offsets are a quarter of its width, e.g. -40 for 160 px.
        int layerWidth = upperRow[0].getWidth(), layerHeight = upperRow[0].getHeight();
        
        // Draw the layers, broken up into 3 images each
        upperRow[0].draw(g, -scrollX + aX + 0 * layerWidth, -scrollY + aY);
        upperRow[1].draw(g, -scrollX + aX + 1 * layerWidth, -scrollY + aY);
        upperRow[2].draw(g, -scrollX + aX + 2 * layerWidth, -scrollY + aY);
        
        // The lower row sits exactly one layer height below the upper row in the same three
        // columns.
        lowerRow[0].draw(g, -scrollX + aX + 0 * layerWidth, -scrollY + layerHeight + aY);
        lowerRow[1].draw(g, -scrollX + aX + 1 * layerWidth, -scrollY + layerHeight + aY);
        lowerRow[2].draw(g, -scrollX + aX + 2 * layerWidth, -scrollY + layerHeight + aY);
        
        return true;
    }

}

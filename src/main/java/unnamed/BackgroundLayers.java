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
    private static SpriteFrame[] frontLayers = new SpriteFrame[3];
    
    /**
     * The lower row of background images, drawn below the upper row.
     */
    private static SpriteFrame[] backLayers = new SpriteFrame[3];
    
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
        frontLayers[0] = SpriteFrame.load(bgPathAndFilePart + "/bg_1_2");
        frontLayers[1] = SpriteFrame.load(bgPathAndFilePart + "/bg_3_4");
        frontLayers[2] = SpriteFrame.load(bgPathAndFilePart + "/bg_5");
        
        // Load the lower row
        backLayers[0] = SpriteFrame.load(bgPathAndFilePart + "/bg_a_b");
        backLayers[1] = SpriteFrame.load(bgPathAndFilePart + "/bg_c_d");
        backLayers[2] = SpriteFrame.load(bgPathAndFilePart + "/bg_e");
        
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
            frontLayers[i] = null;
            backLayers[i] = null;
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
        int loadedFineLevel = (int)(ReelMotion.getInstance().altitude);
        int loadedDeepLevel = ReelMotion.getInstance().getDepthTerm(g);
        // Scales altitude to screen pixels: altitude 1000 on a 240 px wide screen gives 120.
        loadedFineLevel = (loadedFineLevel * g.width / 2000);
        
        // Add the effect offsets
        int extraEffectsXOffset = ReelMotion.getInstance().getEffectXOffset(g);
        int extraEffectsYOffset = ReelMotion.getInstance().getEffectYOffset(g);
        // Effect offsets move the layers in the opposite direction from the motion offsets.
        loadedFineLevel -= extraEffectsXOffset;
        loadedDeepLevel -= extraEffectsYOffset;
        
        // Both offsets are a quarter of the image width
        int aX = 0 - frontLayers[0].getWidth() / 4, aY = 0 - frontLayers[0].getWidth() / 4;
        
        // Every tile is placed using the size of frontLayers[0], so all six are assumed to share
        // it. Both start offsets are a quarter of its width, e.g. -40 for 160 px.
        int layerWidth = frontLayers[0].getWidth(), layerHeight = frontLayers[0].getHeight();
        
        // Draw the layers, broken up into 3 images each
        frontLayers[0].draw(g, -loadedFineLevel + aX + 0 * layerWidth, -loadedDeepLevel + aY);
        frontLayers[1].draw(g, -loadedFineLevel + aX + 1 * layerWidth, -loadedDeepLevel + aY);
        frontLayers[2].draw(g, -loadedFineLevel + aX + 2 * layerWidth, -loadedDeepLevel + aY);
        
        // The lower row sits exactly one layer height below the upper row in the same three
        // columns.
        backLayers[0].draw(g, -loadedFineLevel + aX + 0 * layerWidth, -loadedDeepLevel + layerHeight + aY);
        backLayers[1].draw(g, -loadedFineLevel + aX + 1 * layerWidth, -loadedDeepLevel + layerHeight + aY);
        backLayers[2].draw(g, -loadedFineLevel + aX + 2 * layerWidth, -loadedDeepLevel + layerHeight + aY);
        
        return true;
    }

}

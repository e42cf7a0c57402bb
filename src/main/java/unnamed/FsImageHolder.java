package unnamed;

/**
 * Used to load and paint a full screen background image.
 */
public final class FsImageHolder
{
    /**
     * This field is static, so loading through any holder replaces the image drawn by all holders
     * and returned by getBuffer(). The offsets and the loaded flag are per instance.
     */
    private static SpriteFrame image = null;
    private int imageX = 0;
    private int imageY = 0;
    
    /**
     * Set once an image has been loaded, required by draw().
     */
    private boolean loaded = false;
    
    /**
     * Loads the specified image and takes its anchor as the drawing offset.
     * @return always true.
     */
    public boolean load(String filename)
    {
        image = SpriteFrame.load(filename);
        imageX = image.anchorX;
        imageY = image.anchorY;
        loaded = true;
        // Always returns true; the load result is not checked here.
        return true;
    }
    
    /**
     * Returns a graphics object for the loaded image.
     */
    public static KumGraphics getBuffer()
    {
        // Requires an earlier load(); until then image is null.
        return image.createGraphics();
    }
    
    /**
     * Draws the loaded image into the given graphics object.
     * @return false if no image has been loaded, true otherwise.
     */
    public boolean draw(KumGraphics g)
    {
        if (loaded == false)
        {
            DebugLog.log(0, "Error! FSImage not initialised!");
            return false;
        }
        image.draw(g, 0 + imageX, 0 + imageY);
        return true;
    }
    
}  // (end class)

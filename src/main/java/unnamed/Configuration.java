package unnamed;

import zallaria.mobeng.frame.FrameMIDlet;

/**
 * Reads the build and target device configuration from the midlet properties.
 */
public final class Configuration
{
    /**
     * True if this is a release build.
     */
    private static boolean buildRelease = false;
    /**
     * Set only from isTrueOrYes, which treats a missing property as false without logging.
     */
    private static boolean loggerForced = false;
    
    /**
     * The size of the drawable area.
     */
    private static int drawableWidth  = 200;
    private static int drawableHeight = 200;
    /**
     * The size of the canvas.
     */
    private static int canvasWidth = 200;
    private static int canvasHeight = 200;
    
    // Device bug flags, read from the "polish.capability.Bugs" property
    private static boolean fullScreenInShowNotify = false;
    /**
     * These stay false unless their name appears in the bug flags property.
     */
    private static boolean requiresHardcodedCanvas = false;
    private static boolean NoSpriteRotation = false;
    private static boolean rmsLimited = false;
    private static boolean fullScreenInPaint = false;
    private static boolean losesFullScreen = false;
    private static boolean needsGcInPaint = false;
    private static boolean platformRequestRequiresQuit = false;
    private static boolean resourceStreamLeak = false;
    private static boolean inversedGameActions = false;
    private static boolean sharedRmsRequiresSigning = false;
    private static boolean stringsOffscreenBlack = false;

    private Configuration()
    {
    }
   
    /**
     * @return the height of the drawable area.
     */
    public static int getDrawableHeight()
    {
        return drawableHeight;
    }

    /**
     * @return the width of the drawable area.
     */
    public static int getDrawableWidth()
    {
        return drawableWidth;
    }

    /**
     * Returns the configured canvas pixel width.
     */
    public static int getCanvasWidth()
    {
        return canvasWidth;
    }
    
    /**
     * Returns the configured canvas pixel height.
     */
    public static int getCanvasHeight()
    {
        return canvasHeight;
    }

    /**
     * Returns whether this build is in release mode.
     */
    public static boolean isBuildRelease()
    {
        return buildRelease;
    }

    /**
     * Returns whether the logger should be used even in a release build.
     */
    public static boolean isLoggerForced()
    {
        return loggerForced;
    }
    
    /**
     * @return whether the target platform cannot rotate sprites.
     */
    public static boolean hasNoSpriteRotation()
    {
    	return NoSpriteRotation;
    }

    /**
     * @return whether the target device has limited record store support.
     */
    public static boolean hasRmsLimited()
    {
        return rmsLimited;
    }
    
    /**
     * @return whether full screen mode has to be set in paint.
     */
    public static boolean isFullScreenInPaint()
    {
        return fullScreenInPaint;
    }

    /**
     * @return whether full screen mode has to be set in showNotify.
     */
    public static boolean isFullScreenInShowNotify()
    {
        return fullScreenInShowNotify;
    }

    /**
     * @return whether getResourceAsStream leaks memory on the target device.
     */
    public static boolean hasResourceStreamLeak()
    {
        return resourceStreamLeak;
    }
    
    /**
     * @return whether the target device loses full screen mode.
     */
    public static boolean losesFullScreenMode()
    {
    	return losesFullScreen;
    }
    
    /**
     * @return whether explicit garbage collection is needed in paint.
     */
    public static boolean needsGcInPaint()
    {
        return needsGcInPaint;
    }

    /**
     * @return whether hard-coded canvas dimensions are needed in full screen mode.
     */
    public static boolean requiresHardcodedCanvas()
    {
        return requiresHardcodedCanvas;
    }

    /**
     * @return whether a platform request requires quitting the application.
     */
    public static boolean hasPlatformRequestQuit()
    {
        return platformRequestRequiresQuit;
    }
    
    /** 
     * @return whether strings drawn into offscreen images are always black.
     */
    public static boolean stringsOffscreenBlack()
    {
    	return stringsOffscreenBlack;
    }
    
    /** 
     * @return whether the game actions of the target device are inverted.
     */
    public static boolean hasInversedGameActions()
    {
    	return inversedGameActions;
    }

    /**
     * @return whether a shared record store requires a signed jar.
     */
    public static boolean sharedRmsNeedsSigning()
    {
    	return sharedRmsRequiresSigning;
    }
    
	/**
     * Reads the configuration from the midlet properties.
     */
    public static void load(FrameMIDlet midlet)
    {
        // Get general build flags
        buildRelease = parseBool(midlet.getProperty("zallaria_build_release"));
        // Unlike parseBool, this helper logs nothing for a missing or unrecognised value.
        loggerForced = isTrueOrYes(
                midlet.getProperty("zallaria_build_release_force_using_logger"));
        
        // Read canvas width and height
        canvasWidth  = parseInt(midlet.getProperty("zallariaTarget_graph_canvas_width"));
        canvasHeight = parseInt(midlet.getProperty("zallariaTarget_graph_canvas_height"));
        
        // Read drawable width and height
        drawableWidth  = parseInt(midlet.getProperty("zallariaTarget_graph_drawableArea_width"));
        drawableHeight = parseInt(midlet.getProperty("zallariaTarget_graph_drawableArea_height"));
        
        String bugflags = midlet.getProperty("polish.capability.Bugs");
        DebugLog.log(2, "Target Device bugs: " + ((bugflags == null) ? "-none-" : bugflags) + ".");
        
        
        // get bug flags
        if (bugflags != null)
        {
            // Matches substrings case-sensitively, so separators do not matter. When the property
            // is missing, flags keep whatever value they held before.
            rmsLimited = (bugflags.indexOf("RmsLimited") >= 0);

            bugflags.indexOf("stringWidthLineBreak");

            fullScreenInPaint = (bugflags.indexOf("fullScreenInPaint") >= 0);

            fullScreenInShowNotify = (bugflags.indexOf("fullScreenInShowNotify") >= 0);

            losesFullScreen = (bugflags.indexOf("losesFullScreen") >= 0);

            needsGcInPaint = (bugflags.indexOf("needsGCinPaint") >= 0);

            requiresHardcodedCanvas = (bugflags.indexOf("requiresHardcodedCanvasDimensionsInFullScreenMode") >= 0);

            platformRequestRequiresQuit = (bugflags.indexOf("PlatformRequestRequiresQuit") >= 0);
            
            resourceStreamLeak = (bugflags.indexOf("getResourceAsStreamMemoryLeak") >= 0);

            inversedGameActions = (bugflags.indexOf("inversedGameActions") >= 0);
            
            NoSpriteRotation = (bugflags.indexOf("NoSpriteRotation") >= 0);
            
            sharedRmsRequiresSigning = (bugflags.indexOf("sharedRmsRequiresSigning") >= 0);
            stringsOffscreenBlack = (bugflags.indexOf("stringsInOffscreenAlwaysBlack") >= 0);
        }
    }
    
    

    // //////////////////////////////////////////////////////
    // Helper methods
    // //////////////////////////////////////////////////////

    // boolean, parsed ignoring case, fail:false
    private static boolean parseBool(String value)
    {
        // Accepts true/false/yes/no in any case. Anything else logs and gives false.
        boolean parsedValue = false;
        
        if (value == null)
        {
            DebugLog.log(0, "Configuration: parseBool() failed (null param).");
            return false;
        }

        if (value.equalsIgnoreCase("true"))
            parsedValue = true;
        else if (value.equalsIgnoreCase("false"))
            parsedValue = false;
        else if (value.equalsIgnoreCase("yes"))
            parsedValue = true;
        else if (value.equalsIgnoreCase("no"))
            parsedValue = false;
        else
            DebugLog.log(0, "Configuration: parseBool() failed (" + value + ").");

        return parsedValue;
    }

    private static boolean isTrueOrYes(String value)
    {
        if (value != null)
        {
            if (value.equalsIgnoreCase("true")) return true;
            if (value.equalsIgnoreCase("yes")) return true;
        }
        return false;
    }

    // integer, fail:0
    private static int parseInt(String value)
    {
        int intval = 0;

        if (value == null)
        {
            DebugLog.log(0, "Configuration: parseInt() failed (null param).");
            return 0;
        }

        try
        {
            // Accepts an optional sign. Surrounding whitespace makes it throw, which gives 0.
            intval = Integer.parseInt(value);
        }
        catch (NumberFormatException nfe)
        {
            DebugLog.log(0, "Configuration: parseInt() failed (" + value + ").");
        }

        return intval;
    }
    

}

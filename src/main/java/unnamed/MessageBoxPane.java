package unnamed;

/**
 * Shows one of three messages. After the first second on screen, the fire key moves on to the next
 * pane.
 */
public final class MessageBoxPane extends Pane
{
    // Strings
    private String adTextLong =
"uninitiased";
    private String sponsorTextLong = "uninitiased";
    private String errorTextLong = "uninitiased";
        
    private String adTextShort =
"uninitiased";
    private String sponsorTextShort = "uninitiased";
    private String errorTextShort = "uninitiased";
        
    private String currentLongText = null;
    private String currentShortText = null;

        
    private boolean needsLayout = true;             // if true the text layout needs to be updated
    
    private TextLayout formattedText = null;        // the formatted text from the TextLayout class
    private int paintX = 0;                         // the X position of the block in the screen
    private int paintY = 0;                         // the Y position of the block in the screen
    private int paintWidth = 100;                   // the width of the area available to the text
    private int paintHeight = 100;                  // the height of the area available to the text
    
    private int elapsedTime = 0;
    /**
     * Integer.MAX_VALUE means the pane has not been shown yet. update() lowers it to the first
     * time it receives.
     */
    private int firstShownTime = Integer.MAX_VALUE;
    
    private int messageType = -1;
    
    private Pane nextPane = null;
    
    /**
     * Constructor.
     * 
     * @param type the type of text to show
     * @param nextPane the pane to go to after the message has been confirmed, or null to choose one by type.
     */
    public MessageBoxPane(int type, Pane nextPane)
    {
        messageType = type;
        
        adTextLong = "This application is ad-supported. You must "
            + "see our sponsors advertisements to obtain a pass code "
            + "and play for free.";
        
        adTextShort = "This app is ad-supported. You will see some "
            + "adverts, get a pass code and then play for free.";
        
        sponsorTextLong = "We will now show you some advertisements, "
            + "if you are interested you can visit our sponsors sites. "
            + "Then you will get a pass code.";
        
                
        sponsorTextShort = "See now some adverts, if you're interested "
            + "visit our sponsors sites. Then you will get a pass code.";
        
        
        errorTextLong = "Error, sorry. The requested url could not be opened. "
            + "Ensure your device is configured for internet access.";
        
        errorTextShort =
            "Error, URL could not be opened. Ensure your device is configured for internet access.";
        
        switch (type)
        {
            // not in use
            case -1:
                // With empty text, TextLayout.layout returns null, so paint logs and returns
                // before drawing any text.
                currentLongText = "";
                currentShortText = "";
                break;
            
            case 1:    //ad info
                currentLongText = adTextLong;
                currentShortText = adTextShort;
                break;
            
            case 2:    //sponsor page info
                currentLongText = sponsorTextLong;
                currentShortText = sponsorTextShort;
                break;
            
            case 3:    //ad error
                currentLongText = errorTextLong;
                currentShortText = errorTextShort;
                break;
                
            default:
                // Unknown types show "???", and keyPressed later falls back to MenuPane.
                currentLongText = "???";
                currentShortText = "???";
                DebugLog.log(0, "MessageBoxPane.MessageBoxPane(): unknown type!");
                break;
        }
        
        // force recreating the TextLayout cache
        needsLayout    = true;
        formattedText = null;

        // reset the paint area, it is set on the first paint
        paintX      = 0;
        paintY      = 0;
        paintWidth  = 100;
        paintHeight = 100;
        
        this.nextPane = nextPane;
        
        // Reset the display timing
        elapsedTime = 0;
        firstShownTime = Integer.MAX_VALUE;
    }
    
    /**
     * A new frame has been drawn.
     * @param timeElapsed the current time in milliseconds.
     */
    public void update(int timeElapsed)
    {
        // Keeps the earliest time seen, even if later calls pass smaller values.
        if (timeElapsed < firstShownTime)
            firstShownTime = timeElapsed;
        
        this.elapsedTime = timeElapsed;
    }

    /**
     * Paints the pane in the given region.
     * @param g the graphics object to paint in.
     * @param x the left corner of region.
     * @param y the top corner of region.
     * @param width the width of region.
     * @param height the height of region.
     */
    public void paint(KumGraphics g, int x, int y, int width, int height)
    {
        int lfh = g.font.getHeight();
        String str = "Press 'fire' key...";
        int strWidth = g.font.getStringWidth(str);
        
        // A shorter prompt is used when the full one is as wide as the region.
        if (strWidth >= width)
            str = "Press 'fire'...";
        
        // Draw the "continue" message once the text has been shown long enough
        if ((this.elapsedTime > this.firstShownTime + 1000L))
        {
            g.setColorRgb(128, 128, 128);
            // Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so the prompt hugs the lower right
            // corner.
            g.drawString(str, x + width - 1, y + height, 40);
        }

        // update text layout using the long text
        if (needsLayout || formattedText == null)
        {
            // Tries the long text first. It leaves a tenth of a line above and 1.1 lines below for
            // the prompt: with a line height of 20 and a height of 100, the text starts at y + 2
            // and is 78 px high. Once any attempt is accepted, the layout and its position stay
            // fixed for the life of this pane.
            paintX       = x;
            paintY       = y + (lfh * 1 / 10);
            paintWidth   = width;
            paintHeight  = height - ((lfh * 11) / 10);
            
            formattedText = TextLayout.layout(paintWidth, paintHeight, g.font, currentLongText);
        
            // layout returns null for an empty area, empty text, or an area shorter than one line.
            // formattedText stays null, so the next paint tries again.
            if (formattedText == null)
            {
                DebugLog.log(0, "MessageBoxPane: redirectedOnPaint(): boxFormattedText = null!");
                return;
            }

            // Update needsLayout depending on whether all lines fit in or not
            if (formattedText.heightPercent > 100)
            {
                // not all lines fit, try again with the next layout
                needsLayout    = true;
                formattedText   = null;
            }
            else
                needsLayout = false;
        }
        
        // fall back to the short text
        if (needsLayout || formattedText == null)
        {
            // Second attempt uses the short text in the same area.
            paintX       = x;
            paintY       = y + (lfh * 1 / 10);
            paintWidth   = width;
            paintHeight  = height - ((lfh * 11) / 10);
            
            formattedText = TextLayout.layout(paintWidth, paintHeight, g.font, currentShortText);
        
            if (formattedText == null)
            {
                DebugLog.log(0, "MessageBoxPane: redirectedOnPaint(): boxFormattedText = null!");
                return;
            }

            // Update needsLayout depending on whether all lines fit in or not
            if (formattedText.heightPercent > 100)
            {
                // not all lines fit, try again with the next layout
                needsLayout    = true;
                formattedText   = null;
            }
            else
                needsLayout = false;
        }
        
        // Last resort: short text in the whole region, slightly widened
        if (needsLayout || formattedText == null)
        {
            // Last attempt uses the short text over the full height and 5 px wider on each side.
            // It is accepted even if it overflows.
            paintX       = x - (5 * 1);
            paintY       = y;
            paintWidth   = width + (5) * 1 * 2;
            paintHeight  = height;
            
            formattedText = TextLayout.layout(paintWidth, paintHeight, g.font, currentShortText);
        
            if (formattedText == null)
            {
                DebugLog.log(0, "MessageBoxPane: redirectedOnPaint(): boxFormattedText = null!");
                return;
            }

            if (formattedText.heightPercent > 100)
            {
                // Just accept the box extends off screen
            }
            
            // Always cleared here, so no later frame lays out the text again.
            needsLayout = false;
        }

        // Draw text block
        if (formattedText != null)
        {
            g.setColorRgb(255, 255, 255);
            g.drawTextBlock(paintX, paintY, formattedText, 3);
        }
        else
        {
            DebugLog.log(0, "MessageBoxPane: redirectedOnPaint(): boxFormattedText = null, this should never happen!");
        }
    }
    
    /**
     * Handles a key press: fire moves on to the next pane once the
     * message has been shown long enough.
     */
    public void keyPressed(int keyCode, int gameAction)
    {
        // Only game action 8 (FIRE) is handled.
        if (gameAction != 8)
            return;
        
        // Adding 1000L makes the sum a long, so MAX_VALUE + 1000 cannot wrap. Before the first
        // update() this check never passes.
        if (elapsedTime > firstShownTime + 1000L)            //..need to let user read message for min time
        {
            Pane pane = null;
            
            // Use the given next pane if there is one
            if (this.nextPane != null)
                pane = this.nextPane;
            // Otherwise choose the next pane by the message type
            else
            {
                switch (messageType)
                {
                    // This is the advert info
                    case 1:
                        // An execution id other than -1 skips the sponsor message and goes
                        // straight to the menu.
                        if (StorageState.getInstance().getGeneratedAppExecutionId() != -1)
                        {
                            // Use existing execution id from storage
                            pane = new MenuPane();
                        }
                        else
                        {
                            // Tell user we're showing the sponsor page now
                            pane = new MessageBoxPane(2, null);
                        }
                        break;

                    case 2:
                        {
                            StorageState.getInstance().regenerateAppExecId();

                            // Call the midlet to display the URL
                            String actualURL = PaneManager.getInstance().buildAdvertUrl();
                            boolean attempted = PaneManager.getInstance().getFrameMidlet().requestURL(actualURL);
                            
                            // If the URL request fails, the error message (type 3) is shown, and
                            // from there fire leads to the menu.
                            if (attempted)
                                pane = new MenuPane();
                            else
                                pane = new MessageBoxPane(3, null);
                            
                            break;
                        }
                    
                    case 3:
                        pane = new MenuPane();
                        break;
                    
                    default:
                        DebugLog.log(0, "MessageBoxPane.redirectedOnKeyPressed(): unknown type!");
                        pane = new MenuPane();
                        break;
                }
            }
            
            // Every branch above assigns a pane, so the else branch is not reached from the shown
            // paths.
            if (pane != null)
                PaneManager.getInstance().changePane(pane);
            else
                DebugLog.log(0, "MessageBoxPane.redirectedOnKeyPressed(): no pane to set up!");
        }
    }

}

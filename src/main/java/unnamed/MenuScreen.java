package unnamed;

import zallaria.mobeng.frame.FrameMIDlet;

/**
 * The pre-game menu screen.
 */
public final class MenuScreen implements ReelListener
{
    /**
     * A reference to the Midlet object.
     */
    private FrameMIDlet midlet = null;
    
    /**
     * Flag set to true once the screen resources have been loaded.
     */
    private boolean initialised = false;
    
    /**
     * The midlet time in milliseconds when the screen was entered.
     */
    private int startTime = 0;
    
    /**
     * The background image.
     */
    private FsImageHolder background = new FsImageHolder();
    
    /**
     * The fade used when the image is faded in or out.
     */
    private FadeTransition fadeTransition = new FadeTransition();
    
    /**
     * Flag to make sure we don't start the menu outro twice.
     */
    private boolean outroStarted = false;
    
    /**
     * The elapsed screen time in ms when the menu outro started playing.
     */
    private int outroStartTime = 0;
    
    /**
     * Flag that tells paintMenu() to recalculate the menu layout.
     */
    private boolean needsLayout = true;
    
    /**
     * The action returned to the caller once the screen is done.
     */
    private int pendingAction = 0;
    
    /**
     * Strings to show in the menu.
     */
    private static String[] menuLabels = 
        { "START", "Sound (dynamic)", "Statistics", "Help", "Exit" };

    /**
     * The currently selected menu item.
     */
    private int menuPosition = 0;
    
    /**
     * Current sound volume, 2 means loudest and 0 means no sound.
     */
    private int soundVolume = 2;
    
    /**
     * The width and Y position of the selection box, moving smoothly
     * towards the values of the selected label.
     */
    private int boxWidth = 0, boxY = 100;
    
    /**
     * If true, a menu item has been chosen and the screen is waiting to
     * fade out and hand over the selected action.
     */
    private boolean itemChosen = false;
    
    /**
     * The action to perform once the menu has been left.
     */
    private int selectedAction = 0;

    /**
     * The menu title image.
     */
    private SpriteFrame menuImage = null;
    
    /**
     * Progress of the title image slide-in (1000 = final position).
     */
    private int slideProgress = 0;
    
    /**
     * The font to use for the menu.
     */
    private FontWrapper menuFont;
    
    /**
     * The height in pixels of the menu font.
     */
    private int fontHeight;
    
    /**
     * The width of the menu area in pixels.
     */
    private int menuWidth;

    /**
     * The height of the menu area in pixels.
     */
    private int menuAreaHeight;

    /**
     * The top of the menu area.
     */
    private int menuTop;
    
    /**
     * The vertical offset of the menu area from the top of the screen.
     */
    private int menuAreaOffset;
    
    /**
     * The height of each menu item.
     */
    private int itemHeight;
    
    /**
     * The vertical distance between the menu area top and the top of the first menu item.
     */
    private int menuMargin;

    /**
     * Called when the midlet is started.
     */
    public void start(FrameMIDlet midlet)
    {
        // Does nothing once initialised is set. Only loadResources sets it (from enter), and
        // reset clears it, so the menu reset below runs only before the first successful load.
        if (initialised == true)
        {
            DebugLog.log(0, "Pre.AaaPreMenu.onStart(): already initialised!");
            return;
        }
        
        // Reset the menu state
        menuPosition = 0;
        // Makes the next paintMenu call initMenuLayout before it draws anything.
        needsLayout = true;            // tell paint() to update the menu layout
        
        // Update sound menu item
        soundVolume = RecordStorage.readInt("KGF.SoundVolume", 2);
        // Reads the stored volume, which defaults to 2. It updates the shared label and sets the
        // system volume to soundVolume * 50.
        updateSoundMenu(soundVolume);
        
        // Store references to the midlet
        this.midlet = midlet;
        // reset releases these, and enter loads into them.
        background = new FsImageHolder();
        fadeTransition = new FadeTransition();
    }
    
    /**
     * Releases the screen resources and resets its state.
     */
    public void reset()
    {
        // Sets fields back to their declared defaults. With initialised false, paint, update
        // and keyPressed do nothing until loadResources succeeds again. start creates background and
        // fadeTransition anew.
        background = null;
        fadeTransition = null;
        midlet = null;
        startTime = 0;
        outroStarted = false;
        initialised = false;
        outroStartTime = 0;
        pendingAction = 0;
        needsLayout = true;
        menuPosition = 0;
        soundVolume = 2;
        itemChosen = false;
        selectedAction = 0;
    }
    
    /**
     * Does nothing.
     */
    public void keyReleased(int keyAction)
    {
        if (initialised == false)
            return;
    }
    
    /**
     * Called when the screen is entered: records the start time,
     * loads the resources and resets the menu state.
     */
    public void enter()
    {
        // Record access time
        startTime = midlet.getCurrentTimems();
        // Clearing these lets the fade-in run again and lets a new outro start after re-entry.
        outroStarted = false;
        outroStartTime = 0;
    
        // Must run before the pendingAction check below, because that check reads the initialised
        // flag set here.
        loadResources();
        
        // Don't start the game automatically
        if (initialised == true)
            pendingAction = 0;
        
        // Wait for a new menu selection
        itemChosen = false;
        
        // Reset the title image slide-in
        slideProgress = 0;
        
        // Reset the menu position
        menuPosition = 0;
    }
    
    /**
     * Recreates the background image holder.
     */
    public void leave()
    {
        // A new holder starts with loaded false, so its draw() logs and returns false until load()
        // is called on it. The sprite it draws is shared across holders.
        background = new FsImageHolder();
    }
    
    /**
     * Paints one frame of the menu screen.
     */
    public void paint(KumGraphics g)
    {
        if (initialised == false)
            return;
        
        int elapsedTime = elapsedTime();

        // Calculate the percentage to fade-in or fade-out by
        int fadeAmount = 100;
        // With a divisor of 1 the fade-in is over almost at once. 0 ms gives -100, clamped to 0. 1
        // ms gives 0. From 2 ms on it is 100.
        if (elapsedTime < 2)
            fadeAmount = (elapsedTime - 1) * 100 / 1;
        // Replaces the fade-in value once the outro starts. It is 100 at outroStartTime, 0 one
        // millisecond later, and clamped below that.
        if (outroStarted == true)
            fadeAmount = 100 - ((elapsedTime - outroStartTime) * 100 / 1);
        // Keeps the value passed to applyFade within 0..100.
        if (fadeAmount > 100)
            fadeAmount = 100;
        if (fadeAmount < 0)
            fadeAmount = 0;
        
        // Draw image
        background.draw(g);
        
        // Draw menu image, sliding it in from the top
        int menuImageY = g.height * 5 / 100;
        // Centres the title horizontally, shifted by the sprite anchor.
        int menuImageX = menuImage.anchorX + (g.width - menuImage.getWidth()) / 2;
        // At slideProgress 0 the title sits one image height above its anchor. At 1000 it sits 5%
        // down the screen, e.g. 12 px on a 240 px screen.
        int imageY = menuImage.anchorY - menuImage.getHeight() + (menuImageY + menuImage.getHeight()) * slideProgress / 1000;
        int scaleDelta = 1000 - slideProgress;
        // Each frame closes a quarter of the remaining gap: 0, 250, 437, 578 and so on. Integer
        // division stops the step once the gap is 3 or less, so the value settles at 997. imageY
        // above still uses the previous value.
        slideProgress += (scaleDelta * 25) / 100;
        menuImage.draw(g, menuImageX, imageY);
        
        // Draw menu
        paintMenu(g);
        
        // Apply fade in/out effect
        fadeTransition.applyFade(g, fadeAmount);
    }

    /**
     * Starts the fade out once a menu item has been chosen and, when it has
     * finished, hands over the selected action.
     */
    public void update(int timeMs, int keyState)
    {
        if (initialised == false)
            return;

        int elapsedTime = elapsedTime();
        
        // If an item has been chosen and the outro hasn't started yet
        if (itemChosen == true && elapsedTime > 500 && outroStarted == false)
        {
            // Runs once per screen entry, because outroStarted stays true until enter. A choice
            // made in the first 500 ms waits until that point.
            fadeTransition.init();                 // start fading out
            outroStarted = true;            // tell other methods we've started
            outroStartTime = elapsedTime;   // tell fade() when we started the outro
            
            Sound.play(Sounds.getMenu(), 50, 100);
        }
        
        // If the menu outro has finished
        if (outroStarted == true)
        {
            // The action is handed over 2 ms after the outro starts, by which time fadeAmount has
            // already reached 0.
            if (elapsedTime > outroStartTime + 1 + 1)
                pendingAction = selectedAction;
        }
    }

    /**
     * Returns the action to continue with, 0 while the menu is still running.
     */
    public int nextScreen()
    {
        // Non-zero results come from fireMenuItem: 2 START, 4 Statistics, 3 Help, 1 Exit.
        return pendingAction;    
    }
    
    /**
     * Handles a game action: up/down move the selection, left/right change
     * the sound volume and fire selects the current item.
     */
    public void keyPressed(int keyAction)
    {
        if (initialised == false)
            return;
        
        // These are the MIDP Canvas game actions.
        // Any other code only goes through the clamping below.
        switch (keyAction)
        {
            // Down
            case KeyActions.KEYACTION_DOWN:
                // The selection does not wrap around; the clamp below stops it at the first and
                // last item.
                menuPosition++;
                break;
            
            // Up
            case KeyActions.KEYACTION_UP:
                menuPosition--;
                break;
            
            // Left
            case KeyActions.KEYACTION_LEFT:
                changeSound(false);
                break;
            
            // Right
            case KeyActions.KEYACTION_RIGHT:
                changeSound(true);
                break;
            
            // Fire
            case KeyActions.KEYACTION_FIRE:
                fireMenuItem();
                break;
        }
        
        // Limit menu position
        if (menuPosition >= menuLabels.length)
            menuPosition = menuLabels.length - 1;
        if (menuPosition < 0)
            menuPosition = 0;
    }

    /**
     * Loads or reloads all graphics that the menu uses
     */
    private void loadResources()
    {
        // Cleared first so the frame and input handlers skip while loading.
        initialised = false;
        int error = 0;
        
        // Load the background image
        boolean loaded = background.load("/data/graph/pre");
        // Only the background result feeds the error count. The menu image load below is not
        // counted.
        if (loaded == false) { ++error; }
        
        // Reset the fade effect
        fadeTransition.init();
        
        // Load the menu image
        menuImage = SpriteFrame.load("/data/graph/pre_MainMenu");
        
        initialised = (error == 0);
    }
    
    /**
     * Sets the sound menu label to the given value and sets the sound system volume.
     */
    private static void updateSoundMenu(int soundVol)
    {
        // menuLabels is static, so this label change is seen by every instance. Any value outside
        // 0..2 shows "-" but is still passed on to setVolume.
        switch (soundVol)
        {
            // Sound full
            case 2:
                menuLabels[1] = "Sound: loud (< >)";
                break;
                
            // Sound reduced
            case 1:
                menuLabels[1] = "Sound: soft (< >)";
                break;
                
            // Sound off
            case 0:
                menuLabels[1] = "Sound: off (< >)";
                break;
                
            default:
                menuLabels[1] = "-";
                DebugLog.log(0, "Pre.AaaPreMenu.updateSoundMenu(): invalid soundVol");
                break;
        }
        
        // Update sound system volume
        Sound.setVolume(soundVol * 50);
    }
    
    /**
     * Calculates the menu layout and chooses a font that fits the screen.
     */
    private void initMenuLayout(KumGraphics g)
    {
        // Update the menu area dimensions
        menuWidth = g.width;
        // The menu fills the lower two thirds of the screen. For a 240 px high screen the area is
        // 160 px, starting 80 px down, with 32 px per item for five labels.
        menuAreaHeight = g.height * 2 / 3;
        menuTop = 0;
        menuAreaOffset = g.height * 1 / 3;
        itemHeight = menuAreaHeight / menuLabels.length;
        
        // Set the menu font
        menuFont = FontWrapper.create(0, 0, 0);
        fontHeight = menuFont.getHeight();
        // Only the font height and the width of label 3 decide the switch to the smaller font. The
        // smaller font is not checked again.
        if ((fontHeight >= itemHeight) || (menuFont.getStringWidth(menuLabels[3]) > menuWidth))
        {
            // Use a smaller font as the default one won't fit
            menuFont = FontWrapper.create(0, 0, 8);
            fontHeight = menuFont.getHeight();
        }
        
        // Limit the item height to twice the font height
        if (2 * fontHeight < itemHeight)
            itemHeight = 2 * fontHeight;
        
        // Calculate the margin that centres the items in the menu area
        menuMargin = (menuAreaHeight - (itemHeight * menuLabels.length)) / 2;
    }

    /**
     * Paints the menu.
     * 
     * This should be called just after the background image has been painted.
     */
    private void paintMenu(KumGraphics g)
    {
        int menuItemLabelX;
        int menuItemLabelY;
    
        // Update menu layout variables
        if (needsLayout == true)
        {
            initMenuLayout(g);
            // The layout is computed once from the first graphics size it sees. Later size changes
            // are ignored until needsLayout is set again.
            needsLayout = false;        // updated now
        }

        int strWidth, marginLeft;
        // These are one percent of the width and height, rounded down; both are 0 below 100 px.
        int ww = g.width / 100;
        int hh = g.height / 100;
        
        g.setFont(menuFont);
        menuItemLabelX = 0;
        menuItemLabelY = menuAreaOffset + menuMargin + itemHeight * menuPosition;
        
        // Width and Y of the selection box move smoothly towards the selected label
        strWidth = menuFont.getStringWidth(menuLabels[menuPosition]);
        // Moves 70% of the way towards the target each frame. For y, 100 towards 90 gives 93 and then 90.
        int newBoxWidth = (strWidth * 7 + boxWidth * 3) / 10;
        int newBoxY = (menuItemLabelY * 7 + boxY * 3) / 10;
        boxWidth = newBoxWidth;
        boxY = newBoxY;
        
        // Larger/darker box to give a shadow effect
        g.setColorRgb(80, 102, 102);
        // marginLeft (7% of the width) is assigned inside this call and reused for the inner box
        // below. The shadow box extends half a percent further left, 1.5% higher, 1% wider and 1%
        // taller.
        g.drawRect((marginLeft = g.width * 7 / 100) - 1 * ww / 2, newBoxY - 1 * hh - 1 * hh / 2, newBoxWidth + 10 * ww + 1 * ww, fontHeight + 2 * hh + 1 * hh);

        g.setColorRgb(200, 255, 255);
        // Labels are drawn at 10% of the width, so the box starts 3% to the left of the text. Its
        // width is the smoothed string width plus 10%.
        g.drawRect(marginLeft, newBoxY - 1 * hh, newBoxWidth + 10 * ww, fontHeight + 2 * hh);

        // Draw all the menu labels
        for (int i = 0; i < menuLabels.length; i++)
        {
            menuItemLabelX = g.width * 10 / 100;
            menuItemLabelY = menuAreaOffset + menuMargin + itemHeight * i;
            
            // Draw the label
            g.setColorRgb(200, 255, 255);
            // Anchor 20 is Graphics.TOP | Graphics.LEFT.
            g.drawString(menuLabels[i], menuItemLabelX, menuItemLabelY, 20);
        }
    }
    
    /**
     * Reacts only while the Sound item is selected. The value is clamped to 0..2, stored, and
     * applied. The feedback sound plays even when the value was already at its limit.
     */
    private void changeSound(boolean right)
    {
        // Only the sound item reacts to left/right
        if (menuPosition == 1)
        {
            if (right == true)
                soundVolume++;
            else
                soundVolume--;
            
            // Range check
            if (soundVolume < 0) soundVolume = 0;
            if (soundVolume > 2) soundVolume = 2;
            
            // Store the setting and update the sound system volume and the label
            RecordStorage.writeInt("KGF.SoundVolume", soundVolume);
            updateSoundMenu(soundVolume);
            
            // Feedback sound
            Sound.play(Sounds.getExplosion(), 85, 0);
        }
    }
    
    private void fireMenuItem()
    {
        switch (menuPosition)
        {
            // START
            case 0:
                {
                    itemChosen = true;
                    selectedAction = 2;
                    break;
                }
                
            // SOUND (dynamic)
            case 1:
                // Play the feedback sound at the current volume
                Sound.play(Sounds.getExplosion(), 85, 0);
                // Choosing the Sound item does not leave the menu.
                break;
                
            case 2:
                {
                    itemChosen = true;
                    selectedAction = 4;
                    break;
                }
                
            case 3:
                {
                    itemChosen = true;
                    selectedAction = 3;
                    break;
                }
                
            // EXIT
            case 4:
                {
                    // Exit sets the outro state, but exitApplication is called at once instead of
                    // waiting for update.
                    itemChosen = true;
                    selectedAction = 1;
                    
                    // Quit the midlet
                    midlet.exitApplication();
                    break;
                }
                
            // keyPressed keeps menuPosition within 0..4, so calls from there do not reach this
            // branch.
            default:
                DebugLog.log(0, "Pre.AaaPreMenu.keyFireHit(): invalid menuPosition");
                break;
        }
    }
    
    /**
     * Helper method, returns the time elapsed since the screen was entered in milliseconds.
     */
    private int elapsedTime()
    {
        // Both values are int milliseconds since the midlet's time base.
        return midlet.getCurrentTimems() - startTime;
    }
    
} // End class

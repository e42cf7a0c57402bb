package unnamed;

import zallaria.mobeng.frame.FrameMIDlet;

/*
 * Level selection screen shown before a level starts.
 */

public final class PreStartScreen implements ReelListener
{
	/** Fade progress in percent. */
	public long progress = 100;
	
    private FsImageHolder background = new FsImageHolder();

	// The fading bar.
	private FadeTransition fadeTransition = new FadeTransition();

    // Stores the midlet of the framework, for requesting timings.
    private FrameMIDlet midlet = null;

    private boolean initialised = false;

    private long startTime = 0;
	private boolean levelChosen = false;
	private long chosenTime = 0;
    private boolean started;
    private int nextState = 0;
    private boolean hintShown;

    private SpriteFrame levelSelectImage = null;
    private int slideOffset = 0;
    private SpriteFrame lockedImage = null;
	private int currentLevel = 1;

    private MessagePanel messageBox;

	private static void drawTriangle( KumGraphics g, int x1, int y1, int x2, int y2, int x3, int y3 )
	{
		g.drawLine( x1, y1, x2, y2 );
		g.drawLine( x2, y2, x3, y3 );
		g.drawLine( x3, y3, x1, y1 );
	}

	private void drawFrame( KumGraphics g )
	{
		// arrowLeft and arrowRight are the left and right x of both arrows. For example, width 240
		// gives 192 and 216, so w is 24 and centre is 204.
		int arrowLeft = g.width*80/100;
		int arrowRight = g.width*90/100;

		if ( g.width < 176 )
		{
			// Narrow screens push the arrows to the right edge. For example, width 128 gives 116
			// and 127.
			arrowLeft = g.width*92/100;
			arrowRight = g.width*100/100;
			arrowLeft -= 1;
			arrowRight -= 1;
		}
		
		int centre = arrowLeft + (arrowRight-arrowLeft)/2;

		int w = arrowRight - arrowLeft;
		
		int topY1 = g.height*30/100;
		// Each arrow is w tall, so its height equals its width. The up arrow starts at 30% of the
		// height and the down arrow at 50%.
		int topY2 = topY1 + w;
		
		int bottomY1 = g.height*50/100;
		int bottomY2 = bottomY1 + w;
		
		int r, gg, b;
		int shade;
		
		// upTint and downTint are set in update while a press flash lasts, brightening that
		// arrow.
		if ( upTint )
		{
			r = 155;
			gg = 255;
			b = 255;
			shade = 110;
		}
		else
		{
			r = 69;
			gg = 114;
			b = 114;
			shade = 49;
		}
		
		// Draw the shadow of the up arrow.
		
		g.setColorRgb ( shade, shade, shade );
		// Two grey outlines are drawn, one offset 1 px inward and one 1 px outward. The coloured
		// outline is drawn last so it stays on top.
		drawTriangle ( g, arrowLeft+1, topY2-1, centre, topY1+1, arrowRight-1, topY2-1 );
		
		g.setColorRgb ( shade, shade, shade );
		drawTriangle ( g, arrowLeft-1, topY2+1, centre, topY1-1, arrowRight+1, topY2+1 );

		g.setColorRgb ( r, gg, b );
		drawTriangle ( g, arrowLeft, topY2, centre, topY1, arrowRight, topY2 );

	
		if ( downTint )
		{
			r = 155;
			gg = 255;
			b = 255;
			shade = 110;
		}
		else
		{
			r = 69;
			gg = 114;
			b = 114;
			shade = 49;
		}
		
		g.setColorRgb(shade,shade,shade);
		drawTriangle ( g, arrowLeft+1, bottomY1+1, centre, bottomY2-1, arrowRight-1, bottomY1+1 );
		
		g.setColorRgb(shade,shade,shade);
		drawTriangle ( g, arrowLeft-1, bottomY1-1, centre, bottomY2+1, arrowRight+1, bottomY1-1 );
		
		g.setColorRgb ( r, gg, b );
		drawTriangle ( g, arrowLeft, bottomY1, centre, bottomY2, arrowRight, bottomY1 );
	}

	private boolean locked = false;


	private void drawText ( KumGraphics g, String text, int x, int y, int r, int gg, int b )
	{
		int cr, cg, cb;
		
		// Locked levels are drawn with desaturated colours.
		if ( locked )
		{
			// Each channel gets weights 2:1:1 over 6, which greys and darkens the colour. For
			// example, (255,255,150) becomes (152,152,135).
			cr = (r*2 + gg + b) / 6;
			cg = (gg*2 + r + b) / 6;
			cb = (b*2 + r + gg) / 6;
		}
		else
		{
			cr = r;
			cg = gg;
			cb = b;
		}
	
		g.setColorRgb ( cr, cg, cb );
		g.drawString ( text, x, y, 20 );
	}




	private boolean leftHeld = false;
	private boolean rightHeld = false;
	
	private boolean upPressed = false;
	private boolean downPressed = false;
	
	private boolean upTint = false;
	private boolean downTint = false;
	
	/**
	 * These start far in the past, so no arrow is tinted at start.
	 */
	private long upFlashUntil = -1000000;
	private long downFlashUntil = -1000000;



	private void drawInfo( KumGraphics g )
	{
		int padding = g.width*2/100;
		
		if ( g.width < 176 )
		{
			padding = g.width*1/100;
		}
		
		int top = g.height*15/100;
		int bottom = g.height*75/100;
		
		// fifth of the info area, in 1/1000 pixels
		int item = (bottom-top)*1000 / 5;
		
		FontWrapper fnt = g.font;
		
		// The title row is raised by 2% of the height; the other rows are lowered by 2%.
		int y = top + item*1/1000 - fnt.getHeight()/2 - g.height*2/100;
		int x = padding;
		
		drawText ( g, "Level "+currentLevel+": "+LevelList.getInstance().getTitle(currentLevel), x, y, 255, 255, 150 );
		
		y = top + item*2/1000 - fnt.getHeight()/2 + g.height*2/100;
		
		int vehicles = LevelList.getInstance().getNumberOfVehiclesToRelease(currentLevel);
			int seconds = LevelList.getInstance().getTimeInSeconds(currentLevel);
		drawText ( g, "   "+vehicles+" vehicles in "+seconds+" s", x, y, 170, 170, 80 );
		
		y = top + item*3/1000 - fnt.getHeight()/2 + g.height*2/100;
		
		int kills = LevelList.getInstance().getCumulativeVehicleCount(currentLevel);
		drawText ( g, "   Must kill "+kills+" vehicles", x, y, 170, 170, 80 );
		
		y = top + item*4/1000 - fnt.getHeight()/2 + g.height*2/100;
		drawText ( g, "   Record score "+recordScore, x, y, 170, 170, 80 );
	}


	private boolean loadBackground()
	{
		boolean ok = false;
		
		ok = background.load ( "/data/graph/pre" );
		
		
		// Lay out the message box in the bottom quarter of the buffer.
		if ( ok )
		{
			KumGraphics bufG = FsImageHolder.getBuffer();
			// For example, a 240x320 buffer gives x 3, y 240, w 232 and h 78.
			int y = bufG.height*3/4;
			int x = 1*bufG.width/64;
			int w = (bufG.width*62)/64;
			int h = (1*bufG.height/4)*63/64;
			// messageBox must already exist here; enter creates it before loadAssets.
			messageBox.layout ( bufG, x, y, w, h );
		}

		return ok;
	}


	private void drawBackground ( KumGraphics g )
	{
		if ( !initialised ) return;
		
		background.draw(g);
	}


	private void drawLevelSelect(KumGraphics g)
	{
		if ( !initialised ) return;

		messageBox.render(g);

		// -- level select ---

		int x = levelSelectImage.anchorX + (g.width-levelSelectImage.getWidth())/2;
		// slideOffset runs from 0 to 1000. At 0 the image sits fully above its anchor; at 1000 it
		// sits 5% of the height below it.
		int y = levelSelectImage.anchorY - levelSelectImage.getHeight() + (levelSelectImage.getHeight()+g.height*5/100)*slideOffset/1000;

		// Each frame closes a quarter of the remaining gap: 0, 250, 437, 577 and so on. Integer
		// truncation makes it settle at 997.
		slideOffset += (1000-slideOffset)*25/100;

		levelSelectImage.draw ( g, x, y );

		// - frame -

		drawFrame(g);
		
		// - info -
		
		drawInfo(g);
		
		if ( locked )
		{
			// This is drawn after the info text so the lock covers it.
			lockedImage.draw ( g, g.width/2, g.height/2 );
		}

		// - bar -

		fadeTransition.applyFade(g, (int)progress);
		
	}
	
	
	
	/**
	 * Render function for this state.
	 */
	public final void paint(KumGraphics graphics)
	{
		if ( !initialised ) return;
		
		// -- render background --
		
		drawBackground( graphics );
		
		// -- render level select --
		
		drawLevelSelect( graphics );
	
	}
	
	
	private int recordScore = 0;
	
	private void selectLevel( int lvl )
	{
		// Reselecting the current level, as enter may, reads its record and lock again.
		currentLevel = lvl;
		recordScore = BestResultStore.getInstance().loadBestResult(currentLevel);
		
		locked = false;
		// Stat 1 ("Level") holds the highest unlocked level. Any higher level is flagged as
		// locked.
		if ( PlayerStats.getInstance().getValue(1) < currentLevel )
		{
			locked = true;
		}
	}
	
	
    /**
     * 
     *
     * @param framework the framework that called this function
     */
    public final void start(FrameMIDlet framework)
    {
        if ( initialised )
        {
            DebugLog.log(0, "Pre.AaaPreStart.onStart(): already initialised!");
            return;
        }
        
        started = true;
        
        midlet = framework;
        // reset releases both, and enter needs them.
        background = new FsImageHolder();
        fadeTransition = new FadeTransition();
    }

    /**
     * Handles the key state of the current frame.
     * 
     * @param timeMs not used
     * @param keyState key bits; 0x100 chooses the level
     */
    public final void update(int timeMs, int keyState)
    {
        if ( !initialised ) return;
            
        	// -- start the state? --
        	
long elapsedTime = elapsedTime();
        	
if ( elapsedTime > 1 )
{
        
	        if ( started == false )
	        {
	        	Sound.play(Sounds.getMenu(), 50, 100);
	        	started = true;
	        }
}        	       
       
        // -- commands --

        if ( (isFireKey(keyState) && !locked) ||
        		rightHeld && !locked ||
        		leftHeld
        	)
        {
            // Choices are ignored for the first 500 after enter and after a level has been
            // chosen. chosenScreen stores the choice: 1 (the menu) for left, 5 otherwise.
            if ( ( elapsedTime > 500 ) && (levelChosen == false) )
            {
            	fadeTransition.init();
                levelChosen = true;
                if ( leftHeld )
                	chosenScreen = 1;
                else // 'Right' code
                	chosenScreen = 5;
                chosenTime = elapsedTime;
                
            	Sound.play(Sounds.getMenu(), 50, 100);
            }
        }
        
        	// A non-zero chosenScreen means a choice is made, so up and down no longer change the
        	// level.
        	if ( chosenScreen == 0 )
        	{
		        if ( upPressed )
		        {
		        	// Up and down presses are consumed here once; keyReleased never clears them.
		        	upPressed = false;
		        	
		        	// The arrow flashes for 150 even when the level cannot move further.
		        	upFlashUntil = elapsedTime + 150;
		        	
		        	int next = currentLevel-1;
		        	// The level stays within 1..getLastLevelIndex().
		        	if ( next >= 1 )
		        	{
		        		selectLevel(next);
		        	}
		        }
		        
		        if ( downPressed )
	        	{
		        	downPressed = false;
		        	
		        	downFlashUntil = elapsedTime + 150;
		        	
		        	int next = currentLevel+1;
		        	if ( next <= LevelList.getInstance().getLastLevelIndex() )
		        	{
		        		selectLevel(next);
		        	}
	        	}
        	}
		
        // -- future state branching --
        
        if ( levelChosen == true )
        {
            // The next state is only set once the fade-out time after the choice has passed.
            if ( elapsedTime > chosenTime + 1 + 1 )
            {
            	if ( chosenScreen == 1 )
            	{
            		nextState = 1;
            	}else if ( chosenScreen == 5 )
            	{
                    LevelState levelState = LevelState.getInstance();
                    levelState.startLevel ( currentLevel );
                	nextState = 5;
            	}else
            	{
                    DebugLog.log(0, "Error(AaaPreStart), unknown aaaPreChosenToGoTo value, this should never happen!");
            	}
            }
        }
        
        if ( elapsedTime >= 2 && !hintShown )
        {
        	messageBox.setText("Press 'Up' or 'Down' to change levels. Press 'left' for main menu, 'right' or 'fire' to play.");
        	hintShown = true;
        }
        
        if ( elapsedTime < this.upFlashUntil )
        {
        	upTint = true;
        }else
        {
        	upTint = false;
        }
        
        if ( elapsedTime < this.downFlashUntil )
        {
        	downTint = true;
        }else
        {
        	downTint = false;
        }
        
	        // move into
	        progress = 100;
	        if ( elapsedTime < 2 )
	        {
	        	// For example, elapsed 0 gives -100, which is clamped to 0, and elapsed 1 gives 0.
	        	// At 2 and above progress stays 100.
	        	progress = (elapsedTime-1)*100/1;
	        }
	        
	        // move out
	        if ( levelChosen )
	        {
	        	// The fade-out reaches 0 one unit after chosenTime; later values are clamped to 0.
	        	progress = 100 - (elapsedTime-chosenTime)*100/1;
	        }
        
        if ( progress >= 100 )
        {
        	// The message box only advances while the screen is fully faded in.
        	messageBox.tick();
        	
        	progress = 100;
        }
        
        if ( progress < 0 )
        {
        	progress = 0;
        }
            
    }

    /**
     * Release instance data.
     */
    public final void reset()
    {
    	// After this, messageBox, background and fadeTransition are null; start recreates background and
    	// fadeTransition, and enter messageBox.
    	messageBox = null;
    	hintShown = false;
        background = null;
        fadeTransition = null;
        progress = 100;
        midlet = null;
        startTime = 0;
        levelChosen = false;
        initialised = false;
        chosenTime = 0;
        started = false;
        nextState = 0;
    }
    
    
    /**
     * Load the PreStart graphics into memory.
     */
    private void loadAssets()
    {
    	initialised = false;

	    	boolean ok = true;
	    	
	    	// background
	    	
			ok = loadBackground();
			
	    	// level select gfx elements
	    	
			levelSelectImage = SpriteFrame.load ( "/data/graph/pre_SelectLevel" );
			
			// locked
	    	
			lockedImage = SpriteFrame.load ( "/data/graph/locked" );
    	
    	// initialised reflects only the background load; the sprite loads are not checked.
    	initialised = ok;
    }


    ////////////////////////////////////////////////////////////////////////

	private static boolean isFireKey(int keyState)
	{
		boolean flag = false;
		
		if( (keyState & 0x100) != 0 )
		{
			flag = true;
		}
		
		
		return flag;
	}
	
	/**
	 * Left and right stay held until keyReleased. Up and down set one-shot flags that update clears.
	 */
	public final void keyPressed (int keyAction)
	{
        if ( !initialised ) return;
            
		if ( keyAction == KeyActions.KEYACTION_LEFT )
		{
			leftHeld = true;
		}
		if ( keyAction == KeyActions.KEYACTION_RIGHT )
		{
			rightHeld = true;
		}
		
		if ( keyAction == KeyActions.KEYACTION_UP )
		{
			upPressed = true;
		}
		
		if ( keyAction == KeyActions.KEYACTION_DOWN )
		{
			downPressed = true;
		}
		
	}
	
	public final void keyReleased (int keyAction)
	{
        if ( !initialised ) return;
        
		if ( keyAction == KeyActions.KEYACTION_LEFT )
		{
			leftHeld = false;
		}
		if ( keyAction == KeyActions.KEYACTION_RIGHT )
		{
			rightHeld = false;
		}
		
		// the downPressed and upPressed are flags
		// that are unset when the action is processed.
		
	}
	
	private int chosenScreen = 0;
	
    /**
     * Prepare this state before its frames start.
     */
    public final void enter()
    {
    	// midlet must have been set by start before this. messageBox is created before
    	// loadAssets because loadBackground lays it out.
    	messageBox = new MessagePanel(midlet);
        startTime = midlet.getCurrentTimems();
        levelChosen = false;
        chosenTime = 0;
        progress = 0;
        loadAssets();
        
        fadeTransition.init();
        
        if ( initialised )
        {
            // nextState is only reset when the assets loaded.
            nextState = 0;
        }
        slideOffset = 0;
        
    	started = false;

        PlayerStats.getInstance().loadStats();
        // The screen opens on the highest unlocked level.
        selectLevel(PlayerStats.getInstance().getValue(1));
        
    	leftHeld = false;
    	rightHeld = false;
    	
    	upPressed = false;
    	downPressed = false;
    	
    	upTint = false;
    	downTint = false;
    	
    	upFlashUntil = -1000000;
    	downFlashUntil = -1000000;
    	
    	chosenScreen = 0;
    	
    	hintShown = false;
    }

    /**
     * 
     */
    public final void leave()
    {
    	messageBox = null;
        
        background = new FsImageHolder();
    }

    /**
     * Returns the time elapsed since enter().
     * 
     * @return elapsed time in ms
     */
    private long elapsedTime()
    {
return midlet.getCurrentTimems() - startTime;
    }
    
    /**
     * Returns the state to go to next.
     */
    public final int nextScreen()
    {
        // Stays 0 until a choice is made and its delay has passed.
        return nextState;
    }
}

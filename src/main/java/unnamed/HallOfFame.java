/*
 * Shows the player statistics screen over a loaded background image. start stores the midlet and a
 * new fade transition, and enter must follow: it records the start time, builds the message panel
 * and then calls init, which loads the background and the title sprite and sets initialised. Until
 * then update, paint and the key handlers return at once. Key handlers only set held flags, which
 * update consumes once per tick to drive scrolling and the two-press stats clear. update sets
 * exitState to 1 after fire is pressed, and the owner reads it through nextScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import zallaria.mobeng.frame.FrameMIDlet;

public final class HallOfFame implements ReelListener {

 /**
  * resetState runs 0 (idle prompt), 1 (waiting for confirmation) and 2 (cleared); resetTime is the
  * elapsed time of the last change, used for blinking and the 5 s timeout.
  */
 private int     resetState    = 0,
		 resetTime     = 0;

 private boolean selectHeld    = false,
		 upHeld      = false,
		 downHeld     = false;

 private MessagePanel panel;
 private boolean titleSent;

private SpriteFrame statistics = null;
/**
 * slideProgress runs from 0 towards 1000 for the title slide. scrollMax is written by
 * drawStatsPanel during paint, so update always works with the value from the previous frame.
 */
private int slideProgress = 0, scrollOffset = 0, scrollMax = 0;
private boolean autoScroll = true ;

 public int fade = 100;

 private FsImageHolder             background   = new FsImageHolder();
 private FadeTransition            fadeTransition = new FadeTransition();

 private FrameMIDlet midlet = null;

 private boolean     initialised;
 private int         startTime = 0;

 private boolean exitRequested;

 private int     exitTime  = 0;
 private int     exitState = 0;

 private static void drawRow(KumGraphics g, int x, int y , String headline ,
			     int r, int gr, int b) {

  g.setFont(FontWrapper.create(0, 0, 8));

  x += g.width * 1 / 100;

	int drawY = y;

  g.setColorRgb(r, gr, b);
  g.drawString(headline , x , drawY , Graphics.TOP | Graphics.LEFT);

 }

 private void drawStatsPanel(KumGraphics g, int lineHeight) {

	// First, the two boxes: the text box and the scrollbar box.

	int x1 = g.width *  2 / 100, x2 = g.width * 98 / 100,
			y1 = g.height * 20 / 100, y2 = g.height * 72 / 100 - lineHeight ;

	// scrollBarRight is the scrollbar width, not a coordinate. With a 240 px width, x1 is 4, x2
	// 235 and scrollBarLeft 223, giving a 12 px bar and a 219 px text box.
	int scrollBarLeft = g.width * 93 / 100, scrollBarRight = x2 - scrollBarLeft,
			w = scrollBarLeft - x1, h = y2 - y1;

	// Line height plus a little gap between the rows:

	int gap = h / 3 - lineHeight;
	// Example at 320 px height and a 12 px font: y1 64, y2 218, h 154, so the gap is 154/3 - 12 =
	// 39, capped to 10. Rows are then 22 px apart, and the first row sits at 64 + (154 - 66) / 2 =
	// 108.
	if (gap > 10) gap = 10;

	lineHeight += gap;

	int yTextFirst = y1 + (h - 3 * lineHeight) / 2;

	g.setColorRgb(250, 250, 250);

	g.drawRect(x1, y1, w, h);
	g.drawRect(scrollBarLeft, y1, scrollBarRight, h);

	int midPointX = (x2 + scrollBarLeft ) / 2;

	// These six lines draw an up triangle at the top of the bar and a down triangle at the bottom,
	// each as tall as the bar is wide.
	g.drawLine(scrollBarLeft + 2, y1 +      scrollBarRight + 2, midPointX, y1 + 2);
	g.drawLine(x2 - 2, y1 +  scrollBarRight + 2,
	midPointX, y1 + 2);
	g.drawLine(scrollBarLeft + 2 , y1 + scrollBarRight + 2, x2 - 2, y1 + scrollBarRight + 2);
	g.drawLine(scrollBarLeft + 2, y2 -      scrollBarRight - 2, midPointX, y2 - 2);
	g.drawLine(x2 - 2, y2 - scrollBarRight - 2, midPointX, y2 - 2);
	g.drawLine(scrollBarLeft + 2 , y2 - scrollBarRight - 2, x2 - 2, y2 - scrollBarRight - 2);

	// Then the scrollbar

	int scrollPercentage = 0;
	// Content taller than the box makes both scrollMax and scrollOffset negative, so the ratio
	// still runs from 0 at the top to 100 at the bottom.
	if (scrollMax != 0) scrollPercentage = (scrollOffset * 100) / scrollMax;

	int track = h - (2 * scrollBarRight + 4) - 4;
	int thumbW = scrollBarRight - 3;
	int thumbH = track * 20 / 100;
	int thumbY = y1 + scrollBarRight + 4 + ((track - thumbH) * scrollPercentage) / 100;

	g.setColorRgb(100, 100, 100);
	g.fillRect(scrollBarLeft + 2, thumbY, thumbW, thumbH);

	// So, finally, the stats report, clipped to the inside of the text box:

	g.setClipRect(x1 + 1, y1 + 1, w - 2, h - 2);

	x1 = x1 + 1;
	// scrollOffset shifts every row, so a negative offset moves the text up inside the clip.
	y1 = scrollOffset + yTextFirst + gap / 2;

   int scnt = 0;

   String s = "";
   int v = PlayerStats.getInstance().getValue(1);

   LevelList.getInstance();
   final int maxV = LevelList.getLastLevelIndex();

   s = "" + PlayerStats.getInstance().getLabel(1)
   + ": " + v + " / " + maxV;

   drawRow(g , x1, y1, s, 250,250,250);
   y1 += g.font.getHeight();

   s =
   ( "       (" + LevelList.getInstance().getTitle(v) + ")" );
   // The colour goes from green at level 0 (red 50, green 250) to red at the last level (red 250,
   // green 50).
   drawRow(g , x1, y1, s, 250 - ((maxV - v) * 200 / maxV), 250 - (v * 200 / maxV), 50);
   y1 += lineHeight;

   s = "";

   String timeLabel = PlayerStats.getInstance().getLabel(2);
   v = PlayerStats.getInstance().getValue(2);
   // From 600 s upwards only minutes are shown, so 700 gives "11min" and 125 gives "2min 5s".
   if (v >= 600) s = timeLabel + ": " + (v / 60) + "min";
   else  s = timeLabel + ": " + (v / 60) + "min " + (v % 60) + "s";
		 drawRow(g , x1, y1, s , 255,255,50);
 y1 += lineHeight;

 String statsLabel = PlayerStats.getInstance().getLabel(3);
 v = PlayerStats.getInstance().getValue(3);
 s = statsLabel + ": " + v;
		 drawRow(g , x1, y1, s , 255,50,50);
		 statsLabel = PlayerStats.getInstance().getLabel(4);
 v = PlayerStats.getInstance().getValue(4);
 y1 += lineHeight;
 s = statsLabel + ": " + v;
		 drawRow(g , x1, y1, s , 100,170,120);
		 statsLabel = PlayerStats.getInstance().getLabel(5);
 v = PlayerStats.getInstance().getValue(5);
 y1 += lineHeight;
 s = statsLabel + ": " + v;
		 drawRow(g , x1, y1, s , 100,170,120);
		 statsLabel = PlayerStats.getInstance().getLabel(6);
 v = PlayerStats.getInstance().getValue(6);
 y1 += lineHeight;
 s = statsLabel + ": " + v;
		 drawRow(g , x1, y1, s , 100,170,120);
		 statsLabel = PlayerStats.getInstance().getLabel(7);
 v = PlayerStats.getInstance().getValue(7);
 y1 += lineHeight;
 s = statsLabel + ": " + v;
		 drawRow(g , x1, y1, s , 100,170,120);

	// y1 already includes scrollOffset, so adding it back makes scrollMax independent of the
	// scroll position. It is the free space below the last row, and it turns negative once the
	// rows overflow the box.
	scrollMax = (y2 - (y1 + lineHeight)) + scrollOffset;
	g.resetClip();

 }

 /**
  * Draws the stats-clearing prompt for the current reset state.
  */
 private void drawResetPrompt(KumGraphics g, int t) {

  String restKey;

  String s;
  int darkR = 150, darkG = 150, darkB = 180;
  final int drawX = g.width - 1 , drawY = g.height * 72 / 100;

  switch (resetState) {

   case 0: {

    restKey = KeyActions.getKeyActionName(KeyActions.KEYACTION_F2);
    s = "Press " + restKey + " to clear";
    g.setColorRgb(darkR, darkG, darkB);
    g.drawString(s, drawX, drawY + 1 , Graphics.BOTTOM | Graphics.RIGHT);
    break;

   }

   case 1: {

    restKey = KeyActions.getKeyActionName(KeyActions.KEYACTION_F2);
    s = "Confirm with " + restKey;
    // The colour switches every 400 ms, counted from when confirmation was requested.
    if ((((t - resetTime) / 400) % 2) == 0) {
     g.setColorRgb(255, 40, 40);
    }
    else {
     g.setColorRgb(80,10,10);
    }

    g.drawString(s, drawX, drawY , Graphics.BOTTOM | Graphics.RIGHT);
    break;

   }

   case 2: {

    s = "Stats've been cleared";
    g.setColorRgb(220,255,255);
    g.drawString(s, drawX, drawY , Graphics.BOTTOM | Graphics.RIGHT);
    break;

   }

   default:
    DebugLog.log(0, "Error! Uknown resetingState!");

  // End of switch

  }

 }

 private boolean loadBackground() {

  boolean success = false;

  // The old image reference is dropped before engineGC so its memory can be reclaimed before the
  // new image loads.
  background = null;

  midlet.engineGC(100);

  background = new FsImageHolder();

  success = background.load("/data/graph/pre");

  if (success) {

	final KumGraphics g = FsImageHolder.getBuffer();

	final int x = g.width * 1 / 64,
	      y = g.height * 72 / 100, w = g.width * 62 / 64,
	      h = (g.height * 28 / 100) * 63 / 64;

	// The panel is laid out in the bottom 28% band of the buffer, so panel must already exist,
	// which enter ensures by creating it before init.
	panel.layout(g, x, y, w, h);

  }

  return success;

 }

 private void drawBackdrop(KumGraphics g) {

  background.draw(g);

 }

 private void renderFrame(KumGraphics g) {

  panel.render(g);

  int t, x, y;

  final int SLIDE_TIME = 1000;

  t = elapsedTime();

  FontWrapper font = null;

	font = FontWrapper.create(0 , 0 , 8);

  g.setFont(font);

  drawStatsPanel(g, font.getHeight());
  drawResetPrompt(g, t);

  // The statistics title slides in from above the screen:

  x = statistics.anchorX + (g.width - statistics.getWidth()) / 2;

  y = ((g.height) * 5 / 100) + statistics.getHeight();

  // At progress 0 the sprite sits one sprite height above its anchor, and at 1000 it sits 5% of
  // the screen height below the anchor.
  y *= slideProgress;
  y = y / SLIDE_TIME;
  y += statistics.anchorY;
  y -= statistics.getHeight();

  // Each frame closes a quarter of the remaining distance: 0, 250, 437, 577 and so on, easing
  // towards 1000.
  slideProgress += (SLIDE_TIME - slideProgress) * 25 / 100;

  statistics.draw(g, x, y);

  fadeTransition.applyFade(g, fade);

 } // renderFrame()


 public final void paint(KumGraphics g) {

  if (!initialised) return;

  drawBackdrop(g);

  renderFrame(g);

 }

 public final void start(FrameMIDlet midlet) {

  if (initialised) {
   DebugLog.log(0, "Pre.AaaPreHallOfFame.onStart(): already initialised!");
   return;
  }

  this.midlet = midlet;
  // reset releases the fade, and enter needs it again.
  fadeTransition = new FadeTransition();
 }

 public final void update(int timeMs, int keyState) {

  if (!initialised) return;

  int t = elapsedTime();

  if ( isFireKey(keyState) ) {
  // Fire is ignored for the first 500 ms after enter, and exitRequested makes it take effect only
  // once.
  if (t > 500) {

  if (!exitRequested) {

	fadeTransition.init();
   exitRequested = true;
   exitTime = t;
	Sound.play(Sounds.getMenu(), 50, 100);

  }

  }
  }

  if ( (exitRequested)) {
   if ((t) > (exitTime + 1 + 1)) {
	exitState = 1;
   }

  } // if

  if (t >= 2) {

	if (!titleSent) {

		String s = HelpTexts.randomHint();
		panel.setText(s);
		titleSent = true;

	}

  }

  fade = 100;

  if (t < 2) fade = (t - 1) * 100 / 1;

  if (exitRequested)
  fade = 100 - (t - exitTime) * 100 / 1;

	if (fade >= 100) {
		panel.tick();
	fade = 100;
	}

	if (fade < 0) fade = 0;

	// ------------------------------------------------------------

	if (resetState == 0)
	if (selectHeld) {

	// selectHeld is cleared after use, so the F2 key has to be pressed again to move from state 1
	// to state 2.
	resetState = 1;
	resetTime = t;

	loadBackground();
	panel.setText(HelpTexts.randomClearWarning());

	selectHeld = false;

	}

	if (resetState == 1)
	if (selectHeld) {

	resetState = 2;
	resetTime = t;

	BestResultStore.getInstance();
	BestResultStore.resetAllBestResults();
	PlayerStats.getInstance();
		PlayerStats.resetStats();

		loadBackground();
		scrollOffset = 0;
	autoScroll = false;

	panel.setText(HelpTexts.randomClearedMessage());
	selectHeld = false;

	}

	// After 5000 ms in either the confirmation or the cleared state, the prompt falls back to
	// idle.
	if (resetState == 2 || resetState == 1)
	if (t - resetTime > 5000) {

	resetState = 0;
	resetTime = t;

	}

	if (autoScroll) {

		 // The cycle lasts 20 s: the text holds at the top for 5 s, scrolls to scrollMax over 5 s,
		 // holds for 5 s, then scrolls back. At t = 7500 the phase is 1 and the offset is
		 // scrollMax / 2.
		 int scrollPhase = t / 5000;
		 scrollPhase %= 4;

	if (scrollPhase == 0) {
	 scrollOffset = 0;
	} else
	if (scrollPhase == 1) {
	 t %= 5000;
	 scrollOffset = (scrollMax * t) / 5000;
	} else
	if (scrollPhase == 2) {
	 scrollOffset = scrollMax;
	} else
	if (scrollPhase == 3) {
	 t = 5000 - (t % 5000);
	 scrollOffset = (scrollMax * t) / 5000;
	}

	}

	// Manual scrolling, clamped to the scroll range:

	if (upHeld) {
	autoScroll = false;
	// scrollMax is negative when the content overflows, so subtracting a twentieth moves the text
	// back towards the top. The clamp stops it at 0.
	scrollOffset -= (scrollMax / 20);
	if (scrollOffset > 0) scrollOffset = 0;
	}
	if (downHeld) {
	autoScroll = false;
	// Adding a twentieth of a negative scrollMax moves the text down the list, and the clamp stops
	// it at scrollMax.
	scrollOffset += (scrollMax / 20);
	if (scrollOffset < scrollMax) scrollOffset = scrollMax;
	}

 } // update()

 public final void reset() {

  // midlet and fadeTransition become null here, so start must run again before enter.
  panel            = null;
  titleSent		   = false;

  background         = null;
  fadeTransition       = null;
  fade             = 100;
  midlet           = null;
  startTime        = 0;
  exitRequested    = false;
  initialised      = false;
  exitTime         = 0;
  exitState        = 0;

  resetState = 0;
  resetTime = 0;

  selectHeld = false;
  upHeld = false;
  downHeld = false;

	scrollOffset = 0;
	scrollMax = 0;
	autoScroll = true;

 } // reset()


 private void init() {

  initialised = false;

  boolean ready = true;

  // initialised follows only the background load. The sprite load does not affect it.
  ready = loadBackground();

  statistics = SpriteFrame.load("/data/graph/pre_Statistics");

  initialised = ready;

  return;

 } // init()

 /**
  * Bit 0x100 in the key state requests exit.
  */
 private static boolean isFireKey(int keyState) {

  // Only bit 0x100 is tested, and any other bits in the key state are ignored.
  if ((keyState & 0x100) != 0) {

   return true;

  }

  return false;

 }

 public final void keyPressed(int keyAction) {

  if (!initialised) return;

	// UP and DOWN scroll the stats.
	if (keyAction == KeyActions.KEYACTION_F2) selectHeld = true;
	if (keyAction == KeyActions.KEYACTION_UP) upHeld = true;
	if (keyAction == KeyActions.KEYACTION_DOWN) downHeld = true;

 }

 public final void keyReleased(int keyAction) {

  if (!initialised) return;

	if (keyAction == KeyActions.KEYACTION_F2) selectHeld = false;
	if (keyAction == KeyActions.KEYACTION_UP) upHeld = false;
	if (keyAction == KeyActions.KEYACTION_DOWN) downHeld = false;

 }

 public final void enter() {

  // Every elapsed time on this screen is measured from this moment.
  startTime = midlet.getCurrentTimems();

  panel = new MessagePanel(midlet);

  exitRequested = false;

  resetState = 0;
  exitTime = 0;

  fade = 0;

  init();

  fadeTransition.init();

  if (initialised) exitState = 0;
titleSent	= false;

	slideProgress = 0;
	scrollOffset = 0;
	scrollMax = 0;
	autoScroll = true;

PlayerStats.getInstance();
		PlayerStats.loadStats();

 }

 public final void leave() {

  panel       = null;

  // The panel is dropped here, while reset also clears the midlet and fade, so enter needs start
  // to run first again.
  background    = new FsImageHolder();

 }

 private int elapsedTime() {

  // The difference is in milliseconds since enter, because elapsedTime subtracts startTime.
  int t = midlet.getCurrentTimems();

  t -= startTime;

  return t;

 }

 public final int nextScreen() {

  // The value is 0 while the screen stays, and update sets it to 1 once the exit delay has passed.
  return exitState;

 }

}

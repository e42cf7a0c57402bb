package unnamed;

import java.util.Random;

/**
 * Animated web-like backdrop: spokes from a random centre, joined by ring segments.
 */
public final class Backdrop {

 private static Backdrop instance = null;

 public static Backdrop getInstance() {

  if ( instance == null )
  	instance = new Backdrop();

  return instance;

 }

 // ---------------------------------------------------------------------

 // Ring widths for the individual rings, in percent of the screen width:

 private final static int[] LINE_RATIOS = {
  7 , 1 , 2 , 3 , 3 , 4 , 5 , 5 , 6 , 7 , 10 , 50
 } ;

 final static int INNER_RING_LEFT = 30;
 final static int INNER_RING_RIGHT = 70;

 final static int INNER_RING_TOP = 30;
 final static int INNER_RING_BOTTOM = 70;

 final static int DEFAULT_JITTER = 50;

 // Number of spokes:
 final static int DEFINEALL = 26;

 // ---------------------------------------------------------------------

 public static final class Cell {

  public int startX;
  public int startY;

  public int endX;
  public int endY;

  public boolean enabled;

 public final void draw(KumGraphics g) {
  if (enabled) {
   g.drawLine(startX, startY, endX, endY);
  }
 }

 }

 public static final int ROW_COUNT = LINE_RATIOS.length;

 /**
  * render reads these static grids directly, so getInstance must have created the cells before the
  * first render.
  */
 private static Cell[][] frontCells = new Cell[ROW_COUNT][DEFINEALL];
 private static Cell[][] backCells  = new Cell[ROW_COUNT][DEFINEALL];

private static long lastFrameTime = 0;
private static int visibleRows    = 0;

public Random random = new Random();

private Backdrop() {

 for (int i = 0; i < ROW_COUNT; i++) {
  for (int j = 0; j < DEFINEALL; j++) {
	backCells[i][j] = new Cell();
	frontCells[i][j] = new Cell();
     }
  }
 }

 // ---------------------------------------------------------------------

public final void layout(KumGraphics g) {

 final int WIDTH  = g.width;
 final int HEIGHT = g.height;

 int jitter, angleDeviation, radius;
 int NLEN = WIDTH;
 int IngRing_left, IngRing_right;
 int IngRing_top, IngRing_bottom;
 int centerX, centerY;
 int calculatedWidth;
 int mainLoopCounter = 0;
 int[] rowFilter = new int[LINE_RATIOS.length];

 IngRing_left = INNER_RING_LEFT * NLEN / 100;
 IngRing_right = INNER_RING_RIGHT * NLEN / 100;

 IngRing_top = INNER_RING_TOP * HEIGHT / 100;
 IngRing_bottom = INNER_RING_BOTTOM * HEIGHT / 100;

 // The centre falls in the middle 40 percent of each axis. On a 240-wide screen x runs from 72 to
 // 167.
 centerX = IngRing_left + (int)((IngRing_right - IngRing_left) * random.nextFloat());

 centerY = IngRing_top + (int)((IngRing_bottom - IngRing_top) * random.nextFloat());

 lastFrameTime = 0;
 // render starts from this count, so the first seven rings appear at once and the rest one per
 // step.
 visibleRows = 7;

 // ---------------------------------------------------------------------

 // Cumulative ring radii:

 for (int i = 0; i < LINE_RATIOS.length; i++) {

	// Each entry is the outer radius of ring i in pixels, the sum of the ratios up to i. At width
	// 240, ring 0 ends at 16 and ring 1 at 16 + 2 = 18.
	rowFilter[i] = (int)( (LINE_RATIOS[i] * NLEN / 100) +

		   (i == 0 ? 0 : rowFilter[i - 1]) );

 } // i loop

 // ---------------------------------------------------------------------

 // Start generating:

 for (int i = 0; i < ROW_COUNT; i++) {

   int horizontal = 0;

   for (int j = 0; j < DEFINEALL; j++) {

	// The else branch reads the previous ring's end points, so rings must be built in increasing
	// order.
	backCells[i][j] = new Cell();

	// If it's the first line, start the cells from the center which they
	// share between them:

	if ( i == 0 ) {

	 backCells[i][j].startX = centerX;
	 backCells[i][j].startY = centerY;

	} else {

	 // Start where the previous ring's spoke ended:

	 backCells[i][j].startX = backCells[i - 1][j].endX;
	 backCells[i][j].startY = backCells[i - 1][j].endY;

	}

	int rowS = 0; // Width of the ring
	int rowL = 0; // Inner radius of the ring

	if ( i == 0 ) {
		rowS = rowFilter[0];
		rowL = 0;
	} else {
		rowS = rowFilter[i] - rowFilter[i - 1];
		rowL = rowFilter[i - 1];
	}

	// The spoke end lands at least jitter percent into its ring and never past the outer edge.
	// With width 20 and jitter 50 it sits 10 to 19 pixels past the inner radius. Ring 9 uses 30,
	// so its ends spread wider.
	jitter = DEFAULT_JITTER;
	if (i == 9) jitter = 30;

	// Actual line length calc:

	radius = (rowS * jitter) / 100 +
		 (int)( (rowS - (rowS * jitter) / 100) * random.nextFloat() ) + rowL;

	// Line's rotation calc:

	horizontal += 13;

	// Spoke j points at 13 * (j + 1) degrees minus 3 to 9, so the 26 spokes span about 4 to 335
	// degrees and neighbours never cross.
	angleDeviation = horizontal - 3 - (int)(7 * random.nextFloat());

	// Final actual line calcs, based on rotation:

	calculatedWidth = (int)( radius * Math.cos( Math.toRadians( angleDeviation ) ) );
	backCells[i][j].endX = calculatedWidth + centerX;

	calculatedWidth = (int)( radius * Math.sin( Math.toRadians( angleDeviation ) ) );
	backCells[i][j].endY = calculatedWidth + centerY;

	// Ring 0 spokes stay hidden, so no line reaches the centre. Rings 1 to 8 are always drawn.
	// Ring 9 keeps every third spoke, each with a 1 in 10 chance of dropping out. Rings 10 and 11
	// copy the ring below, so a kept spoke runs on outward.
	if ( i == 0 ) {           // 1ST LINE
	 backCells[i][j].enabled = false;
	}
	else if ( i < 9 )         // UNDER INNER CIRCLE
	{
	 backCells[i][j].enabled = true;
	}
	else if ( i == 9 )  // BETWEEN INNER CIR. AND MID
	{
	 backCells[i][j].enabled = false;
	 if ((j % 3) == 0) {
	  backCells[i][j].enabled = true;
	  if ( random.nextInt(10) == 1 )
	   backCells[i][j].enabled = false;
	 }
	}
	else                           // MID CIRCLE
	{
	 backCells[i][j].enabled = backCells[i - 1][j].enabled;
	}

   } // j loop
  } // i loop

  // ---------------------------------------------------------------------

  // Ring segments between the ends of neighbouring spokes:

  for (int i = 0; i < ROW_COUNT; i++) {
   int l = 0;
   int x = 0;
   int f = 0;

   for (int j = 0; j < DEFINEALL; j++) {

	frontCells[i][j].enabled = true;
	frontCells[i][j].startX = backCells[i][j].endX;
	frontCells[i][j].startY = backCells[i][j].endY;

	x = j + 1;
	// The last spoke joins back to the first, closing the ring.
	if ( x >= DEFINEALL ) x = 0;

	frontCells[i][j].endX = backCells[i][x].endX;
	frontCells[i][j].endY = backCells[i][x].endY;

	// Disable some of the cells based on ring number (i) / count frequency:

	if ( i < 8 ) {
	 int r = 6;
	 if (i < 6 ) r = 6;
	 else r = 3;
	 if ( random.nextInt(r) == 1 ) frontCells[i][j].enabled = false;
	}

	if ( i == 8 ) {
	 frontCells[i][j].enabled = true;
	 if ( random.nextInt(3) == 1 )
	  frontCells[i][j].enabled = false;
	}

	// Past ring 8, a segment beside a hidden spoke copies the one before it, so arcs and gaps come
	// in runs. Beside a kept spoke it shows only 1 time in 5.
	if ( i > 8 ) {
	 if ( !backCells[i][j].enabled ) {
	  if ( j == 0 ) frontCells[i][j].enabled = false;
	  else frontCells[i][j].enabled = frontCells[i][j - 1].enabled ;
	 }
	 else {
	  frontCells[i][j].enabled = false;
	  if ( random.nextInt(5) == 1 ) frontCells[i][j].enabled = true;
	 }
	}

	l = (int)Math.sqrt( ( (frontCells[i][j].startX - frontCells[i][j].endX) *
		  (frontCells[i][j].startX - frontCells[i][j].endX) ) +
		 ( (frontCells[i][j].startY - frontCells[i][j].endY) *
		  (frontCells[i][j].startY - frontCells[i][j].endY) ) );

   } // j loop
  } // i loop

 }

// ---------------------------------------------------------------------
// ---------------------------------------------------------------------

 public static void render(KumGraphics g , long currentTimeMs) {

  g.setColor(0x00E0FFFF);

  // Reveal one more ring when more than 15 ms have passed:

  if ( lastFrameTime == 0 || currentTimeMs - lastFrameTime > 15 ) {

   // One more ring per step of more than 15 ms, capped at ROW_COUNT. A zero lastFrameTime counts
   // as elapsed.
   visibleRows++;

   if ( visibleRows > Backdrop.ROW_COUNT ) {

    visibleRows = Backdrop.ROW_COUNT;

   }

   lastFrameTime = currentTimeMs;

  }

  for (int i = 0; i < visibleRows; i++) {

   for (int j = 0; j < DEFINEALL; j++) {

    Backdrop.backCells [i][j].draw(g);
    Backdrop.frontCells[i][j].draw(g);

   } // j loop

   // Once the outer ring is drawn, clearing lastFrameTime makes every later call take the step
   // above, which then stays capped at ROW_COUNT.
   if ( i == Backdrop.ROW_COUNT - 1 ) lastFrameTime = 0; // free it up for reuse

  } // i loop
 }
}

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
 final static int SPOKE_COUNT = 26;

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
 private static Cell[][] ringCells = new Cell[ROW_COUNT][SPOKE_COUNT];
 private static Cell[][] spokeCells  = new Cell[ROW_COUNT][SPOKE_COUNT];

private static long lastFrameTime = 0;
private static int visibleRows    = 0;

public Random random = new Random();

private Backdrop() {

 for (int i = 0; i < ROW_COUNT; i++) {
  for (int j = 0; j < SPOKE_COUNT; j++) {
	spokeCells[i][j] = new Cell();
	ringCells[i][j] = new Cell();
     }
  }
 }

 // ---------------------------------------------------------------------

public final void layout(KumGraphics g) {

 final int WIDTH  = g.width;
 final int HEIGHT = g.height;

 int jitter, angleDeviation, radius;
 int innerLeft, innerRight;
 int innerTop, innerBottom;
 int centerX, centerY;
 int offset;
 int mainLoopCounter = 0;
 int[] ringRadii = new int[LINE_RATIOS.length];

 innerLeft = INNER_RING_LEFT * WIDTH / 100;
 innerRight = INNER_RING_RIGHT * WIDTH / 100;

 innerTop = INNER_RING_TOP * HEIGHT / 100;
 innerBottom = INNER_RING_BOTTOM * HEIGHT / 100;

 // The centre falls in the middle 40 percent of each axis. On a 240-wide screen x runs from 72 to
 // 167.
 centerX = innerLeft + (int)((innerRight - innerLeft) * random.nextFloat());

 centerY = innerTop + (int)((innerBottom - innerTop) * random.nextFloat());

 lastFrameTime = 0;
 // render starts from this count, so the first seven rings appear at once and the rest one per
 // step.
 visibleRows = 7;

 // ---------------------------------------------------------------------

 // Cumulative ring radii:

 for (int i = 0; i < LINE_RATIOS.length; i++) {

	// Each entry is the outer radius of ring i in pixels, the sum of the ratios up to i. At width
	// 240, ring 0 ends at 16 and ring 1 at 16 + 2 = 18.
	ringRadii[i] = (int)( (LINE_RATIOS[i] * WIDTH / 100) +

		   (i == 0 ? 0 : ringRadii[i - 1]) );

 } // i loop

 // ---------------------------------------------------------------------

 // Start generating:

 for (int i = 0; i < ROW_COUNT; i++) {

   int horizontal = 0;

   for (int j = 0; j < SPOKE_COUNT; j++) {

	// The else branch reads the previous ring's end points, so rings must be built in increasing
	// order.
	spokeCells[i][j] = new Cell();

	// If it's the first line, start the cells from the center which they
	// share between them:

	if ( i == 0 ) {

	 spokeCells[i][j].startX = centerX;
	 spokeCells[i][j].startY = centerY;

	} else {

	 // Start where the previous ring's spoke ended:

	 spokeCells[i][j].startX = spokeCells[i - 1][j].endX;
	 spokeCells[i][j].startY = spokeCells[i - 1][j].endY;

	}

	int ringWidth = 0; // Width of the ring
	int innerRadius = 0; // Inner radius of the ring

	if ( i == 0 ) {
		ringWidth = ringRadii[0];
		innerRadius = 0;
	} else {
		ringWidth = ringRadii[i] - ringRadii[i - 1];
		innerRadius = ringRadii[i - 1];
	}

	// The spoke end lands at least jitter percent into its ring and never past the outer edge.
	// With width 20 and jitter 50 it sits 10 to 19 pixels past the inner radius. Ring 9 uses 30,
	// so its ends spread wider.
	jitter = DEFAULT_JITTER;
	if (i == 9) jitter = 30;

	// Actual line length calc:

	radius = (ringWidth * jitter) / 100 +
		 (int)( (ringWidth - (ringWidth * jitter) / 100) * random.nextFloat() ) + innerRadius;

	// Line's rotation calc:

	horizontal += 13;

	// Spoke j points at 13 * (j + 1) degrees minus 3 to 9, so the 26 spokes span about 4 to 335
	// degrees and neighbours never cross.
	angleDeviation = horizontal - 3 - (int)(7 * random.nextFloat());

	// Final actual line calcs, based on rotation:

	offset = (int)( radius * Math.cos( Math.toRadians( angleDeviation ) ) );
	spokeCells[i][j].endX = offset + centerX;

	offset = (int)( radius * Math.sin( Math.toRadians( angleDeviation ) ) );
	spokeCells[i][j].endY = offset + centerY;

	// Ring 0 spokes stay hidden, so no line reaches the centre. Rings 1 to 8 are always drawn.
	// Ring 9 keeps every third spoke, each with a 1 in 10 chance of dropping out. Rings 10 and 11
	// copy the ring below, so a kept spoke runs on outward.
	if ( i == 0 ) {           // 1ST LINE
	 spokeCells[i][j].enabled = false;
	}
	else if ( i < 9 )         // UNDER INNER CIRCLE
	{
	 spokeCells[i][j].enabled = true;
	}
	else if ( i == 9 )  // BETWEEN INNER CIR. AND MID
	{
	 spokeCells[i][j].enabled = false;
	 if ((j % 3) == 0) {
	  spokeCells[i][j].enabled = true;
	  if ( random.nextInt(10) == 1 )
	   spokeCells[i][j].enabled = false;
	 }
	}
	else                           // MID CIRCLE
	{
	 spokeCells[i][j].enabled = spokeCells[i - 1][j].enabled;
	}

   } // j loop
  } // i loop

  // ---------------------------------------------------------------------

  // Ring segments between the ends of neighbouring spokes:

  for (int i = 0; i < ROW_COUNT; i++) {
   int x = 0;

   for (int j = 0; j < SPOKE_COUNT; j++) {

	ringCells[i][j].enabled = true;
	ringCells[i][j].startX = spokeCells[i][j].endX;
	ringCells[i][j].startY = spokeCells[i][j].endY;

	x = j + 1;
	// The last spoke joins back to the first, closing the ring.
	if ( x >= SPOKE_COUNT ) x = 0;

	ringCells[i][j].endX = spokeCells[i][x].endX;
	ringCells[i][j].endY = spokeCells[i][x].endY;

	// Disable some of the cells based on ring number (i) / count frequency:

	if ( i < 8 ) {
	 int r = 6;
	 if (i < 6 ) r = 6;
	 else r = 3;
	 if ( random.nextInt(r) == 1 ) ringCells[i][j].enabled = false;
	}

	if ( i == 8 ) {
	 ringCells[i][j].enabled = true;
	 if ( random.nextInt(3) == 1 )
	  ringCells[i][j].enabled = false;
	}

	// Past ring 8, a segment beside a hidden spoke copies the one before it, so arcs and gaps come
	// in runs. Beside a kept spoke it shows only 1 time in 5.
	if ( i > 8 ) {
	 if ( !spokeCells[i][j].enabled ) {
	  if ( j == 0 ) ringCells[i][j].enabled = false;
	  else ringCells[i][j].enabled = ringCells[i][j - 1].enabled ;
	 }
	 else {
	  ringCells[i][j].enabled = false;
	  if ( random.nextInt(5) == 1 ) ringCells[i][j].enabled = true;
	 }
	}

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

   for (int j = 0; j < SPOKE_COUNT; j++) {

    Backdrop.spokeCells [i][j].draw(g);
    Backdrop.ringCells[i][j].draw(g);

   } // j loop

   // Once the outer ring is drawn, clearing lastFrameTime makes every later call take the step
   // above, which then stays capped at ROW_COUNT.
   if ( i == Backdrop.ROW_COUNT - 1 ) lastFrameTime = 0; // free it up for reuse

  } // i loop
 }
}

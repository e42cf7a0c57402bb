/*
 * Draws a black overlay that shrinks as a transition progresses, using one of five patterns that
 * init picks at random. applyFade must follow init; before that it only logs and returns false.
 * Each call paints one frame on top of whatever gfx already holds. At 100 percent or more nothing
 * is drawn and the call returns true, leaving the screen uncovered.
 */
package unnamed;

public final class FadeTransition
{
    private boolean initialised;
    private int fadeType = 0;

    public final boolean init()
    {
        // The remainder picks the pattern for every later applyFade call until init runs again. A
        // value outside 0..4, such as a negative remainder, reaches the default branch.
        this.fadeType = Rng.nextInt() % 5;

        initialised = true;
        return true;
    }

    public final boolean applyFade(KumGraphics gfx, int progressPercentage)
    {
        boolean ret = true;
        if (!initialised)
        {
            DebugLog.log(0, "Error! FSFading not initialised!");
            ret = false;
        }
        else
        {
            final int cx = gfx.width;
            final int cy = gfx.height;

            final int halfX = cx / 2;
            final int halfY = cy / 2;

            if (progressPercentage < 100)
            {
                gfx.setColorRgb(0, 0, 0);

                switch (fadeType)
                {

                    case 0:
                        {   // Grid fading
                            // mult runs from 15 at 0 percent down toward 0; at 50 percent it is 15
                            // - 750/100 = 8. Lines are spaced cy/15 apart and are
                            // (mult+1)*(cy/15)/15 thick. With cy 160 they are 10 pixels thick at 0
                            // percent, covering the screen, and 6 at 50 percent.
                            int mult = (15 - (15 * progressPercentage / 100));
                            for (int j = 0; j < cy; j += cy / 15)
                            {
                                gfx.fillRect(0, j, cx, (mult + 1) * (cy / 15) / 15);
                            }
                            for (int j = 0; j < cx; j += cx / 15)
                            {
                                gfx.fillRect(j, 0, (mult + 1) * (cx / 15) / 15, cy);
                            }
                            break;
                        }
                    case 1:
                        {   // Four quarters fading
                            int mult = (15 - (15 * progressPercentage / 100));
                            int sx = cx;
                            int sy = cy;
                            // Each of the four rectangles is centred on a quarter point of the
                            // screen. With cx 240 and mult 15 each is 121 wide, so together they
                            // cover the screen at the start.
                            int displX = mult * sx / 15 / 2 + 1;
                            int displY = mult * sy / 15 / 2 + 1;
                            int off1 = sx / 4;
                            int off2 = sy / 4;
                            gfx.fillRect(halfX - displX / 2 - off1, halfY - displY / 2 - off2, displX, displY);
                            gfx.fillRect(halfX - displX / 2 - off1, halfY - displY / 2 + off2, displX, displY);
                            gfx.fillRect(halfX - displX / 2 + off1, halfY - displY / 2 - off2, displX, displY);
                            gfx.fillRect(halfX - displX / 2 + off1, halfY - displY / 2 + off2, displX, displY);
                            break;
                        }
                    case 2:
                        {   // Rectangle fading
                            int mult = (15 - (15 * progressPercentage / 100));
                            int sx = cx;
                            int sy = cy;
                            // The centred rectangle is full screen at mult 15 and shrinks to zero
                            // size as mult reaches 0.
                            int displX = mult * sx / 15;
                            int displY = mult * sy / 15;
                            gfx.fillRect(halfX - displX / 2, halfY - displY / 2, displX, displY);
                            break;
                        }
                    case 3:
                        {   // Horizontal fading
                            int mult = (15 - (15 * progressPercentage / 100));
                            int displY = mult * cy / 15;
                            gfx.fillRect(0, halfY - displY / 2, cx, displY);
                            break;
                        }
                    case 4:
                        {   // Vertical fading
                            int mult = (15 - (15 * progressPercentage / 100));
                            int displX = mult * cx / 15;
                            gfx.fillRect(halfX - displX / 2, 0, displX, cy);
                            break;
                        }
                    // Reached when fadeType is outside 0..4; the frame is left undrawn and false
                    // is returned.
                    default:
                        {
                            DebugLog.log(0, "Unknown fading type!");
                            ret = false;
                            break;
                        }
                }
            }
        }
        return ret;
    }

};

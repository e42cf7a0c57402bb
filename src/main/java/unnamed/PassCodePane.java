/*
 * Collects a fixed number of digits from key presses, then checks them with
 * PaneManager.verifyChecksum and shows the result. state goes from 0 (entering) to 1 once the last
 * digit is in, then to 2 when the next update starts the verification timer, and finally to 4 on a
 * match or 3 otherwise. In state 3 any key returns to MenuPane, and in state 4 any key calls
 * PaneManager.exit. paint only draws the digits, the cursor and the message for the current state.
 */
package unnamed;

public final class PassCodePane extends Pane
{

    private String[]        digits = null;
    private int             passCode = -1;  // code entered by the user
    private int             digitIndex = 0;
    private int             verifyStartTime = 0;
    private boolean         cursorOn = false;

    private int             digitCount = 1;
    private int             state = 0;

    public PassCodePane(int digitCount)
    {
        this.digitCount = digitCount;

        // Init structures for values again
        digits = new String[digitCount];
        for (int i=0; i < digitCount; i++)
        {
            digits[i] = "";
        }
        passCode = -1;
        digitIndex = 0;
        verifyStartTime = 0;
        state = 0;
    }

    public final void update(int timeMs)
    {
        // The cursor blinks with a 300 ms half period: it is on while timeMs/300 is odd, for
        // example from 300 to 599 ms.
        cursorOn = ((timeMs / 300) & 0x1) == 1;
        if (state == 1)
        {
            state = 2;
            verifyStartTime = timeMs;
        }
        if (state == 2)
        {
            boolean ok = PaneManager.getInstance().verifyChecksum(passCode);

            // A match is shown after 1000 ms and a mismatch only after 5000 ms; the checksum is
            // recomputed on every tick of this wait.
            int vt = 1000;
            if (!ok)
                vt = 5000;

            if (timeMs > verifyStartTime + vt)
            {
                if (ok)
                    state = 4;
                else
                    state = 3;
            }
        }

    }

    public final void paint(KumGraphics gfx, int x, int y, int cx, int cy)
    {
        gfx.setColorRgb(100, 100, 100);

        int m = gfx.font.getHeight();
        int sx = m;
        String prompt = "Enter pass code:";
        if (gfx.font.getStringWidth(prompt) >= cx)
            prompt = "Pass code:";
        gfx.drawString(prompt, x+cx/2, y+m/2, 17);

        for (int i=0; i < digitCount; i++)
        {
            // Slots are sx apart and centred in the pane. With 4 digits and a 10-pixel font the
            // offsets are -15, -5, 5 and 15.
            final int offset = (sx * (i-digitCount/2)) + sx/2;
            final int px = x + cx/2 + offset;
            final int py = y + cy/2;

            gfx.setColorRgb(128, 128, 128);
            gfx.drawString("_", px, py+2, 33);
            gfx.setColorRgb(255, 255, 255);
            gfx.drawString(digits[i], px, py, 33);

        }
        // Draw editing cursor if current index is in range
        if (digitIndex < digitCount)
        {
            if (cursorOn)
            {
                final int offset = (sx * (digitIndex-digitCount/2)) + sx/2;
                final int px = x + cx/2 + offset;
                final int py = y + cy/2;

                gfx.setColorRgb(255, 255, 255);
                // The cursor is a bar a third of a slot wide, drawn just above the slot being
                // edited.
                gfx.fillRect(px - sx/6, py - m, sx/3, m - 2);
            }
        }

        // Draw state information string
        if (state == 2)
        {
            if (cursorOn)
            {
                gfx.setColorRgb(255, 255, 50);
                gfx.drawString("Verifying...", x+cx/2, y+cy*3/4, 17);
            }
        }
        if (state == 4)
        {
            String prompt2 = "Pass code OK!";
            // The short result text is chosen only when prompt, which may already have been
            // shortened above, still does not fit in cx.
            if (gfx.font.getStringWidth(prompt) >= cx)
                prompt2 = "Code OK!";
            gfx.setColorRgb(50, 255, 50);
            gfx.drawString(prompt2, x+cx/2, y+cy-m*5/2, 17);
            gfx.setColorRgb(128, 128, 128);
            gfx.drawString("Press any key", x+cx/2, y+cy-m*3/2, 17);
        }
        if (state == 3)
        {
            String prompt2 = "Invalid pass code!";
            if (gfx.font.getStringWidth(prompt) >= cx)
                prompt2 = "Bad pass code!";
            gfx.setColorRgb(255, 50, 50);
            gfx.drawString(prompt2, x+cx/2, y+cy-m*5/2, 17);
            gfx.setColorRgb(128, 128, 128);
            gfx.drawString("Press any key", x+cx/2, y+cy-m*3/2, 17);
        }


    }

    public final void keyPressed(int keyCode, int action)
    {
        if (state == 1)
        {
            // Key was pressed immediately after the code was entered,
            // before verification started
            // Ignore this code
            return;
        }
        if (state == 2)
        {
            // Ignore any key while the entered code is being verified
            return;
        }
        if (state == 3)
        {
            PaneManager.getInstance().changePane(new MenuPane());
            return;
        }
        if (state == 4)
        {
            // After exit the method falls through, but none of the state 0 branches below can
            // match while state is 4.
            PaneManager.getInstance().exit();
        }


        // The key code is treated as a character, so only the codes of digit characters are
        // accepted. digitIndex stays below digitCount here, because filling the last slot moves
        // state to 1.
        if (state == 0 && Character.isDigit((char)keyCode))
        {
            Character c = new Character((char)keyCode);
            digits[digitIndex] = c.toString();
            digitIndex++;
            if (digitIndex == digitCount)
            {   // All digits were took from user
                // Switch to verification phase
                String fullDigitSequence = "";
                for (int i=0; i < digitCount; i++)
                {
                    fullDigitSequence = fullDigitSequence + digits[i];
                }

                passCode = -1;
                try
                {
                    // Leading zeros are dropped, so 07 becomes 7. A sequence that does not parse
                    // as an int leaves passCode at -1.
                    passCode = Integer.parseInt(fullDigitSequence);
                }
                catch(NumberFormatException ex)
                {
                    DebugLog.log(0, "CodeEditBoxPane.redirectedOnKeyPressed: cannot parse activation key!");
                }

                state = 1;
            }

            return;
        }
        if (state == 0 && (keyCode == '*' || keyCode == '#') )
        {   // Clear last edited/non-empty activation code digit
            if (digitIndex == 0)
            {   // User has not started to edit activation code yet. Exit pane on this key.
                PaneManager.getInstance().changePane(new MenuPane());
            }
            else
            {   // Erase last digit displayed
                // Decrementing first makes digitIndex point at the last filled slot, which is
                // blanked and becomes the editing position again.
                digitIndex--;
                digits[digitIndex] = "";
            }
            return;
        }
    }

}

package unnamed;

/** Holds lines of text wrapped to a fixed maximum width. Characters are appended one at a time; when the buffer is
  * full, the oldest line is reused. All filled lines can be rendered, vertically centered in the display area.
 */
public final class ScrollingText {

    /** The font which the text will be rendered in. */
    private FontWrapper font;
    /** Left X of the rendered text. */
    private int x;
    /** Top Y of the first rendered line. */
    private int y;
    /** Color to render the text with. */
    private int color;
    /** Number of lines to render. */
    private int lineCount;
    /** Distance between two successive lines of text. */
    private int lineHeight;
    /** Horizontal text width limit. */
    private int maxWidth;
    /** Lines of rendered text. */
    private StringBuffer[] lines;
    /** Number of filled lines before the current one. */
    private int filledLines;
    /** Width of the text on the current line. */
    private int currentLineWidth;
    /** Index of the current last line. */
    private int currentLine;


    /**
     * Create a scrolling text window.
     *
     * @param font   the font to render text in.
     * @param x      the left X of the displayed text.
     * @param top    the top coordinate of the display area.
     * @param width  horizontal width limit of the display area.
     * @param height vertical height of the display area.
     * @param color  color to render text in.
     */
    public ScrollingText(FontWrapper font, int x, int top, int width, int height, int color) {

        this.font = font;
        this.color = color;
        lineHeight = font.getHeight();
        // Height 100 with line height 14 gives 7 lines, and y moves down by (100-98)/2 = 1 to
        // centre them. There is at least one line even when the area is shorter.
        lineCount = height / lineHeight;
        if (lineCount <= 0)
            lineCount = 1;
        this.x = x;
        y = top + (height - lineCount * lineHeight) / 2;
        maxWidth = width;
        lines = new StringBuffer[lineCount];
        for (int i = 0; i < lines.length; ++i) {
            lines[i] = new StringBuffer();
        }
        filledLines = 0;
        currentLine = 0;
        currentLineWidth = 0;
    }


    /**
     * Append a word in the text.
     *
     * @return false if word is too long to display.
     */
    private boolean appendWord(String word) {

        int wordWidth = 0;

        wordWidth = font.getStringWidth(word);
        // A word wider than the whole width is refused and nothing is appended.
        if (wordWidth > maxWidth)
            return false;

        if (wordWidth > maxWidth - currentLineWidth) {
            /* New line. */
            currentLineWidth = 0;
            ++currentLine;
            if (currentLine >= lineCount)
                currentLine = 0;
            // delete clamps the end to the buffer length, so this empties any line shorter than
            // 9999 characters.
            lines[currentLine].delete(0, 9999);
            // filledLines stops at lineCount-1. After that the oldest line is overwritten and all
            // lines stay visible.
            if (filledLines < lineCount - 1)
                ++filledLines;
        }

        lines[currentLine].append(word);
        currentLineWidth += wordWidth;

        return true;
    }


    /**
     * Append the first character of the given text. A leading space is measured together with the rest of the text
     * and is dropped if it starts a new line.
     *
     * @return always true.
     */
    public boolean addText(String word) {

        boolean spaceRemaining = false;
        boolean spaceBeginning = false;
        String word1 = word;
        int wordWidth = 0;

        // An empty string throws here, so callers must pass at least one character.
        spaceBeginning = word.charAt(0) == ' ';
        word = word.substring(0, 1);
        if (spaceBeginning)
            wordWidth = font.getStringWidth(word1);
        else
            wordWidth = font.getStringWidth(word);

        // After a space, the whole remaining text must fit with a 2 px margin, otherwise the line
        // breaks before the word. An exact fit also breaks.
        if (      (spaceBeginning && wordWidth >= maxWidth - currentLineWidth - 2)
                    || (!spaceBeginning && wordWidth >= maxWidth - currentLineWidth)
                    ) {
            /* Transform a space at the end to a new line. */
            spaceRemaining = true;
            currentLineWidth = 0;
            ++currentLine;
            if (currentLine >= lineCount)
                currentLine = 0;
            lines[currentLine].delete(0, 9999);
            if (filledLines < lineCount - 1)
                ++filledLines;
        }

        // A space that caused the break is dropped, so no line starts with it.
        if (!spaceRemaining || !spaceBeginning) {
            /* Append something. */
            appendWord(word);
        }

        return true;
    }


    public void newLine() {
        currentLineWidth = 0;
        ++currentLine;
        if (currentLine >= lineCount)
            currentLine = 0;
        lines[currentLine].delete(0, 9999);
        if (filledLines < lineCount - 1)
            ++filledLines;
    }


    public void draw(KumGraphics g) {

        int visibleIndex = 0;
        int fromCurrent = 0;

        /* Render. */
        for (fromCurrent = filledLines; fromCurrent >= 0; --fromCurrent) {
            /* Display visible lines. */
            visibleIndex = fromCurrent - filledLines + currentLine;
            if (visibleIndex < 0)
                visibleIndex += lineCount;
            if (visibleIndex >= lineCount)
                visibleIndex -= lineCount;
            g.setColor(color);
            g.setFont(font);
            /* Top-left anchor. */
            g.drawString(lines[visibleIndex].toString(), x, y + fromCurrent * lineHeight, 20);
        }
    }
}

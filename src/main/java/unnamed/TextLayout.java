package unnamed;

import java.util.Vector;

/**
 * Represents formatted text wrapped at word boundaries.
 * First call layout() to generate a TextLayout instance. 
 * Then query the public variables to find out about the text's 
 * dimensions in pixels and lines.
 * 
 * @see #layout(int, int, FontWrapper, String)
 */
public final class TextLayout
{
    /**
     * The font used for wrapping words.
     */
    public FontWrapper font;
    
    /**
     * Vector of one String object per line.
     */
    public Vector lines;
    
    /**
     * The maximum number of lines allowed.
     */
    public int maxLines;
    
    /**
     * The width in pixels.
     */
    public int width;
    
    /**
     * The height of the block in pixels.
     */
    public int height;
    
    /**
     * The height of the block as a percentage of the maximum block 
     * height. The value of this field can be greater than 100, which
     * means that the block is over-sized.
     */
    public int heightPercent;


    /**
     * Constructs a new TextLayout instance. Private, use layout() to 
     * generate.
     */
    private TextLayout()
    {
    }
    
    /**
     * Attempts to word - wrap a String so that it will fit in the 
     * specified area.
     * @param availableWidth the width of the display area in pixels.
     * @param availableHeight the height of the display area in pixels.
     * @param font the font to use.
     * @param text a String object to be word-wrapped.
     * @return a newly-instantiated TextLayout object, or null if the 
     * given parameters were invalid.
     */
    public static TextLayout layout(
                  int availableWidth, int availableHeight,
                  FontWrapper font, String text)
    {
        if (availableWidth <= 0 || availableHeight <= 0)
            return null;
        
        // Calculate the max lines allowed
        int lineHeight = font.getHeight();
        // For example, 78 px of height with 20 px lines allows 3 lines.
        int maxLines = availableHeight / lineHeight;
        
        // Some useful variables
        int i = 0, j = 0;
        int textLen = text.length();
        char c = 0, nc = 0;
        
        // Validity tests
        if (maxLines <= 0)
            return null;
        
        if (textLen <= 0)
            return null;
        
        int strpos = 0;        // string token position
        int strlen = 0;        // string token length
        
        // A vector of offsets into text of where each token begins
        Vector wordBreakList = new Vector();

        // Iterate through the entire item text, finding token positions
        while (j < textLen)
        {
            // A token is either a run of characters up to the next space or newline, or a single
            // space or newline. "ab cd" gives "ab", " ", "cd".
            strpos = j;        // start a new token
            strlen = 0;

            // Parse the next token
            do
            {
                // Read current
                c = text.charAt(j++); ++strlen;
                if (c == ' ' || c == '\n') break;
                
                // Read next
                if (j < textLen)
                    nc = text.charAt(j);
                else
                    nc = ' ';
                
            // Chomp through until we reach the end of the whole string or the end of the current token
            } while (!(nc == ' ' || nc == '\n'));

            int substrWidth = 0;
            int substrSiz = 0;
            
            // If the token fits in the available width, add it as one piece
            if ((substrWidth = font.getSubstringWidth(text, strpos, strlen)) < availableWidth)
                substrSiz = strlen;
            
            // Otherwise break it at every character
            else
                substrSiz = 1;

            // Populate register
            for (int k = 0; k < strlen; k += substrSiz)
            {
                // Only start offsets are stored. Each token ends where the next one starts, or at
                // the end of the text.
                wordBreakList.addElement(new Integer(strpos + k));
            }
        }

        // Store the number of items
        int numWordTokens = wordBreakList.size();
        
        // Insert all the lines
        Vector lines = new Vector();
        int lineWidth = 0;
        int wordWidth = 0;
        StringBuffer lineBuf = new StringBuffer();
        boolean skip = false;
        String word = null;
        
        for (i = 0; i < numWordTokens; ++i)
        {
            // Fetch the next substring waypoints from the vector
            wordWidth = 0;
            strpos = ((Integer)wordBreakList.elementAt(i)).intValue();
            if (i < (numWordTokens - 1))
                strlen = ((Integer)wordBreakList.elementAt(i + 1)).intValue() - 1;
            else        // last waypoint, used up to end of string
                strlen = textLen - 1;
            
            // Extract the substring
            word = text.substring(strpos, strlen + 1);
            skip = false;

            // A newline token forces a line break and adds no text
            if (word.compareTo("\n") == 0)
            {
                // A large width forces the line break below whenever the area is narrower than
                // this. The newline itself adds no text.
                wordWidth = 16383;
                skip = true;
                word = "";
            }
            else
            {
                wordWidth = font.getStringWidth(word);
            }
            
            // If the new word won't fit on the end of the current line, break to the next one.
            if ((lineWidth + wordWidth) >= availableWidth)
            {
                skip = true;
                
                // Add the completed current line to the lines vector and create a new one
                lines.addElement(lineBuf.toString().trim());
                lineWidth = 0;
                lineBuf = new StringBuffer();
            }
            
            // Remove surrounding spaces at a line start and correct the word width
            if (skip == true)
            {
                // At a line start, the space that caused the wrap is trimmed to "" and adds no
                // width.
                word = word.trim();
                wordWidth = font.getStringWidth(word);
            }

            // Add the text to the buffer
            lineBuf.append(word);            
            lineWidth += wordWidth;            
        }
        
        // Terminate any remaining words on the last line
        if (lineBuf.length() > 0)
            lines.addElement(lineBuf.toString().trim());
        
        // Calculate final results
        TextLayout layout = new TextLayout();
        layout.font = font;
        layout.lines = lines;
        layout.maxLines = maxLines;
        layout.width = availableWidth;
        layout.height = availableHeight;
        // For example, 4 lines with maxLines 3 gives 133. Callers treat values over 100 as
        // overflow. width and height hold the available area, not the size actually used.
        layout.heightPercent = (lines.size() * 100) / maxLines;
        
        return layout;
    }

}

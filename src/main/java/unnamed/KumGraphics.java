/*
 * Wraps a MIDP Graphics as a fixed viewport of width by height at a given offset. The constructor
 * moves the origin to that offset, clips to the viewport and takes the current font. Colour
 * setters raise the blue channel to at least 16. Text drawing accepts only TOP or BOTTOM vertical
 * anchors. drawTextBlock lays out the lines of a TextLayout inside its box, temporarily switching
 * to the layout's font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class KumGraphics
{
	public javax.microedition.lcdui.Graphics graphics = null;
	public FontWrapper font = null;
	
	public int width = 0;
	public int height = 0;
	
	public KumGraphics(javax.microedition.lcdui.Graphics graphics, int width, int height, int xOffset, int yOffset)
	{
		this.graphics = graphics;
		
		this.width = width;
		this.height = height;
		
		// MIDP translate is relative to the current translation, so subtracting the current values
		// places the origin exactly at (xOffset, yOffset).
		this.graphics.translate(xOffset - this.graphics.getTranslateX(), yOffset - this.graphics.getTranslateY());
		
		this.graphics.setClip(0, 0, width, height);

		this.font = new FontWrapper(this.graphics.getFont());
	}
	
	public final void setClipRect(int x, int y, int w, int h)
	{
		this.graphics.setClip(x, y, w, h);
	}
	
	public final void resetClip()
	{
		this.graphics.setClip(0, 0, this.width, this.height);
	}
	
	public final void setColorRgb(int r, int g, int b)
	{
		// For example, black (0,0,0) is drawn as (0,0,16).
		if(b < 16) b = 16;
		
		graphics.setColor(r, g, b);
	}
	
	public final void setColor(int argb)
	{
		int blue = argb & 0xFF;

		// Forces the low byte to 0x10: for 0x000000, OR with 0xFF gives 0xFF, then masking with
		// ~0xEF leaves 0x10. This is the same floor of 16 as in setColorRgb.
		if(blue < 16)
		{
			argb |= 0xFF;
			argb &= ~0xEF;
		}
		
		graphics.setColor(argb);
	}
	
	public final void setFont(FontWrapper fontWrapper)
	{
		this.font = fontWrapper;
		graphics.setFont(fontWrapper.font);
	}
	
	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		this.graphics.drawLine(x1, y1, x2, y2);
	}

	public final void fillRect(int left, int top, int width, int height)
	{
		this.graphics.fillRect(left, top, width, height);
	}
	
	public final void drawRect(int left, int top, int width, int height)
	{
		this.graphics.drawRect(left, top, width, height);
	}
	
	public final void drawRoundRect(int left, int top, int width, int height, int arcWidth, int arcHeight)
	{
		this.graphics.drawRoundRect(left, top, width, height, arcWidth, arcHeight);
	}
	
	public final void drawString(String data, int x, int y, int anchor)
	{
		// Draws the whole string; a null string throws when its length is read.
		drawSubstring(data, 0, data.length(), x, y, anchor);
	}
	
	private void drawSubstring(String data, int offset, int len, int x, int y, int anchor)
	{
		// 0x10 is TOP and 0x20 is BOTTOM. An anchor with neither bit set is logged and nothing is
		// drawn.
		if((anchor & 0x10) != 0)
			this.font.getHeight();
		else if((anchor & 0x20) == 0)
		{
			DebugLog.log(0, "KumGraphics: drawSubstring() failed, V anchor supports only TOP or BOTTOM.");
			return;
		}
		
		// Long strings are drawn from a char array
		if(data.length() < 200)
			this.graphics.drawSubstring(data, offset, len, x, y, anchor);
		else
		{
			char dataBuffer2[] = data.toCharArray();
			this.graphics.drawChars(dataBuffer2, offset, len, x, y, anchor);
		}
	}
	
	/**
	 * Does nothing for a null layout. At most maxLines lines are drawn, each one font height below
	 * the last.
	 */
	public final void drawTextBlock(int startX, int startY, TextLayout textLayout, int anchor)
	{
		if(textLayout == null)
			return;
		
		FontWrapper prevFont = this.font;
		
		setFont(textLayout.font);
		
		int i, lineCount = Math.min(textLayout.maxLines, textLayout.lines.size());

		int compWidth = textLayout.width, compHeight = textLayout.height;
		int fontHeight = textLayout.font.getHeight();
		// Vertical placement, for a box height of 60 and three lines of height 12: TOP starts at
		// startY, BOTTOM at startY + 24 and the default centred case at startY + 12.
		int adjustX, y;
		
		// Vertical
		if((anchor & 0x10) != 0)
			y = startY;
		else if((anchor & 0x20) != 0)
			y = startY + compHeight - fontHeight * lineCount;
		else
			y = startY + (compHeight - fontHeight * lineCount) / 2;
		
		// Horizontal
		if((anchor & 4) != 0)
		{
			adjustX = 0;
			// Every horizontal branch rewrites the anchor to use TOP, since drawSubstring rejects
			// anchors with neither TOP nor BOTTOM. The y offsets computed above already handle the
			// vertical alignment.
			anchor = Graphics.LEFT | Graphics.TOP;
		}
		else if((anchor & 8) != 0)
		{
			adjustX = compWidth;
			anchor = Graphics.RIGHT | Graphics.TOP;
		}
		else
		{
			adjustX = compWidth / 2;
			anchor = Graphics.HCENTER | Graphics.TOP;
		}
		
		for(i = 0; i < lineCount; i++)
		{
			drawString((String)textLayout.lines.elementAt(i), startX + adjustX, y + i * fontHeight, anchor);
		}
		
		// setFont also updates the underlying Graphics font, so the caller's font is fully
		// restored.
		setFont(prevFont);
	}
}

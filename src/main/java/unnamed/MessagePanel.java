package unnamed;

import zallaria.mobeng.frame.FrameMIDlet;

public final class MessagePanel
{
	// Public class state
	
	public boolean paused = false;

	// Private class state
	
	private int tickCount;
	
	private String text = null;
	private int textOffset = 0;
	
	private ScrollingText textBox;
	private FrameMIDlet midlet;
	
	public MessagePanel(FrameMIDlet midlet)
	{
		text = null;
		textOffset = 0;
		
		tickCount = 0;
		
		this.midlet = midlet;
		
		paused = false;
		textBox = null;
	}
	
	public final void layout(KumGraphics graphics, int x, int y, int width, int height)
	{
		// Border corner arcs are one thirteenth of the screen size, for example 18 on a
		// 240-pixel-wide screen. A black outline inset by one pixel sits inside a grey one.
		int borderArcX = (graphics.width / 13), borderArcY = (graphics.height / 13);

		graphics.setColor(0);
		graphics.drawRoundRect(x + 1, y + 1, width - 2, height - 2, borderArcX, borderArcY);			
		graphics.setColor(0x7F7F7F);
		graphics.drawRoundRect(x, y, width, height, borderArcX, borderArcY);
		
		FontWrapper fontWrapper = FontWrapper.create(0, 0, 8);
		// The text area is inset 3 pixels on the left and 1 on top, with white text.
		this.textBox = new ScrollingText(fontWrapper, x + 3, y + 1, width - 4, height - 2, 0xFFFFFF);
	}
	
	public final void render(KumGraphics graphics)
	{
		// Draw dialog contents
		if(textBox != null)
		{
			textBox.draw(graphics);
		}
		else
			DebugLog.log(0, "renderVariableData: null object");
	}
	
	public final void setText(String newText)
	{
		text = newText;
				
		textOffset = 0;
	}
	
	public final void resume()
	{
		this.paused = false;
	}
	
	public final void tick()
	{
		if(textBox == null)
		{
			DebugLog.log(0, "timeTick: null object");
			return;
		}
		
		if(paused)
			return;
		
		tickCount++;
		
		String word;
		
		final int wordsPerStep = 2;
		
		int i;
		
		// A finished or unset text leaves the box unchanged, although the tick is still counted.
		if(text == null)
			return;
		
		for(i = 0; i < wordsPerStep; i++)
		{
			// Get new text
			word = getSingleWord(true);
			
			// A /P escape pauses output until resume is called.
			if(paused)
				return;
			
			if(word == null)
			{
				text = null;
				// Setting i past the limit ends the loop. With text now null, later ticks stop at
				// the null check.
				i = 100000;
			}
			else
			{
				// Add text to scrolling buffer
				if(word.length() > 0)
					textBox.addText(word);
			}
		}
	}
	
	/**
	 * Returns null at the end of the text and "" after a command sequence. Otherwise it returns
	 * the piece up to the nearest of the next space, the next '/' or the end of the text.
	 */
	private String getSingleWord(boolean advance)
	{
		int nextIndex = 99999, index;

		if(textOffset == text.length())
			return null;
		
		// Escape sequences are three characters long
		if(text.charAt(textOffset) == '/')
		{
			if(textBox == null)
			{
				DebugLog.log(0, "getSingleWord: null object");
				return null;
			}
			
			switch(text.charAt(textOffset + 1))
			{
				case 'P':
					paused = true;
					break;
				case 'D':
					break;
				case 'L':
					break;
				case 'I':
					break;
				case 'T':
					break;
				default:
					textBox.newLine();
					break;
			}
			
			// Skips the '/', the command letter and one more character.
			textOffset += 3;
			return "";
		}
		
		// Appropriate parts terminate at next space index
		if((index = text.indexOf(' ', textOffset + 1)) > 0)
		{
			if(index < nextIndex)
				nextIndex = index;
		}
		
		// or at string end
		if((index = text.length()) > 0)
		{
			// Uses <= so the text length replaces the 99999 sentinel even when it is the only
			// bound found. For example, with "go /Pnow" at offset 0, the space at 2 wins over the
			// '/' at 3 and the end at 8, giving "go".
			if(index <= nextIndex)
				nextIndex = index;
		}
		
		// or at escape sequence start
		if((index = text.indexOf('/', textOffset + 1)) > 0)
		{
			if(index < nextIndex)
				nextIndex = index;
		}
		
		String nextWord = text.substring(textOffset, nextIndex);
		
		if(advance)
			textOffset++;
		else
			textOffset = nextIndex;
		
		return nextWord;
	}
}

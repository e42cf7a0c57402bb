package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 *  represents menu in intro sequence.
 */
public final class MenuPane extends Pane {
	
	// The options that will be displayed:
	private static final String[] OPTIONS = {
		"Yes",
		"No",
		"Help",
		"Exit"
	};
	// Indexes of menu entries:
	private static final int YES_ENTRY = 0;
	/**
	 * These indexes must match the positions in OPTIONS, because keyPressed() dispatches on them.
	 */
	private static final int NO_ENTRY  = 1;
	private static final int HELP_ENTRY = 2;
	private static final int EXIT_ENTRY = 3;

	/**
	 * Index (in OPTIONS[]) of currently selected entry.
	 */
	private int selectedIndex = 0;
	/**
	 * Index (in OPTIONS[]) of the very first option to show.
	 * By default all options are shown.
	 */
	private int firstIndex = 0;
	/**
	 * The shown range is inclusive, so with 4 options it runs from 0 to 3.
	 */
	private int lastIndex = OPTIONS.length - 1;
	
	/**
	 * Upon instantiation, "No" is preselected if no pass code is stored,
	 * "Yes" otherwise.
	 */
	public MenuPane() {
		// setSelectedIndex() checks against firstIndex and lastIndex, so both are set before it is
		// called.
		this.selectedIndex = 0;
		this.firstIndex = 0;
		this.lastIndex = MenuPane.OPTIONS.length - 1;
		
		if (StorageState.getInstance().getGeneratedAppExecutionId() == -1) {
			// no pass code entered => highlight "No"
			this.setSelectedIndex(NO_ENTRY);
		} else {
			this.setSelectedIndex(YES_ENTRY);
		}
	}
	
	/**
	 * Attempts to set the selection to a particular position within the
	 * options. Argument must be a valid index in OPTIONS.
	 */
	private void setSelectedIndex(int index) {
		// An out-of-range index is logged and the selection stays as it was.
		if (index < this.firstIndex || index > this.lastIndex) {
			DebugLog.log(0, "MenuPane.setMenuSelectionPosition(): invalid menu position.");
		} else {
			this.selectedIndex = index;
		}
	}
	
	/**
	 * update menu (animation) state.
	 */
	public final void update(int millisSinceLastUpdate) {
		
	}
	
	/**
	 * method to draw menu pane contents.
	 *	@param graphics graphics context to draw into
	 *	@param x x pos of the draw area.
	 *	@param y y pos of the draw area.
	 *	@param width the width of the draw area.
	 *	@param height the height of the draw area.
	 */
	public final void paint(
		KumGraphics graphics,
		int x, int y, int width, int height
	) {
		int fontHeight = graphics.font.getHeight();
		final int window_margin = 0;
		int originX = x;
		int originY = y;
		int yUsed = window_margin;	// how much vertical space is used up
		int menuInset = 1;
		
		graphics.setColorRgb(255, 255, 255);
		graphics.drawString("Have you got", originX + width / 2, originY + menuInset, Graphics.TOP | Graphics.HCENTER);
		graphics.drawString("a pass code?", originX + width / 2, originY + menuInset + fontHeight, Graphics.TOP | Graphics.HCENTER);
		// The header takes two text lines plus the 1 px inset; for example, fontHeight 12 gives
		// yUsed 25.
		yUsed += 2 * fontHeight + menuInset;

		int menuTextY = 0;
		{
			int availSpace = (height - yUsed);	// vertical space available for layout,
													// having reserved topmost strip.
			int verticalMargin = (2 * fontHeight);
			// Reserves 4 font heights. With height 160 and fontHeight 12 this gives availSpace
			// 135, accountedSpace 48 and a spare of 87. If height is below yUsed plus this amount,
			// the spare is negative and the gaps shrink.
			int accountedSpace = fontHeight * 2 + verticalMargin;
			
			int spaceToSpare = availSpace - accountedSpace;
			int totalInterline = spaceToSpare;

			int entryCount = this.lastIndex - this.firstIndex + 1;
			// There is one more gap than entries, leaving space above the first entry and below
			// the last.
			int spaceCount = entryCount + 1;
			
			//	now lay out entries vertically, spreading the spare space
			//	evenly between them:
			for (int i = this.firstIndex; i <= this.lastIndex; ++i) {
				// Multiplying before dividing keeps the rounding from adding up across entries.
				// With the numbers above, the four entries land at y 42, 71, 101 and 130.
				int entryY = yUsed + i * fontHeight + (i + 1) * totalInterline / spaceCount;
				paintEntry(
					graphics,
					originX, width, originY + entryY, i
				);
			}
		}
	}
	// Helper method: paints single, standard entry in menu at specified position.
	// Omits entries outside the shown range.
	// Sets special color if selected. See method contents for details.
	private void paintEntry(KumGraphics graphics, int originX, int width, int drawY, int index) {
		// check for validity of arguments:
		if (index < this.firstIndex || index > this.lastIndex) {
			// Indexes outside the shown range are skipped silently.
			return;
		}

		// Draw it, from begin to end:
		{
			// set color according to picking:
			if (this.selectedIndex == index) {
				graphics.setColorRgb(200, 230, 255);
			} else {
				graphics.setColorRgb(30, 100, 128); 
			}
			int fontHeight = graphics.font.getHeight();
			int drawX = originX + width / 2;
			
			// draw entry title:
			graphics.drawString(MenuPane.OPTIONS[index], drawX, drawY, Graphics.TOP | Graphics.HCENTER); 
			
			// set special color again, draw "button border": the upper corners
			// of the border are put at a vertical level 'above' the actual text.
			
			if (this.selectedIndex == index) {
				// draw border box:
				int topY = drawY - (fontHeight / 5);
				// The frame reaches fontHeight/5 above and below the text, e.g. 2 px for
				// fontHeight 12, so bottomY is drawY + 14.
				int bottomY = drawY + fontHeight + (fontHeight / 5);
				
				graphics.setColorRgb(200, 230, 255);
				// The horizontal lines span from width/10 to width*9/10-1, e.g. x 12 to 107 for
				// width 120. The vertical strokes are half a font height at each corner, so the
				// sides stay open in the middle.
				graphics.fillRect(originX + width / 10, topY, width * 8 / 10, 1);
				graphics.fillRect(originX + width / 10, bottomY, width * 8 / 10, 1);
				graphics.fillRect(originX + width / 10, topY, 1, (fontHeight / 2));
				// The +1 makes the lower stroke reach the bottomY row itself.
				graphics.fillRect(originX + width / 10, bottomY - (fontHeight / 2), 1, (fontHeight / 2) + 1);
				graphics.fillRect(originX + width * 9 / 10 - 1, topY, 1, (fontHeight / 2));
				graphics.fillRect(originX + width * 9 / 10 - 1, bottomY - (fontHeight / 2), 1, (fontHeight / 2) + 1);
			}
		}
	}
	
	/**
	 * 	Check for user menu choices.
	 *	@param keyCode
	 *	@param gameAction game action of the key pressed
	 */
	public final void keyPressed(int keyCode, int gameAction) {
		// Keys other than FIRE, UP and DOWN leave the selection unchanged.
		switch (gameAction) {
			case Canvas.FIRE : {
				switch (this.selectedIndex) {
					case YES_ENTRY: {
						MenuPane.selectYes();
						break;
					}
					case NO_ENTRY: {
						MenuPane.selectHelp();
						break;
					}		
					case HELP_ENTRY: {
						MenuPane.selectNo();
						break;
					}
					case EXIT_ENTRY: {
						MenuPane.selectExit();
						break;
					}
					default: {
						DebugLog.log(0, "MenuPane.redirectedOnKeyPressed(): unknown menu entry.");
						break;
					}
				}
				break;
			}
			// Go upward in menu:
			case Canvas.UP : {
				// There is no wrap-around. Moving past either end is clamped after the switch.
				selectedIndex--;
				break;
			}
			// Go downward in menu:
			case Canvas.DOWN : {
				selectedIndex++;
				break;
			}
		}
		// limit selection to available options:
		if (selectedIndex < this.firstIndex) {
			selectedIndex = this.firstIndex;
		}
		if (selectedIndex > this.lastIndex) {
			selectedIndex = this.lastIndex;
		}
	}
	
	/**
	 * Support methods, for selection reaction.
	 */
	private static void selectYes() {
		// display pane to enter a pass code:
		PassCodePane pane = new PassCodePane(2);
		PaneManager.getInstance().changePane(pane);
	}
	private static void selectHelp() {
		MessageBoxPane pane = new MessageBoxPane(2, null);
		PaneManager.getInstance().changePane(pane);
	}
	private static void selectNo() {
		MessageBoxPane pane = new MessageBoxPane(1, null);
		PaneManager.getInstance().changePane(pane);
	}
	
	private static void selectExit() {
		// tell parent to exit the entire app:
		PaneManager.getInstance().exitMidlet();		
	}
}

package unnamed;

/**
 *  base class for user-interface panes.
 */
public class Pane {
	
	/**
	 * method to draw the pane contents.
	 *	@param g graphics graphics context to draw into
	 *	@param x x pos of the draw area.
	 *	@param y y pos of the draw area.
	 *	@param width the width of the draw area.
	 *	@param height the height of the draw area.
	 */
	public void paint(
		KumGraphics g,
		int x, int y, int width, int height
	) {
		// Defaults do nothing, so subclasses override only the callbacks they need.
		;
	}
	
	/**
	 * forward method for state update timer callback.
	 *	@param millis number of millis since last update call.
	 */
	public void update(int millis) {
		;
	}
	
	/**
	 * 	Check for user key input.
	 *	@param keyCode
	 *	@param gameAction
	 */
	public void keyPressed(int keyCode, int gameAction) {
		;
	}
}

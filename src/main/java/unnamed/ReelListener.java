package unnamed;

/**
 * A screen of the game. HVKiller enters one screen at a time, updates and paints it each tick,
 * passes it the key actions, and leaves it for the screen that nextScreen names.
 */
public interface ReelListener {

	/** 0 to stay; else 1 title, 2 level select, 3 help, 4 statistics or 5 the level. */
	public int nextScreen();

	public void update(int timeMs, int keyState);

	public void paint(KumGraphics g);

	public void keyPressed(int keyAction);

	public void keyReleased(int keyAction);

	public void enter();

	public void leave();
}

package unnamed;

/**
 * Receiver of reel events; only these signatures are fixed here.
 */
public interface ReelListener {

	public int onStart();

	public void onResult(int prizeId, int streak);

	public void onFrame(KumGraphics kg);

	public void onLevel(int level);

	public void onStop(int restored);

	public void onPause();

	public void onResume();
}

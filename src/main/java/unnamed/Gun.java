package unnamed;

/**
 * Singleton. triggerPressed and wasFiring are static and shared, and reset also clears them.
 */
public final class Gun {

	// Singleton
	private static Gun instance = null;
	public static Gun getInstance() {
		if (instance == null)
			instance = new Gun();

		return instance;
	}

	private Gun() {
	}

	public final void reset() {
		triggerPressed = false;
		this.animFrame = 0;
		this.lastPress = 0;
		this.sweeping = false;
		this.lowered = false;
		wasFiring = false;
		// Far in the past, so the first draw recomputes the aim at once.
		this.lastAimTime = -10000;
		this.currentAngle = 0.0f;
		this.targetAngle = 0.0f;
	}

	// Gun sprites
	static private SpriteFrame[] gunSprites = new SpriteFrame[2];
	private static boolean loaded = false;

	private static boolean triggerPressed = false;
	private static boolean wasFiring = false;
	private int animFrame = 0;
	private long lastPress = 0;
	public boolean sweeping = false;
	public boolean lowered = false;

	private static boolean loadSprite(String file, int id) {
		String resName = "/data/graph/" + file;
		gunSprites[id] = SpriteFrame.load(resName);
		return true;
	}

	public static boolean loadResources() {
		if (!loadSprite("gun1", 0))
			return false;
		if (!loadSprite("gun2", 1))
			return false;

		loaded = true;
		return true;
	}

	private static boolean hasFireFlag(int flags) {
		byte fireFlag = 0x01;
		// The fire flag is bit 8 (0x100) of the keys word.
		if ((flags & (fireFlag << 8)) != 0)
			return true;
		return false;
	}

	public final boolean update(long time, int keys) {
		if (!loaded) {
			// of course you cannot animate that which doesn't exist
			DebugLog.log(DebugLog.ERROR, "Error(GIB), Resources not initialised");
			return false;
		}

		if (LevelState.getInstance ().isEndingStarted ()) {
			PowerUps.getInstance ().clearMegaDamage ();
		}

		// If transitioning from not-firing to firing, set trigger
		triggerPressed = false;
		if (hasFireFlag(keys)) {
			if (!wasFiring) {
				triggerPressed = true;
			}
			wasFiring = true;
		} else
			wasFiring = false;

		// at most one shot every 500 ms
		if (time - lastPress > 500 && triggerPressed) {
			// only while the gun has armor left
			if (LevelState.getInstance().armor > 0 && !LevelState.getInstance().isEndingStarted ()) {
				// fire!
				triggerPressed = false;
				animFrame = 1;

				// shake the view for the muzzle flash
				float shakeStrength = 35.0f;
				ReelMotion.getInstance().shake(time, shakeStrength, 330);
				lastPress = time;

				if (!ActorManager.getInstance().isAnyActorDone(time)) {
					Sound.play(Sounds.getFire(), 100, 5);
				}

				ReelMotion.getInstance ().flushVelocity ();

				// Calculate distance to target
				float aimX = ReelMotion.getInstance().aimX;
				float aimY = ReelMotion.getInstance().aimY;
				float targetX = ReelMotion.getInstance().groundXAt(aimX, aimY);

				float targetZ = ReelMotion.getInstance ().groundZAt (aimY);

				float startZ = ReelMotion.getInstance ().groundZAt (1000);

				// Launch bullet aimed at the target's depth position
				BulletSystem.getInstance().fire(true, 0.0f, ReelMotion.getInstance().getGroundHeight(), startZ, targetX, targetZ, 100, time);

				// Each shot costs a point of score
				LevelState.getInstance().addScore(-1);
			}
		}

		// The flash sprite shows for 700 ms after a shot.
		if (time - lastPress > 700)
			animFrame = 0;
		return true;
	}

	// Smoothed aiming state for Gun rendering
	private int lastAimTime = -10000;
	private float currentAngle = 0.0f;
	private float targetAngle = 0.0f;

	// Piecewise linear mapping from the lead ratio to an aim angle in degrees
	private static float aimCurve(float actorSpeed) {
		final float BASE_OFFSET = 0.0f;
		float lookupAngle = Math.abs(actorSpeed);
		float pathAngle;

		if (lookupAngle < 1.0f)
			pathAngle = 47.0f * lookupAngle + BASE_OFFSET;
		else if (lookupAngle < 2.0f)
			pathAngle = 17.0f * lookupAngle + 30.0f;
		else
			pathAngle = 6.0f * lookupAngle + 52.0f;

		if (actorSpeed < 0.0f)
			pathAngle = -pathAngle;

		return pathAngle;
	}

	public final boolean draw(KumGraphics graphics, long curTime) {
		if (!loaded) {
			DebugLog.log(DebugLog.ERROR, "Error(GIB), Resources not initialised");
			return false;
		}

		// aimX 0 puts the gun at the right edge and 1000 at mid-screen.
		int baseX = (graphics.width * (2000 - (int)ReelMotion.getInstance().aimX) / 2000);
		int baseY = graphics.height - ReelMotion.getInstance ().getScrollY (graphics) * 1 / 3;
		// With lowered set, the gun sits at the bottom edge with no cone and no flash.
		if (lowered) baseY = graphics.height;

		// Aiming cone showing the direction the next shot will take
		if (!lowered) {
			// recompute the target angle at most every 200 ms
			if (curTime > lastAimTime + 200) {

				float startZ = ReelMotion.getInstance ().groundZAt (1000);
				float aimX = ReelMotion.getInstance().aimX;
				float aimY = ReelMotion.getInstance().aimY;
				float targetX = ReelMotion.getInstance().groundXAt(aimX, aimY);

				float targetZ = ReelMotion.getInstance ().groundZAt (aimY);

				float groundHeight = ReelMotion.getInstance ().getGroundHeight ();

				float ratio = BulletSystem.getInstance().computeLeadRatio(0.0f, groundHeight, startZ, targetX, targetZ, graphics);

				// rotate accordingly
				float pathAngle = -aimCurve(ratio);

				// update the latest angle and the last update time, so we can interpolate
				lastAimTime = (int)curTime;
				targetAngle = pathAngle;
			}

			// Smooth the current aim angle toward the target position
			final float AIM_SMOOTHING = 0.4f;
			// Each frame closes 40% of the remaining gap. After 5 frames about 92% of a jump is
			// covered.
			currentAngle += AIM_SMOOTHING * (targetAngle - currentAngle);

			float radAngle = currentAngle * 3.141f / 180f;

			// Origin at gun tip; extend a line toward the target at a fixed screen distance
			final float LINE_LENGTH = gunSprites[0].getWidth() * 0.9f;
			final float CONE_ANGLE = 0.1745f; // cone width in radians

			// Cone boundary endpoints
			int leftDx = (int)(LINE_LENGTH * (float)Math.sin(radAngle - CONE_ANGLE / 2f));
			int leftDy = (int)(LINE_LENGTH * (float)Math.cos(radAngle - CONE_ANGLE / 2f));
			int rightDx = (int)(LINE_LENGTH * (float)Math.sin(radAngle + CONE_ANGLE / 2f));
			int rightDy = (int)(LINE_LENGTH * (float)Math.cos(radAngle + CONE_ANGLE / 2f));
			int centerDx = (int)(LINE_LENGTH * (float)Math.sin(radAngle));
			int centerDy = (int)(LINE_LENGTH * (float)Math.cos(radAngle));

			// Red intensity: fixed at 40, or pulsing while sweeping
			int baseRed;
			if (!sweeping) {
				baseRed = 40;
			} else {
				// triangular wave with a period of one second
				int fraction = (int)curTime % 1000;
				if (fraction >= 500)
					fraction = 1000 - fraction;
				baseRed = fraction / 2;
			}

			// Color intensity between 50% and 100%
			final int rgMin = 50, rgMax = 100;
			final int NUM_SEGMENTS = 10;
			int segDx, segDy, segR, segG, segB;

			// Left half of the cone, brightening toward the center
			for (int seg = 0; seg <= NUM_SEGMENTS; seg++) {
				segDx = (leftDx * (NUM_SEGMENTS - seg) + centerDx * seg) / NUM_SEGMENTS;
				segDy = (leftDy * (NUM_SEGMENTS - seg) + centerDy * seg) / NUM_SEGMENTS;
				// Brightness runs from 50% at the edge to 100% at the center. The right loop
				// starts at 1 so the center line is drawn once.
				int gbFrac = rgMin + seg * (rgMax - rgMin) / NUM_SEGMENTS;
				segR = baseRed * gbFrac / 100;
				segG = 85 * gbFrac / 100;
				segB = 55 * gbFrac / 100;
				graphics.setColorRgb(segR, segG, segB);
				drawLine(graphics, baseX, baseY, segDx, segDy, centerDx, centerDy);
			}
			// Right half of the cone, darkening toward the right edge
			for (int seg = 1; seg <= NUM_SEGMENTS; seg++) {
				segDx = (centerDx * (NUM_SEGMENTS - seg) + rightDx * seg) / NUM_SEGMENTS;
				segDy = (centerDy * (NUM_SEGMENTS - seg) + rightDy * seg) / NUM_SEGMENTS;
				int gbFrac = rgMin + (NUM_SEGMENTS - seg) * (rgMax - rgMin) / NUM_SEGMENTS;
				segR = baseRed * gbFrac / 100;
				segG = 85 * gbFrac / 100;
				segB = 55 * gbFrac / 100;
				graphics.setColorRgb(segR, segG, segB);
				drawLine(graphics, baseX, baseY, segDx, segDy, centerDx, centerDy);
			}
		}
		// Always draw gun base (index 0)
		gunSprites[0].draw(graphics, baseX, baseY);
		// When firing, draw the animated gun flash on top
		if (animFrame == 1 && !lowered) {
			gunSprites[animFrame].draw(graphics, baseX, baseY);
		}
		return true;
	}

	// Helper: draw a segment from the cone point (dx,dy) shifted by the center (cx,cy),
	// offset by (baseX, baseY) with y pointing up
	private static void drawLine(KumGraphics graphics, int baseX, int baseY, int dx, int dy, int cx, int cy) {
		graphics.drawLine(baseX + (dx - cx), baseY - (dy - cy), baseX + dx, baseY - dy);
	}
}

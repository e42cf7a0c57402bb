/*
 * Moves the aim point each tick from directional input flags and turns world positions into screen
 * pixels. reset must run before update, which otherwise logs an error and returns false. update
 * integrates velocity into position with acceleration, damping, a speed cap and range clamps, and
 * it also sets the current shake offset. The static projection methods map world x, y and z to
 * view units and back. The toScreen methods subtract half the aim point, scale so that 1000 view
 * units span the graphics width or height, and add shake and scroll. flushVelocity hands the
 * velocity to KillStreakTracker and zeroes it.
 */
package unnamed;

/**
 * Singleton holding the aim point in view units, x 200..2000 and y 375..850, its velocities
 * driven by input flags, and a decaying screen-shake offset.
 */
public final class ReelMotion {

	private static ReelMotion instance = null;
	public float aimX = 0.0f;
	public float aimY = 0.0f;
	private float aimXVelocity = 0.0f;
	private float aimYVelocity = 0.0f;
	private boolean moveUp = false;
	private boolean moveDown = false;
	private boolean moveLeft = false;
	private boolean moveRight = false;
	private boolean initialised = false;
	/**
	 * A value of 0 means there is no previous tick, so update only records the time and does not
	 * move or shake.
	 */
	private long lastTime = 0L;
	private boolean mirrored = false;
	private long shakeStartTime = 0L;
	private long shakeEndTime = 0L;
	private float shakeStrength = 0.0f;
	private float shakeX = 0.0f;
	private float shakeY = 0.0f;

	public static ReelMotion getInstance() {
		if (instance == null) {
			instance = new ReelMotion();
		}
		return instance;
	}

	private ReelMotion() {
	}

	public final void flushVelocity() {
		KillStreakTracker.getInstance().setVelocity(this.aimXVelocity, this.aimYVelocity);
		this.aimXVelocity = 0.0f;
		this.aimYVelocity = 0.0f;
	}

	public final void reset(int nowMs) {
		// aimX starts at its lower bound; aimY starts at 612.5, the midpoint of 375..850.
		this.aimX = 200.0f;
		this.aimY = 612.5f;
		this.aimXVelocity = 0.0f;
		this.aimYVelocity = 0.0f;
		this.lastTime = nowMs;
		this.shakeStartTime = 0L;
		this.shakeEndTime = 0L;
		this.shakeStrength = 0.0f;
		this.shakeX = 0.0f;
		this.shakeY = 0.0f;
		this.moveUp = false;
		this.moveDown = false;
		this.moveLeft = false;
		this.moveRight = false;
		this.mirrored = false;
		this.initialised = true;
	}

	public final int getScrollY(KumGraphics g) {
		// Integer steps truncate: aimY 612.5 gives (850-612)/10 = 23, so -23*h/200, which is -23
		// when h is 200.
		int term = -((850 - (int)aimY) / 10) * g.height / 200;
		return term;
	}

	/**
	 * shakeX is truncated before scaling. For example, 12.7 with a width of 240 gives 12*240/1000
	 * = 2 pixels.
	 */
	public final int getShakeXOffset(KumGraphics g) {
		return ((int)shakeX * g.width / 1000);
	}

	public final int getShakeYOffset(KumGraphics g) {
		return ((int)shakeY * g.height / 1000);
	}

	/**
	 * Example: x 0 at z 0 projects to 1000. With aimX 200 that becomes 900, which is 216 pixels on
	 * a width of 240, before shake is added.
	 */
	public final int toScreenX(float x, float y, float z, KumGraphics g) {
		int viewX = (int)(projectX(x, y, z) - aimX / 2.0f);
		return viewX * g.width / 1000 + getShakeXOffset(g);
	}

	public final int toScreenY(float x, float y, float z, KumGraphics g) {
		// getScrollY is zero or negative, so subtracting it pushes everything down as aimY falls
		// below 850.
		return (int)projectY(x, y, z) * g.height / 1000 + getShakeYOffset(g) - getScrollY(g);
	}

	/**
	 * The scale 2000/(z+50) is 40 at z 0 and 20 at z 50. A z of -50 makes the divisor zero.
	 */
	public static float projectX(float x, float y, float z) {
		float viewX = x * 40.0f * 50.0f / (z + 50.0f);
		viewX += 1000.0f;
		return viewX;
	}

	/**
	 * Negating makes positive y go up on screen. At the ground height of -50 the result is
	 * 80000/(z+50), which is what groundZAt inverts.
	 */
	public static float projectY(float x, float y, float z) {
		float height = y * 32.0f * 50.0f / (z + 50.0f);
		return -height;
	}

	public static float groundZAt(float viewY) {
		if (viewY == 0.0f) {
			return 0.0f;
		}
		// This equals 80000/viewY - 50; for example viewY 400 gives 150. Zero is caught first and
		// returns 0 instead of dividing.
		return -80000.0f / -viewY - 50.0f;
	}

	/**
	 * Inverts projectX at the depth found by groundZAt. For example, viewX 1200 and viewY 400 give
	 * z 150, so x is 200*200/50/40 = 20, and projectX(20, y, 150) is 1200 again.
	 */
	public final float groundXAt(float viewX, float viewY) {
		float x = (viewX - 1000.0f) * (groundZAt(viewY) + 50.0f) / 50.0f;
		return x / 40.0f;
	}

	/**
	 * 163.33333 maps to 100, so 81.67 gives 50.
	 */
	public static int toPercentage(float value) {
		return (int)(100.0f * value / 163.33333f);
	}

	public static float getGroundHeight() {
		return -50.0f;
	}

	public final int getDistanceType(float z) {
		// viewY is 80000/(z+50); z = 50 gives 800, so the level is 100 - 100*425/475 = 10. After
		// the 0..99 clamp the result is always 0, 1 or 2.
		float viewY = projectY(0.0f, -50.0f, z);
		int level = (int)(100.0f - 100.0f * (viewY - 375.0f) / 475.0f);
		if (level < 0) {
			level = 0;
		}
		if (level > 99) {
			level = 99;
		}
		// Levels 0..33 give 0, 34..66 give 1 and 67..99 give 2. Nearer objects have a larger viewY
		// and a lower level; z 0 gives viewY 1600, which clamps to 0.
		return level * 3 / 100;
	}

	/**
	 * Bit 2 is up, 64 is down, 4 is left and 32 is right. The flags are rebuilt from scratch on
	 * every call, so a released key stops accelerating at once.
	 */
	private void applyFlags(int flags) {
		this.moveUp = false;
		this.moveDown = false;
		this.moveLeft = false;
		this.moveRight = false;
		if ((flags & 2) != 0) {
			this.moveUp = true;
		}
		if ((flags & 64) != 0) {
			this.moveDown = true;
		}
		if ((flags & 4) != 0) {
			this.moveLeft = true;
		}
		if ((flags & 32) != 0) {
			this.moveRight = true;
		}
		// Mirroring swaps only up and down; left and right keep their sense.
		if (this.mirrored) {
			boolean swap = this.moveUp;
			this.moveUp = this.moveDown;
			this.moveDown = swap;
		}
	}

	/**
	 * Example: a 50 ms tick adds 2700*50/1000 = 135 to the velocity, so holding one key reaches
	 * the 910 cap in 7 ticks. With no key, or with opposing keys, the velocity halves on each tick
	 * whatever the delta, and reaching a range bound zeroes the velocity on that axis.
	 */
	public final boolean update(long nowMs, int flags) {
		if (!this.initialised) {
			DebugLog.log(0, "Error(VP), Resources not initialised");
			return false;
		}
		this.applyFlags(flags);
		if (this.lastTime != 0L) {
			long delta = nowMs - this.lastTime;
			float acceleration = 2700.0f;
			if (this.moveUp && !this.moveDown) {
				this.aimYVelocity -= acceleration * (float)delta / 1000.0f;
			}
			if (this.moveDown && !this.moveUp) {
				this.aimYVelocity += acceleration * (float)delta / 1000.0f;
			}
			if (!this.moveUp && !this.moveDown) {
				this.aimYVelocity *= 0.5f;
			}
			if (this.moveUp && this.moveDown) {
				this.aimYVelocity *= 0.5f;
			}
			if (this.moveLeft && !this.moveRight) {
				this.aimXVelocity -= acceleration * (float)delta / 1000.0f;
			}
			if (this.moveRight && !this.moveLeft) {
				this.aimXVelocity += acceleration * (float)delta / 1000.0f;
			}
			if (!this.moveLeft && !this.moveRight) {
				this.aimXVelocity *= 0.5f;
			}
			if (this.moveLeft && this.moveRight) {
				this.aimXVelocity *= 0.5f;
			}
			float maxVel = 910.0f;
			if (this.aimYVelocity > maxVel) {
				this.aimYVelocity = maxVel;
			}
			if (this.aimYVelocity < -maxVel) {
				this.aimYVelocity = -maxVel;
			}
			if (this.aimXVelocity > maxVel) {
				this.aimXVelocity = maxVel;
			}
			if (this.aimXVelocity < -maxVel) {
				this.aimXVelocity = -maxVel;
			}
			this.aimX += this.aimXVelocity * (float)delta / 1000.0f;
			this.aimY += this.aimYVelocity * (float)delta / 1000.0f;
			if (this.aimX > 2000.0f) {
				this.aimX = 2000.0f;
				this.aimXVelocity = 0.0f;
			}
			if (this.aimX < 200.0f) {
				this.aimX = 200.0f;
				this.aimXVelocity = 0.0f;
			}
			if (this.aimY > 850.0f) {
				this.aimY = 850.0f;
				this.aimYVelocity = 0.0f;
			}
			if (this.aimY < 375.0f) {
				this.aimY = 375.0f;
				this.aimYVelocity = 0.0f;
			}
			// progress falls linearly from 1 at the start to 0 at the end, so the shake fades out.
			// The low two bits of nowMs choose the signs, and the Y magnitude is 1 minus the X
			// magnitude.
			if (nowMs < this.shakeEndTime) {
				float progress = 1.0f - (float)(nowMs - this.shakeStartTime) / (float)(this.shakeEndTime - this.shakeStartTime);
				float random = Rng.nextFloat();
				float randomY = 1.0f - random;
				if ((nowMs & 1L) == 1L) {
					random = -random;
				}
				if ((nowMs & 2L) == 2L) {
					randomY = -randomY;
				}
				this.shakeX = random * progress * this.shakeStrength;
				this.shakeY = randomY * progress * this.shakeStrength;
			} else {
				this.shakeStrength = 0.0f;
				this.shakeX = 0.0f;
				this.shakeY = 0.0f;
			}
		}
		this.lastTime = nowMs;
		return true;
	}

	public final void shake(long nowMs, float strength, long duration) {
		// Only a stronger shake replaces the running one. Strength returns to 0 once the window
		// ends, so any later shake starts a new one.
		if (strength > this.shakeStrength) {
			this.shakeStrength = strength;
			this.shakeStartTime = nowMs;
			this.shakeEndTime = nowMs + duration;
		}
	}
}

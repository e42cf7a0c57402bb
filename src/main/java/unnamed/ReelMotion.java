package unnamed;

/**
 * Singleton holding two clamped positions, altitude 200..2000 and depth 375..850, their velocities
 * driven by input flags, and a decaying screen-shake offset.
 */
public final class ReelMotion {

	private static ReelMotion instance = null;
	public float altitude = 0.0f;
	public float depth = 0.0f;
	private float altitudeVelocity = 0.0f;
	private float depthVelocity = 0.0f;
	private boolean decreaseDepth = false;
	private boolean increaseDepth = false;
	private boolean decreaseAltitude = false;
	private boolean increaseAltitude = false;
	private boolean initialised = false;
	private long lastTime = 0L;
	private boolean mirrored = false;
	private long effectStartTime = 0L;
	private long effectEndTime = 0L;
	private float effectStrength = 0.0f;
	private float effectX = 0.0f;
	private float effectY = 0.0f;

	public static ReelMotion getInstance() {
		if (instance == null) {
			instance = new ReelMotion();
		}
		return instance;
	}

	private ReelMotion() {
	}

	public final void flushVelocity() {
		// Hands the current velocities on, then zeroes them so the next update starts from rest.
		KillStreakTracker.getInstance().setVelocity(this.altitudeVelocity, this.depthVelocity);
		this.altitudeVelocity = 0.0f;
		this.depthVelocity = 0.0f;
	}

	public final void reset(int nowMs) {
		// Altitude starts at its lower bound; depth starts at 612.5, the midpoint of 375..850.
		this.altitude = 200.0f;
		this.depth = 612.5f;
		this.altitudeVelocity = 0.0f;
		this.depthVelocity = 0.0f;
		this.lastTime = nowMs;
		this.effectStartTime = 0L;
		this.effectEndTime = 0L;
		this.effectStrength = 0.0f;
		this.effectX = 0.0f;
		this.effectY = 0.0f;
		this.decreaseDepth = false;
		this.increaseDepth = false;
		this.decreaseAltitude = false;
		this.increaseAltitude = false;
		this.mirrored = false;
		this.initialised = true;
	}

	public final int getDepthTerm(KumGraphics g) {
		// Integer steps truncate: depth 612.5 gives (850-612)/10 = 23, so -23*h/200, which is -23
		// when h is 200.
		int term = -((850 - (int)depth) / 10) * g.height / 200;
		return term;
	}

	public final int getEffectXOffset(KumGraphics g) {
		return ((int)effectX * g.width / 1000);
	}

	public final int getEffectYOffset(KumGraphics g) {
		return ((int)effectY * g.height / 1000);
	}

	public final int computeLeft(float p1, float p2, float p3, KumGraphics g) {
		float force = computeLiftForce(p1, p2, p3);
		int lateral = (int)(force - altitude / 2.0f);
		return lateral * g.width / 1000 + getEffectXOffset(g);
	}

	public final int computeRight(float p1, float p2, float p3, KumGraphics g) {
		float centrifugal = computeDragForce(p1, p2, p3);
		return (int)centrifugal * g.height / 1000 + getEffectYOffset(g) - getDepthTerm(g);
	}

	public static float computeLiftForce(float velocity, float rpm, float offset) {
		float lift = velocity * 40.0f * 50.0f / (offset + 50.0f);
		lift += 1000.0f;
		return lift;
	}

	public static float computeDragForce(float dy, float drag, float offset) {
		float thrust = drag * 32.0f * 50.0f / (offset + 50.0f);
		return -thrust;
	}

	public static float computeRateFactor(float rateOfChange) {
		if (rateOfChange == 0.0f) {
			return 0.0f;
		}
		// This equals 80000/r - 50; for example r = 400 gives 150. Zero is caught first and
		// returns 0 instead of dividing.
		float factor = -80000.0f / -rateOfChange - 50.0f;
		return factor / 1.0f;
	}

	public final float computeSpeed(float angle, float depth) {
		float velocity = (angle - 1000.0f) * (computeRateFactor(depth) + 50.0f) / 50.0f;
		return velocity / 40.0f;
	}

	public static int toPercentage(float value) {
		return (int)(100.0f * value / 163.33333f);
	}

	public static float getBaseOffset() {
		return -50.0f;
	}

	public final int getIndicatorLevel(float rateOfChange) {
		// This is 80000/(r+50); r = 50 gives 800, so the level is 100 - 100*425/475 = 10. After
		// the 0..99 clamp the result is always 0, 1 or 2.
		float raw = computeDragForce(0.0f, -50.0f, rateOfChange);
		int level = (int)(100.0f - 100.0f * (raw - 375.0f) / 475.0f);
		if (level < 0) {
			level = 0;
		}
		if (level > 99) {
			level = 99;
		}
		return level * 3 / 100;
	}

	private void applyFlags(int flags) {
		this.decreaseDepth = false;
		this.increaseDepth = false;
		this.decreaseAltitude = false;
		this.increaseAltitude = false;
		if ((flags & 2) != 0) {
			this.decreaseDepth = true;
		}
		if ((flags & 64) != 0) {
			this.increaseDepth = true;
		}
		if ((flags & 4) != 0) {
			this.decreaseAltitude = true;
		}
		if ((flags & 32) != 0) {
			this.increaseAltitude = true;
		}
		// Mirroring swaps only the depth directions; altitude keeps its sense.
		if (this.mirrored) {
			boolean swap = this.decreaseDepth;
			this.decreaseDepth = this.increaseDepth;
			this.increaseDepth = swap;
		}
	}

	public final boolean update(long nowMs, int flags) {
		if (!this.initialised) {
			DebugLog.log(0, "Error(VP), Resources not initialised");
			return false;
		}
		this.applyFlags(flags);
		// A zero lastTime makes this call only record the time, without moving. reset(0) therefore
		// also skips the first step.
		if (this.lastTime != 0L) {
			long delta = nowMs - this.lastTime;
			float acceleration = 2700.0f;
			// Speed grows by 2700 per second; a 100 ms delta adds 270. Both directions held count
			// as none.
			if (this.decreaseDepth && !this.increaseDepth) {
				this.depthVelocity -= acceleration * (float)delta / 1000.0f;
			}
			if (this.increaseDepth && !this.decreaseDepth) {
				this.depthVelocity += acceleration * (float)delta / 1000.0f;
			}
			if (!this.decreaseDepth && !this.increaseDepth) {
				// Halving happens once per call whatever the delta, so how fast motion damps
				// depends on the call rate.
				this.depthVelocity *= 0.5f;
			}
			if (this.decreaseDepth && this.increaseDepth) {
				this.depthVelocity *= 0.5f;
			}
			if (this.decreaseAltitude && !this.increaseAltitude) {
				this.altitudeVelocity -= acceleration * (float)delta / 1000.0f;
			}
			if (this.increaseAltitude && !this.decreaseAltitude) {
				this.altitudeVelocity += acceleration * (float)delta / 1000.0f;
			}
			if (!this.decreaseAltitude && !this.increaseAltitude) {
				this.altitudeVelocity *= 0.5f;
			}
			if (this.decreaseAltitude && this.increaseAltitude) {
				this.altitudeVelocity *= 0.5f;
			}
			// Velocities are capped before integrating, so one long delta moves at most 910 per
			// second of delta.
			float maxVel = 910.0f;
			if (this.depthVelocity > maxVel) {
				this.depthVelocity = maxVel;
			}
			if (this.depthVelocity < -maxVel) {
				this.depthVelocity = -maxVel;
			}
			if (this.altitudeVelocity > maxVel) {
				this.altitudeVelocity = maxVel;
			}
			if (this.altitudeVelocity < -maxVel) {
				this.altitudeVelocity = -maxVel;
			}
			this.altitude += this.altitudeVelocity * (float)delta / 1000.0f;
			this.depth += this.depthVelocity * (float)delta / 1000.0f;
			// Reaching a bound also zeroes that velocity, so motion does not keep pushing against
			// the limit.
			if (this.altitude > 2000.0f) {
				this.altitude = 2000.0f;
				this.altitudeVelocity = 0.0f;
			}
			if (this.altitude < 200.0f) {
				this.altitude = 200.0f;
				this.altitudeVelocity = 0.0f;
			}
			if (this.depth > 850.0f) {
				this.depth = 850.0f;
				this.depthVelocity = 0.0f;
			}
			if (this.depth < 375.0f) {
				this.depth = 375.0f;
				this.depthVelocity = 0.0f;
			}
			if (nowMs < this.effectEndTime) {
				// Progress falls from 1 at the start of the window to 0 at its end, scaling the
				// shake down. The low bits of nowMs pick the signs.
				float progress = 1.0f - (float)(nowMs - this.effectStartTime) / (float)((float)(this.effectEndTime - this.effectStartTime));
				float random = Rng.nextFloat();
				float randomY = 1.0f - random;
				if ((nowMs & 1L) == 1L) {
					random = -random;
				}
				if ((nowMs & 2L) == 2L) {
					randomY = -randomY;
				}
				this.effectX = random * progress * this.effectStrength;
				this.effectY = randomY * progress * this.effectStrength;
			} else {
				this.effectStrength = 0.0f;
				this.effectX = 0.0f;
				this.effectY = 0.0f;
			}
		}
		this.lastTime = nowMs;
		return true;
	}

	public final void scheduleEffect(long nowMs, float strength, long duration) {
		// Only a stronger effect replaces the running one. Strength returns to 0 once the window
		// ends, so any later effect starts a new one.
		if (strength > this.effectStrength) {
			this.effectStrength = strength;
			this.effectStartTime = nowMs;
			this.effectEndTime = nowMs + duration;
		}
	}
}

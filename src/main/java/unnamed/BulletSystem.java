package unnamed;

/**
 * Singleton pool of 20 bullet states reused round-robin. fire overwrites the slot in turn even if
 * that bullet is still traveling.
 */
public final class BulletSystem {

	private static boolean loaded = false;
	private static BulletSystem instance = null;

	// BulletState array of length 20
	public BulletState[] bullets = new BulletState[20];

	// next bullet index
	public int nextIndex = 0;

	public static BulletSystem getInstance() {
		if (instance == null)
			instance = new BulletSystem();
		return instance;
	}

	// === Bullet constructor ===
	private BulletSystem() {
		for (int i = 0; i < 20; i++) {
			bullets[i] = new BulletState();
			bullets[i].state = 0;
		}
		nextIndex = 0;
	}

	// Bullet sprites array
	private static SpriteFrame[] bulletSprites = new SpriteFrame[6];

	// === loadResources() ===
	// Loads the 6 bullet images: /data/graph/bullet.0 through /data/graph/bullet.5
	public static boolean loadResources() {
		for (int i = 0; i < 6; i++) {
			String resName = "/data/graph/bullet." + i;
			bulletSprites[i] = SpriteFrame.load(resName);
		}
		loaded = true;
		return true;
	}

	// Computes the screen slope of the start of a shot's trajectory (used by Gun)
	public final float computeLeadRatio(float startX, float startHeight, float startZ,
	                                     float targetX, float targetZ, KumGraphics graphics)
	{
		// Calculate firing angle (same as fire())
		float dist = (float)Math.sqrt((targetZ - startZ) * (targetZ - startZ) + (targetX - startX) * (targetX - startX));
		float angle = distanceToAngle(dist);
		// Horizontal range for launch speed 100 and gravity 40, as v*v*sin(2a)/g. The same terms
		// are used in fire and update, and they must stay in step with them.
		float range = 100f * 100f * (float)Math.sin(2 * angle) / 40f;
		float stepx = 100 * (float)Math.cos(angle);
		float stepy = 100 * (float)Math.sin(angle);

		// shot location
		int startScreenX = ReelMotion.getInstance().toScreenX(startX, startHeight, startZ, graphics);
		int startScreenY = ReelMotion.getInstance().toScreenY(startX, startHeight, startZ, graphics);

		// Sample the trajectory 50 ms after launch
		float dt = 50 / 1000.0f;
		float pointx = stepx * dt;
		float pointz = stepy * dt;
		// Fraction of the range covered after 50 ms. The sample is interpolated toward the target
		// the same way update moves a bullet.
		float relZ = pointx / range;
		float sampleX = startX + (targetX - startX) * relZ;
		float sampleZ = startZ + (targetZ - startZ) * relZ;
		float sampleHeight = startHeight;
		sampleHeight += ((pointz - 2 * dt / 2.0f - 20) * (pointz - 2 * dt / 2.0f - 20) / -4.0f + 100.0f) * 0.6f;
		// compute coordinates at that point
		int sampleScreenX = ReelMotion.getInstance().toScreenX(sampleX, sampleHeight, sampleZ, graphics);
		int sampleScreenY = ReelMotion.getInstance().toScreenY(sampleX, sampleHeight, sampleZ, graphics);

		// Slope between the start point and the sampled point on screen
		float lagRatio = 0.0f;
		// The slope is left at 0 when the sample stays on the same screen row, which avoids
		// dividing by zero.
		if (sampleScreenY != startScreenY) {
			lagRatio = ((float)(sampleScreenX - startScreenX)) / ((float)(sampleScreenY - startScreenY));
		}

		return lagRatio;
	}

	// === Fire a bullet ===
	public final void fire(boolean hitsActors, float startX, float startHeight, float startZ,
	                      float targetX, float targetZ, int power, long time)
	{
		// === Create a new bullet ===
		BulletState bullet = bullets[nextIndex];
		// The index wraps at 20, so the 21st shot reuses slot 0.
		nextIndex++;
		if (nextIndex >= 20)
			nextIndex = 0;

		bullet.hitsActors = hitsActors;
		bullet.startX = startX;
		bullet.startZ = startZ;
		bullet.startHeight = startHeight;
		// Start bullet at its starting position
		bullet.x = startX;
		bullet.z = startZ;
		bullet.height = startHeight;

		// Target position
		bullet.targetX = targetX;
		bullet.targetZ = targetZ;

		// Calculate firing angle
		float dist = (float)Math.sqrt((targetZ - startZ) * (targetZ - startZ) + (targetX - startX) * (targetX - startX));
		float angle = distanceToAngle(dist);
		// Example: dist 125 gives ratio 0.5 and angle about 0.272 rad. The range is then 250 *
		// sin(0.544), about 129.
		bullet.range = 100f * 100f * (float)Math.sin(2 * angle) / 40f;
		bullet.stepx = 100 * (float)Math.cos(angle);
		bullet.stepy = 100 * (float)Math.sin(angle);
		bullet.power = power;
		// Set bullet timestamp to current time for bullet timing
		bullet.time = time;
		// State = 1 (bullet is active and moving)
		bullet.state = 1;
	}


	// === distanceToAngle helper function ===
	private static float distanceToAngle(float distance) {
		// ratio is dist * 40 / 100^2, so dist 250 gives 1.0. The angle is half of an odd power
		// series in ratio.
		float ratio = distance * 40 / 100 / 100;
		float angle = (ratio + ratio * ratio * ratio / 3f + 0.375f * (ratio * ratio * ratio * ratio * ratio) / 5f + 0.3125f * (ratio * ratio * ratio * ratio * ratio * ratio * ratio) / 7f) / 2;
		return angle;
	}

	// === Update all active bullets (call once per frame) ===
	// x/y/height use the 3D simulation coordinate space (y = depth)
	public final boolean update(long currentTickMs) {
		if (!loaded) {
			DebugLog.log(DebugLog.ERROR, "Error(GIB), Resources not initialised");
			return false;
		}

		for (int i = 0; i < 20; i++) {
			// Skip inactive bullets
			if (bullets[i].state == BulletState.STATE_INACTIVE)
				continue;

			// Check if bullet is still traveling (state == 1)
			// If so, update its position based on quadratic arc physics
			// and check for ground collision.
			if (bullets[i].state == BulletState.STATE_TRAVELING) {
				long elapsedMs = currentTickMs - bullets[i].time;
				float elapsedSec = elapsedMs / 1000.0f;

				// Advance position toward target along a straight line
				float posX = bullets[i].stepx * elapsedSec;
				// 0 at launch and 1 once the full range is covered. The position is interpolated
				// from start to target by this fraction and keeps going past 1.
				float relX = posX / bullets[i].range;
				bullets[i].x = bullets[i].startX + (bullets[i].targetX - bullets[i].startX) * relX;
				bullets[i].z = bullets[i].startZ + (bullets[i].targetZ - bullets[i].startZ) * relX;

				// Advance height (start height + scaled arc height)
				bullets[i].height = bullets[i].startHeight;
				// Vertical travel under gravity 40. The parabola below adds 60 (100 * 0.6) at posY
				// 20, and 0 at posY 0 or 40.
				float posY = bullets[i].stepy * elapsedSec - 40.0f * elapsedSec * elapsedSec / 2.0f;
				bullets[i].height += ((posY - 20) * (posY - 20) / -4.0f + 100.0f) * 0.6f;

				// Check if bullet has hit the ground
				if (bullets[i].height < ReelMotion.getInstance().getGroundHeight ()) {
					bullets[i].state = BulletState.STATE_EXPLODING;
					// Not an else branch: a bullet that lands is processed as exploding in this
					// same pass, so that state lasts one update.
					bullets[i].time = currentTickMs;
				}
			}

			if (bullets[i].state == BulletState.STATE_EXPLODING) {
				// === Bullet has hit the ground, process... ===

				// === Create visual smoke effects at ground impact ===
				float impactX = bullets[i].targetX;
				float impactHeight = ReelMotion.getInstance().getGroundHeight();
				float impactZ = bullets[i].targetZ;

				// center smoke
				SmokeEffect smoke = new SmokeEffect();
				smoke.start(currentTickMs, 0, impactX, impactHeight, impactZ, 0.0f, 0.0f, 0.0f, 30);
				smoke.ringOffset = 1;
				EffectList.getInstance().addEffect(smoke);

				// left smoke
				smoke = new SmokeEffect();
				smoke.start(currentTickMs, 0, impactX - 1.5f, impactHeight, impactZ, 0.0f, 0.0f, 0.0f, 30);
				smoke.ringOffset = 1;
				EffectList.getInstance().addEffect(smoke);

				// right smoke
				smoke = new SmokeEffect();
				smoke.start(currentTickMs, 0, impactX + 1.5f, impactHeight, impactZ, 0.0f, 0.0f, 0.0f, 30);
				smoke.ringOffset = 1;
				EffectList.getInstance().addEffect(smoke);

				// far left smoke
				smoke = new SmokeEffect();
				smoke.start(currentTickMs, 0, impactX - 3.5f, impactHeight, impactZ, 0.0f, 0.0f, 0.0f, 30);
				smoke.ringOffset = 1;
				EffectList.getInstance().addEffect(smoke);

				// far right smoke
				smoke = new SmokeEffect();
				smoke.start(currentTickMs, 0, impactX + 3.5f, impactHeight, impactZ, 0.0f, 0.0f, 0.0f, 30);
				smoke.ringOffset = 1;
				EffectList.getInstance().addEffect(smoke);

				// === Check for PowerUps (MEGA damage) ===
				if (PowerUps.getInstance().isMegaDamageActive()) {
					onImpact(bullets[i], currentTickMs);
				}

				// Impact nearer than the launch depth: explosion sound, screen shake and damage
				if (bullets[i].startZ > bullets[i].targetZ) {
					Sound.play(Sounds.getExplosion (), 100, 1);
					// Power 100 gives a shake of 400 for 900 ms and 40 armor damage. Values scale linearly
					// with power in integer math.
					int shakeStrength = 400 * bullets[i].power / 100;
					int shakeDuration = 400 + 500 * bullets[i].power / 100;
					ReelMotion.getInstance().shake(currentTickMs, shakeStrength, shakeDuration);

					int damageAmount = 40 * bullets[i].power / 100;
					LevelState.getInstance().damageArmor(damageAmount);
				}

				// mark the time of the impact
				bullets[i].time = currentTickMs;

				// Bullet is now inactive
				bullets[i].state = BulletState.STATE_INACTIVE;

				// Check for collisions with actors using the bullet's hit flag
				if (bullets[i].hitsActors) {
					int hitCount = ActorManager.getInstance().processCollisions(currentTickMs, bullets[i].targetX, bullets[i].targetZ, bullets[i].power);

					// Update destroyed vehicle count
					LevelState.getInstance().vehicleDestroyed(hitCount);
					// Several objects destroyed in a single explosion
					if (hitCount > 1) {
						KillStreakTracker.getInstance().reportBurst(currentTickMs);
					}
					if (hitCount > 0) {
						KillStreakTracker.getInstance().reportQuickKills(currentTickMs);
						KillStreakTracker.getInstance().reportFastMovement(true, currentTickMs);
					} else if (hitCount <= 0) {
						// Track miss
						KillStreakTracker.getInstance().reportFastMovement(false, currentTickMs);
					}
				}

				// === Play distance-based impact sound ===
				int type = ReelMotion.getInstance().getDistanceType(bullets[i].targetZ);
				int volume = 0;
				int priority = 10;
				switch (type)
				{
					case 0: // near
						volume = 100; // %
						priority = 3;
						break;
					case 1: // mid
						volume = 70;
						priority = 5;
						break;
					case 2: // far
						volume = 30;
						priority = 11;
						break;
					default:
						// should never happen but lest be safe
						DebugLog.log (DebugLog.ERROR, "ERROR! Unknown distance type.");
						break;
				}
				Sound.play (Sounds.getFall (), volume, priority);
			}
		}
		return true;
	}

	// === onImpact() ===
	// Called when a bullet hits the ground while the power-up is active.
	private final static void onImpact (BulletState bullet, long curtime) {
		ExplosionEffect explosion = new ExplosionEffect ();
		// Unlike the smoke, the explosion uses the bullet's own position, set 2 units above the
		// ground.
		explosion.start (curtime, bullet.x, ReelMotion.getInstance ().getGroundHeight () + 2.0f, bullet.z);
		EntityList.getInstance ().add (explosion);

		int type = ReelMotion.getInstance().getDistanceType(bullet.z);
		int volume = 0;
		int priority = 10;
		switch (type)
		{
			case 0: // near
				volume = 100; // %
				priority = 2;
				break;
			case 1: // mid
				volume = 70;
				priority = 4;
				break;
			case 2: // far
				volume = 30;
				priority = 10;
				break;
			default:
				// should never happen but lest be safe
				DebugLog.log (DebugLog.ERROR, "ERROR! Unknown distance type.");
				break;
		}
		Sound.play (Sounds.getExplosion (), volume, priority);
	}

	// === Draw all active bullets ===
	public final boolean draw(KumGraphics graphics) {
		if (!loaded) {
			DebugLog.log(DebugLog.ERROR, "Error(GIB), Resources not initialised");
			return false;
		}

		for (int i = 0; i < 20; i++) {
			// Only draw bullets that are still traveling
			if (bullets[i].state != BulletState.STATE_TRAVELING)
				continue;

			// Convert 3D coordinates to screen coordinates using ReelMotion helpers
			float x = bullets[i].x;
			float z = bullets[i].z;
			float height = bullets[i].height;

			int screenX = ReelMotion.getInstance().toScreenX(x, height, z, graphics);
			int screenY = ReelMotion.getInstance().toScreenY(x, height, z, graphics);

			// Bullet sprites: select one of 6 sprites from the depth percentage
			int depthPercent = ReelMotion.getInstance().toPercentage(z);
			// Example: 50% depth picks sprite 3. At 100% the index is 6, so it is clamped to 5.
			int spriteIndex = (depthPercent * 6) / 100;
			if (spriteIndex >= 6)
				spriteIndex = 5;
			if (spriteIndex < 0)
				spriteIndex = 0;
			bulletSprites[spriteIndex].draw(graphics, screenX, screenY);
		}
		return true;
	}

	public static final class BulletState {
		public final static int STATE_INACTIVE = 0;
		public final static int STATE_TRAVELING = 1;
		public final static int STATE_EXPLODING = 2;

		public float stepx = 10.0f;
		public float stepy = 10.0f;
		public float range = 100.0f;

		// start
		public float startX = 100.0f;
		public float startHeight = 0.0f;
		public float startZ = 0.0f;

		// target
		public float targetX = 100.0f;
		public float targetZ = 100.0f;

		// position
		public float x = 100.0f;
		public float z = 0.0f;
		public float height = 0.0f;
		
		// state (0 = inactive, 1 = moving/traveling, 2 = exploding)
		public int state = STATE_INACTIVE;
		// timestamp of the last launch or impact
		public long time = 0;
		public int power = 100;
		// whether the impact is checked against actors
		public boolean hitsActors = false;
	}
}

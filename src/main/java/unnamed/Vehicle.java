/*
 * Drives one enemy vehicle through spawning, movement across the view, optional shooting, wrecking
 * and removal. start picks a type and distance band within the level's limits and spawns the
 * vehicle. Each update advances posX along the ground, re-projects viewX and viewY, switches
 * behaviour through chooseNextState when the timed phase runs out, and may fire through
 * BulletSystem. takeHit applies distance-scaled damage. Sprites are shared statically, so
 * loadSprites must run before start, update or draw, which otherwise log an error and return
 * false. Effects, debris and bonuses go through the shared EffectList, EntityList, EntityManager
 * and PowerUps.
 */
package unnamed;

/**
 * Enemy vehicle that drives in from viewX -500 and is removed past 2500. States: -1 unspawned, 1
 * driving, 2 pausing, 3 and 5 aiming, 4 and 6 aiming with one shot. States 3 and 4 halt; 5 and 6
 * keep moving. State 100 is wrecked and 99 is gone.
 */
public final class Vehicle {
    private static boolean loaded = false;
    /**
     * Per-type tables indexed by vehicleType 0..2, so a level's maximum vehicle type must not
     * exceed 2.
     */
    private static final int[] maxHealth = {30, 60, 80};
    private static final float[] speedByType = {15.0F, 12.0F, 10.0F};
    private static final int[] damageByType = {50, 75, 100};
    public static final int[] attackDelays = {2000, 2000, 2000};
    public static final int[] attackDurations = {5000, 7000, 9000};
    /**
     * Spawn band of viewY for each distanceType; type 0 also uses the big sprites and the loudest
     * effects.
     */
    private static final float[] minSpawnY = {735.0F, 535.0F, 395.0F};
    private static final float[] maxSpawnY = {835.0F, 685.0F, 485.0F};
    /**
     * Indexed [vehicleType][distanceType][animFrame], with distanceType 0 B, 1 M, 2 S and
     * animFrame 0 norm, 1 aim, 2 dead.
     */
    private static SpriteFrame[][][] sprites = new SpriteFrame[3][3][3];
    public int state = -1;
    private int phaseStartTime = -1000000;
    private int animFrame = 0;
    private int vehicleType = -1;
    public int health = 1;
    public int distanceType = 0;
    public float posZ = 100.0F;
    private float posX = 0.0F;
    private float posY = -50.0F;
    private float viewX = 1000.0F;
    private float viewY = 500.0F;
    private long spawnTime = -100000L;
    private long lastUpdateTime = 0L;
    private long waitTimer = 0L;
    /**
     * Also serves as the dust-puff timer while driving, and the wreck's smoke timing reads it.
     */
    private long lastShotTime = 0L;
    private boolean fired = false;
    private int shotCount = 0;
    /**
     * Holds the full width of the normal sprite; the edge checks use both it and half of it.
     */
    private int halfWidth = 0;
    private int bonusFlag = 0;
    /**
     * Becomes 1.7 through a bonus at start or a counted hit in computeDamage; spawn does not reset
     * it.
     */
    private float speedScale = 1.0F;
    /**
     * -1 until a hit is checked inside the screen window, then the last measured distance.
     */
    public float distanceToTarget = -1.0F;
    private boolean deathEffectDone = false;

    public static boolean loadSprites() {
        for (int vehicleIdx = 0; vehicleIdx < 3; vehicleIdx++) {
            for (int distIdx = 0; distIdx <= 2; distIdx++) {
                for (int acIdx = 0; acIdx <= 2; acIdx++) {
                    String acSuffix = "6";
                    if (acIdx == 0) {
                        acSuffix = "norm";
                    }

                    if (acIdx == 1) {
                        acSuffix = "aim";
                    }

                    if (acIdx == 2) {
                        acSuffix = "dead";
                    }

                    String distSuffix = "B";
                    if (distIdx == 0) {
                        distSuffix = "B";
                    }

                    if (distIdx == 1) {
                        distSuffix = "M";
                    }

                    if (distIdx == 2) {
                        distSuffix = "S";
                    }

                    // Example: vehicleIdx 2, distIdx 1, acIdx 0 gives /data/graph/veh2.norm.M.
                    String path = new StringBuffer().append("/data/graph/veh").append(vehicleIdx).append(".").append(acSuffix).append(".").append(distSuffix).toString();
                    sprites[vehicleIdx][distIdx][acIdx] = SpriteFrame.load(path);
                    if (sprites[vehicleIdx][distIdx][acIdx] == null) {
                        DebugLog.log(0, new StringBuffer().append("Error(AC): Sprite = null (vehTypeIndex ").append(vehicleIdx).append(", distIndex ").append(distIdx).append(" acIndex ").append(acIdx).append(" FileName ").append(path).append(")").toString());
                    }
                }
            }
        }

        loaded = true;
        return true;
    }

    private boolean spawn(long time, int vehicleType, int distanceType) {
        if (!loaded) {
            DebugLog.log(0, "Error(AC), Resources not initialised");
            return false;
        } else {
            state = 1;
            phaseStartTime = (int) time;
            animFrame = 0;
            this.vehicleType = vehicleType;
            health = maxHealth[vehicleType];
            this.distanceType = distanceType;
            distanceToTarget = -1.0F;
            viewX = -500.0F;
            // Example: distanceType 1 places viewY between 535 and 685.
            viewY = minSpawnY[distanceType] + (maxSpawnY[distanceType] - minSpawnY[distanceType]) * Rng.nextFloat();
            posX = ReelMotion.getInstance().groundXAt(viewX, viewY);
            posZ = ReelMotion.groundZAt(viewY);
            posY = ReelMotion.getGroundHeight();
            spawnTime = time;
            lastUpdateTime = time;
            // nextInt is never negative, so waitTimer is 1000 to 10999 ms.
            waitTimer = (long) (1000 + Rng.nextInt() % 10000);
            lastShotTime = time;
            shotCount = 0;
            fired = false;
            halfWidth = getSprite(this.vehicleType, distanceType, animFrame).getWidth();
            deathEffectDone = false;
            return true;
        }
    }

    public final boolean start(long time, int bonusFlag) {
        if (!loaded) {
            DebugLog.log(0, "Error(AC), Resources not initialised");
            return false;
        } else {
            int levelNumber = LevelState.getInstance().levelNumber;
            int maxType = LevelList.getInstance().getVehiclesMaxType(levelNumber);
            // Example: a level maximum type of 1 gives type 0 or 1.
            int vehicleType = Rng.nextInt() % (maxType + 1);
            int distanceType = Rng.nextInt() % 3;
            this.bonusFlag = bonusFlag;
            if (bonusFlag != 0) {
                speedScale = 1.7F;
            }

            return spawn(time, vehicleType, distanceType);
        }
    }

    /**
     * Returns the health to remove. It is 0 when unspawned or when viewX is outside -halfWidth/2
     * .. 2000+halfWidth/2. Otherwise it is accuracy scaled by how close the aim point is.
     */
    private int computeDamage(float x, float z, int accuracy) {
        if (state == -1) {
            return 0;
        } else if (viewX < -halfWidth / 2 || viewX > 2000 + halfWidth / 2) {
            return 0;
        } else {
            // Distance is measured on the ground plane, from x and z only.
            float distance = (float) Math.sqrt((double) ((posX - x) * (posX - x) + (posZ - z) * (posZ - z)));
            distanceToTarget = distance;
            PowerUps.getInstance();
            if (PowerUps.isMegaDamageActive()) {
                distance /= 5.0F;
            }

            int falloff;
            // Example: distance 10 gives falloff 50, and accuracy 80 then yields 100 × 80 / 100 ×
            // 50 / 100 = 40. With mega damage the distance becomes 2, falloff 90 and damage 72.
            // From about distance 20 on, damage is 0.
            if ((falloff = 100 - (int) (5.0F * distance)) < 0) {
                falloff = 0;
            } else {
                // Any hit whose falloff is 0 or more speeds the vehicle up, even one that does 0
                // damage.
                speedScale = 1.7F;
            }

            return 100 * accuracy / 100 * falloff / 100;
        }
    }

    public final boolean takeHit(long time, float x, float z, int accuracy) {
        int previousHealth = health;
        // Hits still land on a wreck in state 100 and push health lower; update blows the wreck up
        // early once health falls below -30.
        health -= computeDamage(x, z, accuracy);
        // True only for the hit that takes health from positive to 0 or below. Example: health 30
        // and damage 40 gives -10 and true; any later hit gives false.
        return previousHealth > 0 && health <= 0;
    }

    private static SpriteFrame getSprite(int vehicleType, int distanceType, int animFrame) {
        return sprites[vehicleType][distanceType][animFrame];
    }

    private void playHitEffects(long time) {
        // Offsets are -5..4 on x and 0..4 on y around the vehicle.
        float offsetX = (float) (Rng.nextInt() % 10 - 5);
        float offsetY = (float) (Rng.nextInt() % 5);
        ExplosionEffect explosion = new ExplosionEffect();
        // intensity is 2 - distanceType plus 0 or 1, so 0 to 3. Example: distanceType 0 gives 2 or
        // 3, so shake arguments of 40 or 55 and 900 or 1100.
        int intensity = 2 - distanceType + Rng.nextInt() % 2;
        explosion.start(time, posX + offsetX, posY + offsetY, posZ);
        EntityList.getInstance().add(explosion);
        ReelMotion.getInstance().shake(time, 10 + intensity * 15, 500 + intensity * 200);
        int volume = 0;
        int priority = 10;
        switch (distanceType) {
            case 0:
                volume = 100;
                priority = 2;
                break;
            case 1:
                volume = 70;
                priority = 4;
                break;
            case 2:
                volume = 30;
                priority = 10;
                break;
            default:
                DebugLog.log(0, "ERROR! Unknown distance type.");
        }

        Sound.play(Sounds.getExplosion(), volume, priority);
    }

    private void spawnDeathDebris(long time) {
        int size = distanceType;
        // Gives 4 to 9 gibs and 5 to 9 smoke puffs. Each gib gets distanceType as its size, so a
        // type 0 vehicle sheds gibs drawn with Gib's big sprites.
        int gibCount = 4 + Rng.nextInt() % 6;
        int smokeCount = 5 + Rng.nextInt() % 5;

        int index;
        for (index = 0; index < gibCount; ++index) {
            Gib gib;
            (gib = new Gib()).spawn(time, size, posX, posY, posZ);
            EntityManager.getInstance().addEntity(gib);
        }

        for (index = 0; index < smokeCount; ++index) {
            SmokeEffect smoke;
            (smoke = new SmokeEffect()).start(time, 1, posX, posY, posZ, Rng.nextSignedFloat() * 12.0F, Rng.nextFloat() * 10.0F, 0.0F, -25L);
            EffectList.getInstance().addEffect(smoke);
        }

    }

    private void spawnDust(long time) {
        SmokeEffect dust;
        (dust = new SmokeEffect()).start(time, 0, posX, posY, posZ, Rng.nextSignedFloat() * 3.0F, Rng.nextFloat() * 2.0F, 0.0F, 5L);
        EffectList.getInstance().addEffect(dust);
    }

    /**
     * This is the same test update uses to enter the wreck state, so it is true only between a
     * killing hit and the next update.
     */
    public final boolean isDestroyed() {
        return health <= 0 && state != 100 && state != 99 && state != -1;
    }

    // state 100: wrecked and burning, 99: gone
    public final boolean update(long time) {
        if (!loaded) {
            DebugLog.log(0, "Error(AC), Resources not initialised");
            return false;
        } else if (state == -1) {
            return true;
        } else {
            long delta = time - lastUpdateTime;
            lastUpdateTime = time;
            // Passing 2500 removes the vehicle in any state and decrements its bonus once.
            if (viewX > 2500.0F) {
                state = 99;
                PowerUps.getInstance();
                PowerUps.decrement(bonusFlag);
                bonusFlag = 0;
            }

            if (state == 99) {
                return true;
            } else {
                // lastShotTime stops advancing once wrecked, so from 150 ms after the last dust
                // puff every update adds a smoke puff and calls pauseGame. deathEffectDone records
                // that this vehicle made the call, so only it later calls resumeGame. A pause held
                // elsewhere blocks this vehicle unless it already holds one.
                if (state == 100 && time > lastShotTime + 150L) {
                    LevelState.getInstance();
                    if (deathEffectDone || !LevelState.isPaused()) {
                        SmokeEffect smoke;
                        (smoke = new SmokeEffect()).startDefault(time, posX, posY, posZ);
                        EffectList.getInstance().addEffect(smoke);
                        deathEffectDone = true;
                        LevelState.getInstance();
                        LevelState.pauseGame();
                    }
                }

                if (state == 100) {
                    animFrame = 2;
                    // The wreck burns until waitTimer runs out or overkill drops health below -30,
                    // then explodes and is removed.
                    waitTimer -= delta;
                    if (waitTimer < 0L || health < -30) {
                        playHitEffects(time);
                        if (deathEffectDone) {
                            deathEffectDone = false;
                            LevelState.getInstance();
                            LevelState.resumeGame();
                        }

                        destroy((int) time);
                    }
                }

                // This runs after the wreck block, so a vehicle killed this frame starts counting
                // down waitTimer on the next update. The bonus is awarded and decremented once,
                // then cleared. Example: health 30 hit for 75 reaches -45, below -30, so the
                // vehicle is removed at once with debris and never burns.
                if (health <= 0 && state != 100 && state != 99 && state != -1) {
                    state = 100;
                    playHitEffects(time);
                    PowerUps.getInstance();
                    PowerUps.award(time, bonusFlag);
                    PowerUps.getInstance();
                    PowerUps.decrement(bonusFlag);
                    bonusFlag = 0;
                    if (health < -30) {
                        destroy((int) time);
                    }
                }

                if (state != 100 && state != 99) {
                    float phase = 0.0F;
                    if (state != 5 && state != 6 && state != 3 && state != 4) {
                        // Example: a type 1 vehicle in states 3 to 6 uses 7000 ms, so 3500 ms into
                        // the state the phase is 0.5; driving and pausing use 2000 ms.
                        phase = (float) (time - (long) phaseStartTime) / (float) attackDelays[vehicleType];
                    } else {
                        phase = (float) (time - (long) phaseStartTime) / (float) attackDurations[vehicleType];
                    }

                    if (phase > 1.0F) {
                        // The new state starts at phase 0 within this same update.
                        chooseNextState(time);
                        phase = 0.0F;
                    }

                    float step = 0.0F;
                    if (state == 1 || state == 5 || state == 6) {
                        // Example: type 0 at speedScale 1 over a 100 ms frame moves 1.5 units, or
                        // 2.55 with the boost.
                        step = speedByType[vehicleType] * speedScale * (float) delta / 1000.0F;
                    }

                    // stopping states slow down, halt, then speed up again
                    if (state == 2 || state == 3 || state == 4) {
                        // Example: phase 0.2 moves at 40% of full speed, phase 0.33 to 0.66 stands
                        // still, and phase 0.8 resumes at 42%.
                        if (phase < 0.33F) {
                            step = speedByType[vehicleType] * speedScale * (float) delta / 1000.0F * (1.0F - 3.0F * phase);
                        } else if (phase > 0.66F) {
                            step = speedByType[vehicleType] * speedScale * (float) delta / 1000.0F * (3.0F * (phase - 0.66F));
                        } else {
                            step = 0.0F;
                        }
                    }

                    posX += step;
                    // posX is the value that advances. viewX and viewY are recomputed from it
                    // and feed the edge and attack checks.
                    viewX = ReelMotion.projectX(posX, posY, posZ);
                    viewY = ReelMotion.projectY(posX, posY, posZ);
                    if (state == 1 || state == 5 || state == 6) {
                        int dustInterval = 300;
                        // Dust puffs come every 230, 180 or 50 ms for distanceType 0, 1 and 2.
                        switch (distanceType) {
                            case 0:
                                dustInterval = 230;
                                break;
                            case 1:
                                dustInterval = 180;
                                break;
                            case 2:
                                dustInterval = 50;
                                break;
                            default:
                                DebugLog.log(0, "ERROR! Unknown distance type.");
                        }

                        if (time > lastShotTime + (long) dustInterval) {
                            spawnDust(time);
                            lastShotTime = time;
                        }
                    }

                    animFrame = 0;
                    // The aim frame shows from phase 0.1 to 0.75, which covers the shot window
                    // starting at 0.7.
                    if ((state == 5 || state == 3 || state == 6 || state == 4) && phase > 0.1F && phase < 0.75F) {
                        animFrame = 1;
                    }

                    int levelNumber = LevelState.getInstance().levelNumber;
                    int spawnInterval = LevelList.getInstance().getSpawnIntervalSeconds(levelNumber);
                    // Only chooseNextState clears fired, so states 4 and 6 shoot at most once per
                    // phase. If the checks below fail, later frames with phase 0.7 or more try
                    // again.
                    if ((state == 6 || state == 4) && !fired && phase >= 0.7F) {
                        LevelState.getInstance();
                        // Needs more than spawnInterval whole seconds between time and
                        // LevelState.getElapsedTimeMs, and armor above 0.
                        if ((time - LevelState.getElapsedTimeMs()) / 1000L > spawnInterval && LevelState.getInstance().armor > 0) {
                            float groundHeight = ReelMotion.getGroundHeight();
                            int damage = damageByType[vehicleType];
                            // The shot starts 7 units above ground at the vehicle's x and z and
                            // carries the type's damage of 50, 75 or 100.
                            BulletSystem.getInstance().fire(false, posX, groundHeight + 7.0F, posZ, 0.0F, 30.0F, damage, time);
                            fired = true;
                            ++shotCount;
                        }
                    }

                    return true;
                } else {
                    return true;
                }
            }
        }
    }

    private void chooseNextState(long time) {
        // Wrecked, gone and unspawned vehicles keep their state.
        if (state != 99 && state != -1 && state != 100) {
            phaseStartTime = (int) time;
            fired = false;
            int levelNumber = LevelState.getInstance().levelNumber;
            int typeCount = LevelList.getInstance().getVehicleTypeCount(levelNumber);
            boolean unlocked = LevelList.getInstance().isUnlocked(levelNumber);
            // The typeCount > 0 test in the condition below comes first, so 2000 / typeCount is
            // never reached with zero.
            boolean advanced = LevelList.getInstance().isAdvanced(levelNumber);
            // An attack needs no bonus, viewX inside the edges and past its next share of 2000,
            // and fewer shots than typeCount. Example: with typeCount 2 and one shot fired, viewX
            // must exceed 1000. The chance is about 0.05 + 0.3 × typeCount, certain from typeCount
            // 4.
            if (typeCount > 0 && bonusFlag == 0 && viewX > halfWidth + 20 && viewX < 2000 - halfWidth - 20 &&
                    viewX > 2000 / typeCount * shotCount &&
                    Rng.nextFloat() > 0.95F - (float) typeCount * 0.3F &&
                    shotCount < typeCount) {
                // Advanced levels pick the halting (4) or moving (6) attack evenly; other levels
                // always halt.
                if (advanced) {
                    state = Rng.nextFloat() > 0.5F ? 4 : 6;
                    return;
                }

                state = 4;
                return;
            }

            // Aiming without a shot needs an unlocked level, with a chance of about 0.05 + 0.1 ×
            // typeCount.
            if (Rng.nextFloat() > 0.95F - (float) typeCount * 0.1F && unlocked) {
                if (advanced) {
                    state = Rng.nextFloat() > 0.5F ? 3 : 5;
                    return;
                }

                state = 3;
                return;
            }

            // Otherwise there is a 5% chance of a pause, and else the vehicle keeps driving.
            if (Rng.nextFloat() > 0.95F) {
                state = 2;
                return;
            }

            state = 1;
        }

    }

    /**
     * Sets the gone state and spawns gibs and smoke at the current position.
     */
    private void destroy(int time) {
        state = 99;
        spawnDeathDebris(time);
    }

    public final boolean draw(KumGraphics target, long time) {
        if (!loaded) {
            DebugLog.log(0, "Error(AC), Resources not initialised");
            return false;
        } else if (state == 99) {
            return true;
        } else if ((time = time - spawnTime) < 0L) {
            return true;
        } else {
            int x = ReelMotion.getInstance().toScreenX(posX, posY, posZ, target);
            int y = ReelMotion.getInstance().toScreenY(posX, posY, posZ, target);
            SpriteFrame sprite;
            (sprite = getSprite(vehicleType, distanceType, animFrame)).draw(target, x, y);
            PowerUps.getInstance();
            // The bonus icon sits one sprite height above the draw point, on top of the vehicle.
            PowerUps.drawIcon(bonusFlag, target, x, y - sprite.getHeight());
            return true;
        }
    }
}

/*
 * Simulates one short-lived debris piece: spawn gives it a random variant, spin rate and launch
 * velocity, update integrates position, gravity and spin from elapsed milliseconds, and draw
 * projects it to the screen through ReelMotion. Sprites are shared statically, so loadSprites must
 * run first; otherwise spawn, update and draw log an error and return false. A piece lasts 1500 ms
 * from its start time. Rotation is shown by pairing one of two pre-drawn sprite sets with an MIDP
 * Sprite transform for the nearest 45-degree step.
 */
package unnamed;

public final class Gib {
    private static boolean initialised = false;
    /**
     * Indexed by variant 0..4, then size (0 small, 1 medium, 2 big), then a two-way set chosen
     * from the low bit of the rotation step.
     */
    private static SpriteFrame[][][] sprites = new SpriteFrame[5][3][2];
    public int active = -1;
    private int variant = 0;
    public int distanceType = 0;
    private int mirror;
    private float posX = 0.0F;
    private float posY = 0.0F;
    private float posZ = 0.0F;
    private float velX = 0.0F;
    private float velY = 0.0F;
    private float velZ = 0.0F;
    private float spin = 0.0F;
    private float spinRate = 0.0F;
    private long startTime = -100000L;
    private long lastTime = 0L;

    public static boolean loadSprites() {
        for(int gibIndex = 1; gibIndex <= 5; gibIndex++) {
            for(int sizeIndex = 0; sizeIndex <= 2; sizeIndex++) {
                for(int mirrorIndex = 0; mirrorIndex <= 1; mirrorIndex++) {
                    String mirrorSuffix = "6";
                    if(mirrorIndex == 0) {
                        mirrorSuffix = "6";
                    }

                    if(mirrorIndex == 1) {
                        mirrorSuffix = "9";
                    }

                    String sideName = "B";
                    if(sizeIndex == 0) {
                        sideName = "S";
                    }

                    if(sizeIndex == 1) {
                        sideName = "M";
                    }

                    if(sizeIndex == 2) {
                        sideName = "B";
                    }

                    // Example: gibIndex 2, sizeIndex 1, mirrorIndex 1 gives
                    // /data/graph/gib2.R.M.9, to which SpriteFrame.load adds the .sprInf and .png
                    // endings.
                    String path = new StringBuffer().append("/data/graph/gib").append(gibIndex).append(".R.").append(sideName).append(".").append(mirrorSuffix).toString();
                    sprites[gibIndex - 1][sizeIndex][mirrorIndex] = SpriteFrame.load(path);
                }
            }
        }

        initialised = true;
        return true;
    }

    private static SpriteFrame pickSprite(int variantIndex, int sizeIndex, int angle) {
        int normalized = angle;
        // Java's % keeps the sign of the dividend, so -30 stays -30 here and is lifted to 330.
        if((normalized %= 360) < 0) {
            normalized += 360;
        }

        // nearest of the eight 45-degree steps
        int octant;
        // Angles of 337.5 and above round to 8, which is step 0 again.
        if((octant = (int)((float)normalized / 45.0F + 0.5F)) > 7) {
            octant = 0;
        }

        // Even steps use the set loaded with suffix 6 and odd steps the set with suffix 9.
        // Example: spin 100 gives 100 / 45 + 0.5 = 2.72, step 2, so the suffix 6 set.
        return sprites[variantIndex][sizeIndex][octant & 1];
    }

    private static int frameIndex(boolean mirrored, int angle) {
        int normalized = angle;
        if((normalized %= 360) < 0) {
            normalized += 360;
        }

        int octant;
        if((octant = (int)((float)normalized / 45.0F + 0.5F)) > 7) {
            // This clamps 8 to 7 where pickSprite wraps it to 0, but steps 7 and 0 map to the same
            // transform in both tables, so the result is the same.
            octant = 7;
        }

        // Values are MIDP Sprite transform constants, such as 0 none, 2 mirror and 3 rotate 180.
        // Each transform covers two neighbouring steps, and with the even/odd sprite pick every
        // one of the eight steps gets its own sprite and transform pair.
        int transform = 0;
        if(!mirrored) {
            switch(octant) {
                case 0:
                    transform = 2;
                    break;
                case 1:
                    transform = 7;
                    break;
                case 2:
                    transform = 7;
                    break;
                case 3:
                    transform = 1;
                    break;
                case 4:
                    transform = 1;
                    break;
                case 5:
                    transform = 4;
                    break;
                case 6:
                    transform = 4;
                    break;
                case 7:
                    transform = 2;
            }
        } else {
            switch(octant) {
                case 0:
                    transform = 0;
                    break;
                case 1:
                    transform = 5;
                    break;
                case 2:
                    transform = 5;
                    break;
                case 3:
                    transform = 3;
                    break;
                case 4:
                    transform = 3;
                    break;
                case 5:
                    transform = 6;
                    break;
                case 6:
                    transform = 6;
                    break;
                case 7:
                    transform = 0;
            }
        }

        return transform;
    }

    public final boolean spawn(long time, int distanceType, float startX, float startY, float startZ) {
        if(!initialised) {
            DebugLog.log(0, "Error(GIB), Resources not initialised");
            return false;
        } else {
            this.startTime = time;
            this.lastTime = time;
            this.spin = 0.0F;
            // nextInt is never negative, so variant lands in 0..4 and mirror in 0 or 1.
            this.variant = Rng.nextInt() % 5;
            this.distanceType = distanceType;
            this.posX = startX;
            this.posY = startY;
            this.posZ = startZ;
            // spinRate is in degrees per second and may be negative; velX is 5 plus ten times
            // nextFloat with a coin-flip sign, while velY uses the same size rule and always
            // starts positive.
            this.spinRate = Rng.nextSignedFloat() * 300.0F;
            int direction = Rng.nextInt() % 2 == 0 ? -1 : 1;
            this.velX = (5.0F + Rng.nextFloat() * 10.0F) * (float)direction;
            this.velY = 5.0F + Rng.nextFloat() * 10.0F;
            this.velZ = 0.0F;
            this.mirror = Rng.nextInt() % 2;
            this.active = 1;
            return true;
        }
    }

    public final boolean update(long time) {
        long elapsed;
        if(!initialised) {
            DebugLog.log(0, "Error(GIB), Resources not initialised");
            return false;
        } else if((elapsed = time - startTime) < 0L) {
            return true;
        } else {
            // From 1500 ms on, active is 0 and the integration below is skipped, so the piece
            // stays where it was.
            if(elapsed >= 1500L) {
                this.active = 0;
            }

            if(this.active != 0) {
                long delta = time - lastTime;
                // delta is in milliseconds, so velocities are units per second; example: velX 10
                // over a 50 ms frame moves posX by 0.5.
                this.posX += velX * (float)delta / 1000.0F;
                this.posY += velY * (float)delta / 1000.0F;
                this.posZ += velZ * (float)delta / 1000.0F;
                this.lastTime = time;
                // Gravity removes 0.005 per millisecond (5 per second) from velY after the
                // position step; a 200 ms frame lowers velY by 1.
                this.velY += (float)delta * -0.005F;
                this.velX *= 1.0F;
                this.velZ *= 1.0F;
                this.spin += spinRate * (float)delta / 1000.0F;
            }

            return true;
        }
    }

    public final boolean draw(KumGraphics target, long time) {
        if(!initialised) {
            DebugLog.log(0, "Error(GIB), Resources not initialised");
            return false;
        } else if(active == 0) {
            return true;
        } else if((time = time - startTime) < 0L) {
            return true;
        } else if(time >= 1500L) {
            return true;
        } else {
            // distanceType 0 draws the big sprites, 1 medium and 2 small. Any other value falls back
            // to small.
            int sizeIndex = 0;
            if(distanceType == 2) {
                sizeIndex = 0;
            }

            if(distanceType == 1) {
                sizeIndex = 1;
            }

            if(distanceType == 0) {
                sizeIndex = 2;
            }

            // spin is truncated to whole degrees, and both helpers reduce it to the same 45-degree
            // step, one choosing the sprite and the other the transform.
            SpriteFrame sprite = pickSprite(variant, sizeIndex, (int)spin);
            int transform = frameIndex(mirror == 1, (int)spin);
            int x = ReelMotion.getInstance().toScreenX(posX, posY, posZ, target);
            int y = ReelMotion.getInstance().toScreenY(posX, posY, posZ, target);
            sprite.drawTransformed(target, x, y, transform);

            return true;
        }
    }
}

/*
 * Supplies game randomness from a two-term additive generator whose second term is seeded from the
 * current time, so each run differs; nextFloat and nextSignedFloat rescale nextInt.
 */
package unnamed;

import java.util.Date;
import java.util.Random;

public final class Rng {
    private static long seed = 1394902943L;
    private static long prevSeed = (new Random((new Date()).getTime())).nextLong();

    private Rng() {
    }

    // additive generator with end-around carry
    public static int nextInt() {
        long sum = seed + prevSeed;
        long upperBits = sum & -1L;
        if(upperBits < seed || upperBits < prevSeed)
            ++upperBits;

        upperBits &= -1L;
        prevSeed = seed;
        seed = upperBits;
        // The masked and shifted value is never negative, so a caller's nextInt() % n falls in
        // 0..n-1.
        return (int) ((upperBits & 16776960L) >> 9);
    }

    public static float nextFloat() {
        return (float) nextInt() / 32767.0F;
    }

    public static float nextSignedFloat() {
        return (float) (nextInt() - 16384) / 16384.0F;
    }
}

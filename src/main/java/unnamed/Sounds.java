/*
 * Holds the game's ten sound samples as static fields, created by loadSounds from files under
 * /data/sound. Each getter returns null until loadSounds has run, and also for any file that
 * SoundSample.create rejected. loadSounds should come after Sound.init, because create checks the
 * format flags that init sets. Sound.play logs and ignores a null sample, so a missing sound makes
 * no noise rather than throwing.
 */
package unnamed;

public final class Sounds {
    private static SoundSample fire;
    private static SoundSample fall;
    private static SoundSample explosion;
    private static SoundSample menu;
    private static SoundSample fastAim;
    private static SoundSample precision;
    private static SoundSample multiKill;
    private static SoundSample butcher;
    private static SoundSample bonusPos;
    private static SoundSample bonusNeg;

    /**
     * Each name is given without an extension; SoundSample.create adds .wav or .tsq.
     */
    public static void loadSounds() {
        fire = SoundSample.create("/data/sound/fire");
        fall = SoundSample.create("/data/sound/fall");
        explosion = SoundSample.create("/data/sound/explosion");
        menu = SoundSample.create("/data/sound/menu");
        fastAim = SoundSample.create("/data/sound/fastaim");
        precision = SoundSample.create("/data/sound/precision");
        multiKill = SoundSample.create("/data/sound/multikill");
        butcher = SoundSample.create("/data/sound/butcher");
        bonusPos = SoundSample.create("/data/sound/bonuspos");
        bonusNeg = SoundSample.create("/data/sound/bonusneg");
    }

    public static SoundSample getFire() {
        return fire;
    }

    public static SoundSample getFall() {
        return fall;
    }

    public static SoundSample getExplosion() {
        return explosion;
    }

    public static SoundSample getMenu() {
        return menu;
    }

    public static SoundSample getFastAim() {
        return fastAim;
    }

    public static SoundSample getPrecision() {
        return precision;
    }

    public static SoundSample getMultiKill() {
        return multiKill;
    }

    public static SoundSample getButcher() {
        return butcher;
    }

    public static SoundSample getBonusPos() {
        return bonusPos;
    }

    public static SoundSample getBonusNeg() { return bonusNeg; }
}

/*
 * Holds one queued HUD bonus or message: kind, show time, sound, text.
 */
package unnamed;

public class BonusSlot {
    public int type = 0;
    public int time = 1000000;
    public boolean played = false;
    public String suffix = null;
    public String text = null;
    public int soundType = 0;
}

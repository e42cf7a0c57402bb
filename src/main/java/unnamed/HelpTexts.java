/*
 * Supplies the help and statistics texts. buildHelpText joins the two fixed halves of the intro
 * around the name of key action 9. The random* methods each pick one entry from their own array
 * using Rng. The slash-delimited markers inside the strings are passed through unchanged to
 * whatever renders the text.
 */
package unnamed;

public final class HelpTexts {

    /**
     * Holds the key name from the most recent buildHelpText call; each call overwrites it.
     */
    private static String keyName = "?";

    static private String[] hints = {"These are your overall statistics. Sure you can improve them!"};

    static private String[] clearedMessages = {"/D//D//D//D//D/... The statistics have been cleared."};

    static private String[] clearWarnings = {"Note that this command will clear all statistics and all levels records!"};

    /**
     * Ends with "By pressing " so that the key name appended in buildHelpText completes the
     * sentence, which helpIntroPart2 then continues.
     */
    private static String helpIntroPart1 = "Hi dear player"
            + " :)"
            + "/N/This is "
            + "Hostile Vehicle Killer"
            + " simulation./N/Your "
            + "task is to destroy enemy vehicles and advance your career getting access to next more challenging levels./N/Hit "
            + "the 'right' key."
            + "/P//N/You will have to be fast, precise and smart to engage and "
            + "destroy vehicles in an optimal sequence before they return fire. Do not allow them to pass through!"
            + "/N/Hit the 'right' key."
            + "/P//N/The enemy will attack in waves called 'levels'. Use arrow keys to aim the gun. Use 'fire' key to shoot"
            + " it. By pressing ";
    private static String helpIntroPart2 = " you can pause the game and access other options./N/Hit the 'right' key."
            + "/P//N/Have fun discovering hidden bonuses that allow achieving extremely high scores. Use power-ups carried by"
            + " some vehicles to quickly repair your gun and to temporarily activate 'megadamage' mode."
            + "/N/Hit the 'right' key./P//N/You can access your statistics from Main Menu./N/Good luck and have fun!/N/Hit the 'right' key."
            + "/P//N//N/(C) Northwind Games.";

    private HelpTexts() {
    }


    public static String buildHelpText() {
        /* Name of the key for key action 9, inserted where the text explains pausing. */
        keyName = KeyActions.getKeyActionName(9);
        return helpIntroPart1 + keyName + helpIntroPart2;
    }


    public static String randomHint() {

        // Each array has a single entry and any int % 1 is 0, so this always picks index 0.
        int choice = Rng.nextInt() % hints.length;

        return hints[choice];
    }


    public static String randomClearedMessage() {
        return clearedMessages[Rng.nextInt() % clearedMessages.length];
    }


    public static String randomClearWarning() {
        return clearWarnings[Rng.nextInt() % clearWarnings.length];
    }

}

package unnamed;

import zallaria.mobeng.frame.FrameMIDlet;

public final class KeyEventQueue {

    // Function of this class is to queue keypressed/keyreleased events
    // which are generated in J2ME Thread
    // and flush them to upper layer in proper thread



    private static final int[] pressedKeys = new int[20];
    private static int pressedCount = 0;

    private static final int[] releasedKeys = new int[20];
    private static int releasedCount = 0;

    private static int keyStateMask;

    private KeyEventQueue()
    {
    }

    public static void dispatchEvent(GameCanvas cnv)
    {
        KeyActions.initialise(cnv);  // This class has to be initialised in the right thread
    }

    public static synchronized void queueKeyPress(int keyCode)
    {
        if (pressedCount < 19)
        {
            pressedKeys[pressedCount] = keyCode;
            pressedCount++;
        }
        keyStateMask |= (1 << KeyActions.getKeyAction(keyCode));
    }

    public static synchronized void queueKeyRelease(int keyCode)
    {
        if (releasedCount < 19)
        {
            releasedKeys[releasedCount] = keyCode;
            releasedCount++;
        }
        keyStateMask &= (Short.MAX_VALUE - (1 << KeyActions.getKeyAction(keyCode)));
    }


    public static synchronized void flushTo(FrameMIDlet midlet)
    {
        for (int i=0; i < pressedCount; i++)
        {
            midlet.onKeyPressedInternal(pressedKeys[i], KeyActions.getKeyAction(pressedKeys[i]));
        }
        for (int i=0; i < releasedCount; i++)
        {
            midlet.onKeyReleasedInternal(releasedKeys[i], KeyActions.getKeyAction(releasedKeys[i]));
        }
        pressedCount = 0;
        releasedCount = 0;
    }

    public static int getKeyState()
    {
        return keyStateMask;
    }

};

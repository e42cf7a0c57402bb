/*
 * Checks the KeyActions mapping of key codes to actions: the device's game keys, the number pad
 * and digit soft keys. It also checks KeyEventQueue's key state, a bit mask built from presses and
 * releases. The second test uses reflection to swap MicroEmulator's input method for one that
 * reads nearly every key as fire, then re-initialises KeyActions against it. A finally block
 * restores both the device and the mapping so that later tests see the normal keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;

import zallaria.main.OnPhone;
import zallaria.main.Phone;

@RunWith(OnPhone.class)
public class KeyActionsTest {
    @Test
    public void keysMapToActionsAndTheKeyState() throws Exception {
        Phone.start();
        // Phone.keyCode turns a game action into this device's key code.
        assertEquals(KeyActions.KEYACTION_UP, KeyActions.getKeyAction(Phone.keyCode(Canvas.UP)));
        assertEquals(KeyActions.KEYACTION_FIRE, KeyActions.getKeyAction(Phone.keyCode(Canvas.FIRE)));
        assertEquals("the number pad", KeyActions.KEYACTION_LEFT, KeyActions.getKeyAction(Canvas.KEY_NUM4));
        assertEquals(KeyActions.KEYACTION_DOWN, KeyActions.getKeyAction(Canvas.KEY_NUM8));
        // '1' and '3' serve as F1 and F2; '0' maps to no action.
        assertEquals("soft keys", KeyActions.KEYACTION_F1, KeyActions.getKeyAction('1'));
        assertEquals(KeyActions.KEYACTION_F2, KeyActions.getKeyAction('3'));
        assertEquals("1", KeyActions.getKeyActionName(KeyActions.KEYACTION_F1));
        assertEquals(KeyActions.KEYACTION_INVALID, KeyActions.getKeyAction('0'));

        // Each press sets its bit; FIRE | UP shows that KEY_NUM2 counts as up.
        KeyEventQueue.queueKeyPress(Phone.keyCode(Canvas.FIRE));
        KeyEventQueue.queueKeyPress(Canvas.KEY_NUM2);
        assertEquals(Phone.FIRE | Phone.UP, KeyEventQueue.getKeyState());
        // A release clears only its own bit.
        KeyEventQueue.queueKeyRelease(Phone.keyCode(Canvas.FIRE));
        assertEquals(Phone.UP, KeyEventQueue.getKeyState());
        KeyEventQueue.queueKeyRelease(Canvas.KEY_NUM2);
        assertEquals(0, KeyEventQueue.getKeyState());
    }

    @Test
    public void softKeysTheDeviceCannotSpareStayUnmapped() throws Exception {
        Phone.start();
        // The device context is read from a static field of DeviceImpl.
        Object device = Phone.field(DeviceImpl.class, "context");
        final InputMethod keys = (InputMethod) Phone.field(device, "inputMethod");
        // A device that uses every candidate key but '1' and '3' for fire.
        Phone.setField(device, "inputMethod", new InputMethod() {
            public int getGameAction(int keyCode) {
                return keyCode == '1' || keyCode == '3' ? keys.getGameAction(keyCode) : Canvas.FIRE;
            }

            public int getKeyCode(int gameAction) {
                return keys.getKeyCode(gameAction);
            }

            public String getKeyName(int keyCode) {
                return keys.getKeyName(keyCode);
            }

            public void dispose() {
            }
        });
        try {
            // With '1' and '3' the only keys not taken for fire, F1 and F2 get them, and F3 and F4
            // stay unmapped, shown as "(?)".
            KeyActions.initialise(Phone.canvas());
            assertEquals("1", KeyActions.getKeyActionName(KeyActions.KEYACTION_F1));
            assertEquals("3", KeyActions.getKeyActionName(KeyActions.KEYACTION_F2));
            assertEquals("(?)", KeyActions.getKeyActionName(KeyActions.KEYACTION_F3));
            assertEquals("(?)", KeyActions.getKeyActionName(KeyActions.KEYACTION_F4));
        } finally {
            Phone.setField(device, "inputMethod", keys);
            // The mapping is rebuilt against the restored input method.
            KeyActions.initialise(Phone.canvas());
        }
    }
}

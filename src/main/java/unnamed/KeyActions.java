package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A static key to action mapping handling class.
 * Call its initialise() static method once.
 */

public final class KeyActions {

 private KeyActions() {

 }

 // Key actions returned by getKeyAction():
 public static final int KEYACTION_INVALID = 0;
 /**
  * These values equal the MIDP Canvas game action constants, F1 to F4 matching GAME_A to GAME_D.
  * That is why mapSoftKeys can pass them straight to getKeyCode.
  */
 public static final int KEYACTION_UP      = 1;
 public static final int KEYACTION_LEFT    = 2;
 public static final int KEYACTION_RIGHT   = 5;
 public static final int KEYACTION_DOWN    = 6;
 public static final int KEYACTION_FIRE    = 8;
 public static final int KEYACTION_F1      = 9;
 public static final int KEYACTION_F2      = 10;
 public static final int KEYACTION_F3      = 11;
 public static final int KEYACTION_F4      = 12;


 // Candidate key codes tried when mapping the soft keys:
 private static final int[] CANDIDATE_KEYS = {      '1', '3', '*', '0', '7', '9', '#'    };


 /**
  * The canvas used for all key lookups.
  */
 private static GameCanvas canvas = null;


 /**
  * Invalid key is -53687092
  */
 private static int[] softKeyCodes = {
  -53687092, -53687092, -53687092, -53687092, -53687092
 } ;


 /**
  * Call it once for a program cycle.
  */
 public static void initialise(GameCanvas c) {

  // canvas must be set before mapSoftKeys, which queries it.
  canvas = c;

  mapSoftKeys();

    String s1;

  s1 = "KeyActions: initialise(): Fi mapping: ";
  s1 += "F1-" + softKeyCodes[1] + "(" + getKeyActionName(KeyActions.KEYACTION_F1) + "), ";
  s1 += "F2-" + softKeyCodes[2] + "(" + getKeyActionName(KeyActions.KEYACTION_F2) + "), ";
  s1 += "F3-" + softKeyCodes[3] + "(" + getKeyActionName(KeyActions.KEYACTION_F3) + "), ";
  s1 += "F4-" + softKeyCodes[4] + "(" + getKeyActionName(KeyActions.KEYACTION_F4) + ")";

  DebugLog.log(2, s1);

 }

 /**
  *
  * @param keyCode The key code received by the canvas.
  */
 public static int getKeyAction(int keyCode) {

  int canvasGetGameAction;

  // Retrieving game action from our canvas; an illegal key code maps to the invalid action.

  try {

   // getGameAction throws IllegalArgumentException for an invalid key code, which is reported as
   // the invalid action. initialise must run first, since canvas starts null.
   canvasGetGameAction = canvas.getGameAction(keyCode);

  }
  catch(IllegalArgumentException e) {

   DebugLog.log(1, "KeyActions::getKeyAction() called passing illegal argument keyCode = " + keyCode);

   return KEYACTION_INVALID;

  }

   // The canvas game action wins, then the number pad, then the soft keys. A soft key the canvas
   // also maps to a direction therefore reports that direction.
   if (canvasGetGameAction == Canvas.UP  )  return KEYACTION_UP;
   else
   if (canvasGetGameAction == Canvas.DOWN)  return KEYACTION_DOWN;
   else
   if (canvasGetGameAction == Canvas.LEFT)  return KEYACTION_LEFT;
   else
   if (canvasGetGameAction == Canvas.RIGHT) return KEYACTION_RIGHT;
   else
   if (canvasGetGameAction == Canvas.FIRE)  return KEYACTION_FIRE;
   else

   // If the canvas doesn't know about it, we do:

   if      (keyCode == Canvas.KEY_NUM2)             return KEYACTION_UP;
   else if (keyCode == Canvas.KEY_NUM8)             return KEYACTION_DOWN;
   else if (keyCode == Canvas.KEY_NUM4)             return KEYACTION_LEFT;
   else if (keyCode == Canvas.KEY_NUM6)             return KEYACTION_RIGHT;
   else if (keyCode == Canvas.KEY_NUM5)             return KEYACTION_FIRE;

   else

   if (keyCode == softKeyCodes[1]) { return KEYACTION_F1; }
   else
   if (keyCode == softKeyCodes[2]) { return KEYACTION_F2; }
   else
   if (keyCode == softKeyCodes[3]) { return KEYACTION_F3; }
   else
   if (keyCode == softKeyCodes[4]) { return KEYACTION_F4; }
   else return KEYACTION_INVALID;

 } // getKeyAction()


 /**
  * Returns a string representing the key code's name and therefore indicates which keycode
  * is bound to it for the current phone.
  *
  * @param keyAction What key we ask about.
  * @return The name of the key bound to the action.
  */
 public static String getKeyActionName(int keyAction) {

  String result = "";

  switch (keyAction) {

   case KEYACTION_F1: {

    int keycode = softKeyCodes[1];
    // The sentinel marks a slot no candidate filled, shown as "(?)".
    if (keycode != -53687092) {
     result = ((Canvas)canvas).getKeyName(keycode);
    } else result = "(?)";
    break;

   }

   case KEYACTION_F2: {

    int keycode = softKeyCodes[2];
    if (keycode != -53687092) {
     result = ((Canvas)canvas).getKeyName(keycode);
    } else result = "(?)";
    break;

   }

   case KEYACTION_F3: {

    int keycode = softKeyCodes[3];
    if (keycode != -53687092) {
     result = ((Canvas)canvas).getKeyName(keycode);
    } else result = "(?)";
    break;

   }

   case KEYACTION_F4: {

    int keycode = softKeyCodes[4];
    if (keycode != -53687092) {
     result = ((Canvas)canvas).getKeyName(keycode);
    } else result = "(?)";
    break;

   }

   case KEYACTION_UP:       result = "UP";
   break;

   case KEYACTION_LEFT:     result = "LEFT";
   break;

   case KEYACTION_RIGHT:    result = "RIGHT";
   break;

   case KEYACTION_DOWN:     result = "DOWN";
   break;

   case KEYACTION_FIRE:     result = "FIRE";
   break;

   default: result = "(???)";
   DebugLog.log(0, "KeyActions: getKeyCodeNameOfKeyAction(): Invalid keyAction param.");

  }


  // Two device key names are shown as F1 and F2. This runs for every action.
  if (result.equalsIgnoreCase("SEMC13")) {
   result = "F1";
  }
  else if (result.equalsIgnoreCase("SEMC14")) {
   result = "F2";
  }


  return result;

 } // getKeyCodeNameOfKeyAction()


 /**
  * Automatically maps the disposable keys from its candidate key list.
  */
 private static void mapSoftKeys() {

  int n = 0;

  // Get the disposable key codes from the Canvas' key mappings:

  for (int i = 0; i < softKeyCodes.length; i++) {
   // Slot 0 is never filled; slots 1 to 4 hold F1 to F4. They are cleared first so codes from an
   // earlier call do not block candidates in getKeyAction.
   softKeyCodes[i] = -53687092;
  }

  // index is shared by all four soft keys, so each search resumes after the last candidate the
  // previous one tried. Once the candidates run out, the remaining soft keys stay unmapped.
  int index = -1;

  for (int i = 1; i <= 4; i++) {

   switch (i) {
    case 1: n = KEYACTION_F1; break;
    case 2: n = KEYACTION_F2; break;
    case 3: n = KEYACTION_F3; break;
    case 4: n = KEYACTION_F4; break;
    default: n = 0;
   }

   int key = canvas.getKeyCode(n);
   boolean ok = false;

   while (!ok && (index < CANDIDATE_KEYS.length)) {

    // A candidate is free only if getKeyAction maps it to nothing. Filled slots are checked there
    // too, so one key never serves two soft keys, and direction keys and number keys 2, 4, 5, 6
    // and 8 are skipped.
    boolean isDisposable = (getKeyAction(key) == KeyActions.KEYACTION_INVALID);

    if (isDisposable) {

     int gameAction = canvas.getGameAction(key);
     // Accept the key if the canvas maps it to the wanted game action or to none.
     ok = gameAction == n ||
      gameAction == 0;

     if (ok) {
      softKeyCodes[i] = key;
     } else {
      index++;
      if (index < CANDIDATE_KEYS.length) key = CANDIDATE_KEYS[index];
     }
    } else {
     index++;
     if (index < CANDIDATE_KEYS.length) key = CANDIDATE_KEYS[index];
    }

   } // while
  } // for
 }
}

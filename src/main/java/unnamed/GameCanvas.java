/*
 * Adapts the MIDP canvas to the midlet: painting and key presses and releases go straight to the
 * FrameMIDlet, and width and height can be replaced by configured values once full-screen mode is
 * set up. setFullScreenMode(true) reports to the midlet through fullScreenModeHasBeenSetUp, and
 * both size getters ask isFullScreenModeSetUp, so the reported size can change after that switch.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import zallaria.mobeng.frame.FrameMIDlet;

public final class GameCanvas extends Canvas {
    public FrameMIDlet midlet;

    public GameCanvas(FrameMIDlet midlet) {
        this.midlet = midlet;
    }

    public final synchronized void paint(Graphics graphics) {
        midlet.paint(graphics);
    }

    public final void keyPressed(int keyCode) {
        midlet.keyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
        midlet.keyReleased(keyCode);
    }

    public final int getGameAction(int keyCode) {
        return super.getGameAction(keyCode);
    }

    public final int getKeyCode(int gameAction) {
        return super.getKeyCode(gameAction);
    }

    public final void sizeChanged(int width, int height) {
    }

    public final void showNotify() {
        // Switches to full screen when the canvas is shown, but only if configuration asks for it
        // and the midlet has not yet recorded the switch.
        if (!midlet.isFullScreenModeSetUp() && Configuration.isFullScreenInShowNotify()) {
            setFullScreenMode(true);
        }
    }

    public final int getHeight() {
        int origHeight = super.getHeight();
        int toReturn = origHeight;
        if (midlet.isFullScreenModeSetUp()) {
            if (Configuration.requiresHardcodedCanvas()) {
                toReturn = Configuration.getCanvasHeight();
            } else if (origHeight == 144 && Configuration.getCanvasHeight() == 208) {
                toReturn = Configuration.getCanvasHeight();
            }
        }
        return toReturn;
    }

    public final int getWidth() {
        int origWidth = super.getWidth();
        int toReturn = origWidth;
        if (midlet.isFullScreenModeSetUp() && Configuration.requiresHardcodedCanvas()) {
            toReturn = Configuration.getCanvasWidth();
        }
        return toReturn;
    }

    public final void setFullScreenMode(boolean fullScreenMode) {
        super.setFullScreenMode(fullScreenMode);
        ((Displayable) this).setTitle(null);
        if (fullScreenMode) {
            midlet.fullScreenModeHasBeenSetUp();
        }
    }
}

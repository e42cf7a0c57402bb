/*
 * Wraps one MIDP Sprite and its Image with an anchor offset read from a companion file, so callers
 * place frames by anchor point rather than by top-left corner. load builds a frame from
 * path.sprInf and path.png, and fromPixels builds one from an ARGB array. drawTransformed
 * positions and paints the Sprite on a KumGraphics. createGraphics first swaps in a mutable copy
 * of the image, so drawing into it shows through the same Sprite.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteFrame {
    private Sprite sprite;
    private Image image;
    public int anchorX;
    public int anchorY;

    private SpriteFrame() {
        this.sprite = null;
        this.image = null;
        this.anchorX = 0;
        this.anchorY = 0;
    }

    public final void draw(KumGraphics target, int x, int y) {
        drawTransformed(target, x, y, 0);
    }

    public final void drawTransformed(KumGraphics targetGraphics, int x, int y, int transform) {
        int drawX;
        int drawY;
        // The Sprite's reference pixel is its top-left corner, so the default case puts image
        // point (anchorX, anchorY) on (x, y). Transforms 4 to 7 turn the image by 90 or 270
        // degrees in MIDP, which is why those cases swap the two anchors between axes.
        switch(transform) {
            case 1:
                drawX = x - anchorX;
                drawY = y + anchorY;
                break;
            case 2:
                drawX = x + anchorX;
                drawY = y - anchorY;
                break;
            case 3:
                drawX = x + anchorX;
                drawY = y + anchorY;
                break;
            case 4:
                drawX = x - anchorY;
                drawY = y - anchorX;
                break;
            case 5:
                drawX = x + anchorY;
                drawY = y - anchorX;
                break;
            case 6:
                drawX = x - anchorY;
                drawY = y + anchorX;
                break;
            case 7:
                drawX = x + anchorY;
                drawY = y + anchorX;
                break;
            default:
                drawX = x - anchorX;
                drawY = y - anchorY;
        }

        sprite.setRefPixelPosition(drawX, drawY);
        // MIDP's setTransform keeps the reference pixel fixed on screen, so the position set just
        // before it still holds after turning.
        sprite.setTransform(transform);
        Graphics spriteGraphics = targetGraphics.graphics;

        this.sprite.paint(spriteGraphics);
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }

    public static SpriteFrame load(String path) {
        SpriteFrame spriteFrame = new SpriteFrame();

        // Ten bytes are requested though only four are accepted, so a longer info file can show up
        // as a count above four and be rejected.
        byte[] headerBuffer = new byte[10];

        // A missing resource gives a null stream and the read then throws. That exception, and any
        // from the image load, is caught below, so failure is logged and null is returned instead
        // of an exception.
        try {
            Integer integerWrapper = new Integer(1);
            Class wrapperClass = integerWrapper.getClass();

            String spriteInfoPath = new StringBuffer().append(path).append(".sprInf").toString();

            InputStream headerInputStream = wrapperClass.getResourceAsStream(spriteInfoPath);
            int bytesRead = headerInputStream.read(headerBuffer, 0, 10);
            headerInputStream.close();

            if (bytesRead != 4) {
                DebugLog.log(0, "SpriteMediaKeeper.readBothFiles: sprite info file size mismatch.");
                spriteFrame = null;
            } else {
                // Each anchor is two bytes, high byte first, narrowed to a signed 16-bit value. The
                // low byte is taken unsigned.
                int anchorXRaw = (headerBuffer[0] << 8) | (headerBuffer[1] & 0xFF);
                int anchorYRaw = (headerBuffer[2] << 8) | (headerBuffer[3] & 0xFF);
                // Example: bytes FF F6 give -256 | 246 = -10, so an anchor may be negative.
                spriteFrame.anchorX = (short)anchorXRaw;
                spriteFrame.anchorY = (short)anchorYRaw;
                String imagePath = new StringBuffer().append(path).append(".png").toString();
                spriteFrame.image = Image.createImage(imagePath);
                spriteFrame.sprite = new Sprite(spriteFrame.image);
            }
        } catch (Exception exception) {
            DebugLog.log(0, new StringBuffer().append("SpriteMediaKeeper.createSprite(): [").append(path).append("], ").append(exception.toString()).toString());
            spriteFrame = null;
        }

        return spriteFrame;
    }

    public static SpriteFrame fromPixels(int[] pixels, int width, int height, int anchorX, int anchorY) {
        SpriteFrame spriteFrame = new SpriteFrame();
        spriteFrame.anchorX = anchorX;
        spriteFrame.anchorY = anchorY;
        spriteFrame.image = Image.createRGBImage(pixels, width, height, true);
        spriteFrame.sprite = new Sprite(spriteFrame.image);
        return spriteFrame;
    }

    public final KumGraphics createGraphics() {
        ensureMutable();
        Graphics imageGraphics = image.getGraphics();
        KumGraphics kumGraphics = new KumGraphics(imageGraphics, image.getWidth(), image.getHeight(), 0, 0);
        return kumGraphics;
    }

    private void ensureMutable() {
        // Images from createImage(String) and createRGBImage are immutable in MIDP, and
        // getGraphics on them throws. The image is therefore copied into a new mutable one of the
        // same size, and the Sprite is repointed at the copy.
        if (!image.isMutable())
        {
            Image newImage = Image.createImage(image.getWidth(), image.getHeight());
            Graphics graphics = newImage.getGraphics();
            // Anchor 20 is TOP | LEFT, which puts the copy at the corner.
            graphics.drawImage(image, 0, 0, 20);
            image = newImage;
            sprite.setImage(image, image.getWidth(), image.getHeight());
        }
    }
}

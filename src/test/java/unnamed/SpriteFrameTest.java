/*
 * The anchors 128 and 400 show that the low byte is read unsigned, so 0x80 does not become -128.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import zallaria.main.OnPhone;
import zallaria.main.Phone;

@RunWith(OnPhone.class)
public class SpriteFrameTest {
    @Test
    public void anchorsReadTheirLowByteUnsigned() throws Exception {
        Phone.start();
        // The sprite info holds 0x0080 and 0x0190.
        SpriteFrame sprite = SpriteFrame.load("/sprites/anchor");
        assertEquals(128, sprite.anchorX);
        assertEquals(400, sprite.anchorY);
    }
}

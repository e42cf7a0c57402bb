package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;

import zallaria.main.OnPhone;
import zallaria.main.Phone;

@RunWith(OnPhone.class)
public class PropertyFileTest {
    @Test
    public void linesAreReadUntilOneWithoutASeparator() throws Exception {
        Phone.start();
        PropertyFile properties = new PropertyFile();
        try {
            properties.loadResource("/props/game.txt");
            fail();
        } catch (IOException refused) {
            // An index of 0 means the message starts with this text.
            assertEquals(0, refused.getMessage().indexOf("Invalid syntax, line #8: no separator here"));
        }
        assertEquals("HVKiller", properties.getProperty("name"));
        assertEquals("3", properties.getProperty("level"));
        assertEquals("the first separator splits", "http://a:b", properties.getProperty("url"));
        assertEquals("", properties.getProperty("empty"));
        assertEquals("comments and blank lines are skipped", 4, properties.size());
        assertNull(properties.getProperty("last"));
    }
}

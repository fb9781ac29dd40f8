import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashesThenPlayerFormWhileCanvasMovesToLogo() throws Exception {
        Phone.launch(false);
        assertTrue(Phone.current() instanceof Form);
        assertEquals("玩家信息", ((Form) Phone.current()).getTitle());
        assertEquals(2, Phone.field("MainCanvas", "state"));
    }
}

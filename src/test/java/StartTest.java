/*
 * Tests startup: a watcher thread records each change of MainCanvas.state during launch, and the
 * test asserts the order of those states. Other tests check the player form's name field, that the
 * start command sets GameScreen.playerName, and that the game page draws the name. The last test
 * checks that the logo's hint blinks and only the left soft key opens the menu. Drawn text is
 * found by counting strongly red pixels in redPixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, the player form and the logo screen. */
public class StartTest {
    @Test
    public void splashesThenPlayerFormWhileCanvasMovesToLogo() throws Exception {
        // The watcher appends from its own thread while the test thread reads the list afterwards.
        List<Object> states = new CopyOnWriteArrayList<>();
        AtomicBoolean watching = new AtomicBoolean(true);
        Thread watcher = new Thread(() -> {
            while (watching.get()) {
                MIDlet midlet = MIDletBridge.getCurrentMIDlet();
                // Fields are read only while the game MIDlet is current, since Phone.field loads
                // classes through its class loader.
                if (midlet != null && midlet.getClass().getName().equals("MakePhoto_QD_cn")) {
                    Object state = Phone.field("MainCanvas", "state");
                    // Only changes are stored, so the list is the run of distinct states.
                    if (states.isEmpty() || !states.get(states.size() - 1).equals(state)) {
                        states.add(state);
                    }
                }
                Thread.yield();
            }
        });
        watcher.start();
        Phone.launch(Phone.KEEP);
        watching.set(false);
        // Starts at the last 11, the start of this launch. For example, [4, 11, 12, 1, 2] gives
        // the run [11, 12, 1, 2], where 12, 1 and 2 follow in order.
        List<Object> run = states.subList(states.lastIndexOf(11), states.size());
        assertTrue(states.toString(), run.indexOf(12) > 0 && run.indexOf(1) > run.indexOf(12) && run.indexOf(2) > run.indexOf(1));
        assertEquals("玩家信息", ((Form) Phone.current()).getTitle());
        assertEquals(2, Phone.field("MainCanvas", "state"));
    }

    @Test
    public void startCommandSetsTheNameThatTheGamePageDraws() throws Exception {
        Phone.launch(Phone.KEEP);
        TextField name = (TextField) ((Form) Phone.current()).get(0);
        assertEquals("情人节", name.getString());
        // The form's first item is the name field, holding a default name and at most 4
        // characters.
        assertEquals(4, name.getMaxSize());
        Phone.display().commandAction(Phone.startCommand(), Phone.current());
        // The command sets the name right away, before the canvas is shown.
        assertEquals("情人节", Phone.field("GameScreen", "playerName"));
        Phone.waitFor(() -> Phone.current().getClass().getName().equals("MainCanvas"));
        Phone.toGame(0);
        // More than 20 red pixels in the text row from y 4 down one font height mean the name is
        // drawn.
        assertTrue("name drawn in red", redPixels(4, 4 + (Integer) Phone.field("MainCanvas", "fontHeight")) > 20);
    }

    @Test
    public void logoHintBlinksAndLeftSoftKeyOpensMainMenu() throws Exception {
        Phone.toLogo(Phone.KEEP);
        int fontHeight = (Integer) Phone.field("MainCanvas", "fontHeight");
        boolean shown = false, hidden = false;
        // Samples up to 40 times, 40 ms apart, and stops once the hint has been seen both drawn
        // and gone.
        for (int i = 0; i < 40 && !(shown && hidden); i++) {
            int red = redPixels(160, 160 + fontHeight);
            shown |= red > 0;
            hidden |= red == 0;
            Thread.sleep(40);
        }
        assertTrue("hint shown", shown);
        assertTrue("hint hidden", hidden);
        // The right soft key does nothing on the logo, so the state stays 2.
        Phone.press(Phone.RIGHT_SOFT);
        Thread.sleep(150);
        assertEquals(2, Phone.field("MainCanvas", "state"));
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.field("MainCanvas", "state").equals(4) && Phone.menuRow(4) == 0);
    }

    private static int redPixels(int top, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < 176; x++) {
                int rgb = Phone.pixel(x, y);
                // pixel masks to 24 bits, so rgb >> 16 is the red byte; red must exceed 0xc0 and
                // green and blue stay below 0x60.
                count += rgb >> 16 > 0xc0 && (rgb >> 8 & 0xff) < 0x60 && (rgb & 0xff) < 0x60 ? 1 : 0;
            }
        }
        return count;
    }
}

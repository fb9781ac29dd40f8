/*
 * Tests the main menu by driving the running MIDlet through Phone. Each test reaches the menu with
 * toMenu, then sends key codes that up and down read from the current Canvas. It checks the yellow
 * pointer's row in a four-row menu, the MainCanvas state field, or whole-screen captures from
 * screenAfter. Row 1 opens a page with state 5 and row 2 one with state 8. Row 3 ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** The main menu, the help and about pages, and exit. */
public class MenuTest {
    @Test
    public void selectionMovesAndStopsAtBothEnds() throws Exception {
        toMenu();
        // Two ups on row 0 must leave the pointer there, so one down lands on row 1.
        Phone.press(up());
        Phone.press(up());
        Phone.press(down());
        Phone.waitFor(() -> Phone.menuRow(4) == 1);
        // Four downs from row 1 would pass the last row; the pointer stops at row 3, so one up
        // gives row 2.
        for (int i = 0; i < 4; i++) {
            Phone.press(down());
        }
        Phone.press(up());
        Phone.waitFor(() -> Phone.menuRow(4) == 2);
    }

    @Test
    public void helpAndAboutScrollWithinLimitsAndRightSoftKeyReturnsReset() throws Exception {
        toMenu();
        Phone.press(down());
        // The page returns to the menu on row 1, so the next single down reaches row 2.
        scrollPage(1, 5, 13);
        Phone.press(down());
        scrollPage(2, 8, 21);
    }

    /** Opens the page of menu row `row` (canvas state `state`), which scrolls down to `lines` font heights. */
    private static void scrollPage(int row, int state, int lines) throws Exception {
        int fontHeight = (Integer) Phone.field("MainCanvas", "fontHeight");
        Phone.waitFor(() -> Phone.menuRow(4) == row);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.field("MainCanvas", "state").equals(state));
        // Pressing up on a freshly opened page must give the same frame as pressing nothing.
        int[] top = screenAfter(up());
        assertTrue("no scroll above the top", Arrays.equals(top, screenAfter(0)));
        int steps = 0;
        // Counts how many font-height steps the page can scroll. For example, with fontHeight 16
        // and 13 lines the bound is 208 - 208 = 0, infoY takes 20 and 4, and there are 2 steps.
        for (int infoY = 20; infoY > 208 - lines * fontHeight; infoY -= fontHeight) {
            steps++;
        }
        int[] shown = top;
        for (int i = 0; i < steps; i++) {
            int[] before = shown;
            shown = screenAfter(down());
            assertTrue("scrolls down " + i, !Arrays.equals(before, shown));
        }
        // One down beyond the counted steps must leave the frame unchanged.
        assertTrue("stops at the bottom", Arrays.equals(shown, screenAfter(down())));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.field("MainCanvas", "state").equals(4) && Phone.menuRow(4) == row);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.field("MainCanvas", "state").equals(state));
        // Reopening shows the first frame again, so the scroll offset does not survive leaving the
        // page.
        assertTrue("scroll reset", Arrays.equals(top, screenAfter(0)));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.menuRow(4) == row);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        toMenu();
        // The canvas is kept so its field can still be read after the MIDlet has gone.
        Object canvas = Phone.current();
        for (int i = 0; i < 3; i++) {
            Phone.press(down());
        }
        Phone.waitFor(() -> Phone.menuRow(4) == 3);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        // mainThread is a public field read by reflection; null means the canvas dropped its
        // thread when the MIDlet ended.
        assertNull(canvas.getClass().getField("mainThread").get(canvas));
    }

    static void toMenu() throws Exception {
        // KEEP relaunches without touching the record store; the left soft key on the logo opens
        // the menu on row 0.
        Phone.toLogo(Phone.KEEP);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.menuRow(4) == 0);
        assertEquals(4, Phone.field("MainCanvas", "state"));
    }

    static int up() {
        return ((Canvas) Phone.current()).getKeyCode(Canvas.UP);
    }

    static int down() {
        return ((Canvas) Phone.current()).getKeyCode(Canvas.DOWN);
    }

    /** The screen a few frames after pressing the key (none for 0). */
    static int[] screenAfter(int key) throws Exception {
        if (key != 0) {
            Phone.press(key);
        }
        // Lets a few 50 ms frames pass so the key's effect is drawn.
        Thread.sleep(150);
        // The canvas repaints every 50 ms, so a read can catch a paint half done: read until two agree.
        int[] rgb = new int[176 * 208];
        int[] last;
        do {
            last = rgb.clone();
            Thread.sleep(20);
            org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, 176, 0, 0, 176, 208);
        } while (!Arrays.equals(last, rgb));
        return rgb;
    }
}

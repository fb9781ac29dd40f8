/*
 * Tests the game page: the typed welcome text, the mode menu, dressing parts with FIRE, switching
 * figures with LEFT and RIGHT in double mode, and the pause menu. Checks combine pixels read
 * through Phone with the public static fields of GameScreen and MainCanvas. The pause menu and the
 * main menu both have state 4, so pauseMenuShown tells them apart by the white arrow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** New game, dressing up and the pause menu. */
public class PlayTest {
    @Test
    public void newGameTypesWelcomeThenModeMenuLoadsTheFigure() throws Exception {
        MenuTest.toMenu();
        Phone.press(Phone.LEFT_SOFT);
        // The screen first clears to black at the top middle, then the welcome dialog's colour
        // appears.
        Phone.waitFor(() -> Phone.pixel(88, 2) == 0);
        Phone.waitFor(() -> Phone.pixel(2, 2) == Phone.DIALOG);
        // More white in the text band 800 ms later shows the letters are still being added.
        int typed = whitePixels();
        Thread.sleep(800);
        assertTrue("letters typed", whitePixels() > typed);
        Phone.press(Phone.LEFT_SOFT);
        // The mode menu has a GREY background, and its pointer starts on row 1.
        Phone.waitFor(() -> Phone.pixel(2, 2) == Phone.GREY && Phone.menuRow(4) == 1);
        // Three downs from row 1 would pass row 3 and stop there, so one up leaves row 2.
        for (int i = 0; i < 3; i++) {
            Phone.hold(Canvas.DOWN);
        }
        Phone.hold(Canvas.UP);
        Phone.waitFor(() -> Phone.menuRow(4) == 2);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.pointerAt(0));
        // Row 2 gives gameMode 1; toGame(0) on row 1 and toGame(2) on row 3 give the other modes
        // used here.
        assertEquals(1, Phone.field("GameScreen", "gameMode"));
        assertEquals(Phone.BODY, Phone.pixel(80, 100));
        int backdrop = Phone.pixel(45, 27);
        // Any of the four backdrop colours is accepted.
        assertTrue(Integer.toHexString(backdrop),
            backdrop == 0x96c896 || backdrop == 0x9696c8 || backdrop == 0xc89696 || backdrop == 0xc8c878);
    }

    @Test
    public void fireShowsEachItemOfThePartThenNoneAndThePointerWraps() throws Exception {
        Phone.toLogo(Phone.KEEP);
        Phone.toGame(0);
        // The first FIRE on part 0 puts on hair item 1 and the second puts on item 2; after seven
        // presses in all the head is bare.
        Phone.hold(Canvas.FIRE);
        Phone.waitFor(() -> Phone.pixel(78, 31) == Phone.HAIR);
        Phone.hold(Canvas.FIRE);
        Phone.waitFor(() -> Phone.pixel(78, 31) == Phone.HAIR + 0x0c0c0c);
        for (int i = 0; i < 5; i++) {
            Phone.hold(Canvas.FIRE);
        }
        Phone.waitFor(() -> Phone.pixel(78, 31) == Phone.BODY);
        // From part 0 UP wraps to part 7, and DOWN from part 7 wraps back to part 0.
        Phone.hold(Canvas.UP);
        Phone.waitFor(() -> Phone.pointerAt(7) && !Phone.pointerAt(0));
        Phone.hold(Canvas.DOWN);
        Phone.waitFor(() -> Phone.pointerAt(0) && !Phone.pointerAt(7));
    }

    @Test
    public void doubleModeHandPicksTheFigureThatFireDresses() throws Exception {
        Phone.toLogo(Phone.KEEP);
        Phone.toGame(2);
        assertEquals(3, Phone.field("GameScreen", "gameMode"));
        assertEquals(Phone.HAND, Phone.pixel(101, 28));
        Phone.hold(Canvas.FIRE);
        // FIRE dresses only the figure under the hand; the other figure's head at (71, 31) stays
        // BODY.
        Phone.waitFor(() -> Phone.pixel(66, 43) == Phone.HAIR);
        assertEquals(Phone.BODY, Phone.pixel(71, 31));
        // RIGHT moves the hand 24 pixels right and switches gameMode from 3 to 2.
        Phone.hold(Canvas.RIGHT);
        Phone.waitFor(() -> Phone.pixel(125, 28) == Phone.HAND && Phone.pixel(101, 28) != Phone.HAND);
        assertEquals(2, Phone.field("GameScreen", "gameMode"));
        Phone.hold(Canvas.FIRE);
        Phone.waitFor(() -> Phone.pixel(71, 31) == Phone.HAIR);
        Phone.hold(Canvas.LEFT);
        Phone.waitFor(() -> Phone.pixel(101, 28) == Phone.HAND);
        assertEquals(3, Phone.field("GameScreen", "gameMode"));
    }

    @Test
    public void pauseMenuResumesHelpsAndReturnsToMainMenu() throws Exception {
        Phone.toLogo(Phone.KEEP);
        Phone.toGame(0);
        // The left soft key opens the pause menu on row 0, and the right soft key resumes the
        // game.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> pauseMenuShown() && Phone.menuRow(4) == 0);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> Phone.pointerAt(0));
        Displayable canvas = Phone.current();
        // Showing another Form hides the canvas, which puts it into state 4; shown again, it still
        // has the pause menu up.
        Phone.display().setCurrent(new Form("other"));
        Phone.waitFor(() -> Phone.field("MainCanvas", "state").equals(4));
        Phone.display().setCurrent(canvas);
        Phone.waitFor(() -> Phone.current() == canvas && pauseMenuShown());
        // Row 2 opens the page with state 5; the right soft key brings back the pause menu on the
        // same row.
        Phone.press(MenuTest.down());
        Phone.press(MenuTest.down());
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> Phone.field("MainCanvas", "state").equals(5));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor(() -> pauseMenuShown() && Phone.menuRow(4) == 2);
        // Row 1 leaves for the main menu, which lacks the arrow and starts on row 0.
        Phone.press(MenuTest.up());
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> !pauseMenuShown() && Phone.menuRow(4) == 0);
        // A new game can start straight from there; mode row 2 shows the figure bare.
        Phone.newGame(1);
        assertEquals(Phone.BODY, Phone.pixel(80, 100));
    }

    @Test
    public void exitFromPauseMenuEndsTheMidlet() throws Exception {
        Phone.toLogo(Phone.KEEP);
        Phone.toGame(0);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> pauseMenuShown());
        for (int i = 0; i < 3; i++) {
            Phone.press(MenuTest.down());
        }
        Phone.waitFor(() -> Phone.menuRow(4) == 3);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    /** The pause menu draws the back arrow at the bottom right; the main menu does not. */
    private static boolean pauseMenuShown() {
        // Both menus use state 4, so only the white pixel at (170, 202) marks the pause menu.
        return Phone.field("MainCanvas", "state").equals(4) && Phone.pixel(170, 202) == 0xffffff;
    }

    private static int whitePixels() {
        int count = 0;
        // Reads the band y 16 to 119 across the full 176-pixel width, one pixel per call.
        for (int y = 16; y < 120; y++) {
            for (int x = 0; x < 176; x++) {
                count += Phone.pixel(x, y) == 0xffffff ? 1 : 0;
            }
        }
        return count;
    }
}

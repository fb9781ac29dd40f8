/*
 * Tests saving and loading outfits end to end. Each test seeds "rms3" through Phone.toLogo and
 * enters a mode with toGame. It moves the game-page pointer with held keys, where two ups from
 * part 0 wrap to part 6 (save) and one up to part 7 (load). It then compares the record's 84 cells
 * and reads the pixel at (78, 31), which shows HAIR when hair is worn and BODY when the figure is
 * bare. An outfit's first int is its mode and the second picks the hair item.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Saving and loading outfits, key '0', and outfits kept across restarts in record store "rms3". */
public class OutfitTest {
    /**
     * Phone.outfits() with no slots gives 84 cells of -1, the layout of a store holding nothing.
     */
    private static final int[] EMPTY = Phone.outfits();
    /**
     * Its first int is 1, so it never matches mode 0 and stays out of mode-0 loads.
     */
    private static final int[] OTHER = {1, 1, 0, 0, 0, 0, 0};

    @Test
    public void saveWritesAnEditedOutfitToTheFirstFreeSlotAndClearsTheFigure() throws Exception {
        Phone.toLogo(Phone.NEW);
        Phone.toGame(0);
        move(Canvas.UP, 2);
        // With nothing edited, saving only shows a message and leaves every slot empty.
        Phone.hold(Canvas.FIRE);
        messageShownThenGamePage(6);
        assertArrayEquals("nothing edited, nothing saved", EMPTY, Phone.cells());
        // Two downs from part 6 wrap to part 0, and FIRE puts on hair item 1 before going back to
        // save.
        move(Canvas.DOWN, 2);
        Phone.hold(Canvas.FIRE);
        move(Canvas.UP, 2);
        Phone.hold(Canvas.FIRE);
        messageShownThenGamePage(6);
        assertArrayEquals(Phone.outfits(new int[] {0, 1, 0, 0, 0, 0, 0}), Phone.cells());
        // A successful save also strips the figure back to BODY.
        assertEquals(Phone.BODY, Phone.pixel(78, 31));
    }

    @Test
    public void doubleModeSavesThePairInTheFirstFreePairOfSlots() throws Exception {
        int[] single = {0, 1, 0, 0, 0, 0, 0};
        // Slot 0 is taken, so only slots 2 and 3 can hold the pair.
        Phone.toLogo(Phone.outfits(single));
        Phone.toGame(2);
        // FIRE dresses the first figure (mode 3) with hair 1; RIGHT switches to the mode-2 figure,
        // and two FIREs give it hair 2.
        Phone.hold(Canvas.FIRE);
        Phone.hold(Canvas.RIGHT);
        Phone.hold(Canvas.FIRE);
        Phone.hold(Canvas.FIRE);
        move(Canvas.UP, 2);
        Phone.hold(Canvas.FIRE);
        messageShownThenGamePage(6);
        int[] none = {-1, -1, -1, -1, -1, -1, -1};
        // Slot 1 stays empty, and the mode-2 outfit is stored first: {2,2,...} in slot 2, then
        // {3,1,...} in slot 3.
        assertArrayEquals(Phone.outfits(single, none, new int[] {2, 2, 0, 0, 0, 0, 0}, new int[] {3, 1, 0, 0, 0, 0, 0}),
            Phone.cells());
    }

    @Test
    public void fullStoreOverwriteMenuOverwritesKeepsOrDeletesAll() throws Exception {
        // Twelve slots of OTHER fill every slot, so saving opens the overwrite menu instead of a
        // message.
        int[][] others = new int[12][];
        java.util.Arrays.fill(others, OTHER);
        Phone.toLogo(Phone.outfits(others));
        Phone.toGame(0);
        Phone.hold(Canvas.FIRE);
        move(Canvas.UP, 2);
        Phone.hold(Canvas.FIRE);
        // Row 1 replaces slot 0 with the edited outfit and clears the figure.
        overwriteMenuChoice(1, 1);
        others[0] = new int[] {0, 1, 0, 0, 0, 0, 0};
        int[] overwritten = Phone.outfits(others);
        assertArrayEquals(overwritten, Phone.cells());
        assertEquals(Phone.BODY, Phone.pixel(78, 31));

        move(Canvas.DOWN, 2);
        Phone.hold(Canvas.FIRE);
        move(Canvas.UP, 2);
        Phone.hold(Canvas.FIRE);
        // Row 2 leaves the store as it was and keeps the figure dressed.
        overwriteMenuChoice(1, 2);
        assertArrayEquals("kept", overwritten, Phone.cells());
        assertEquals("still dressed", Phone.HAIR, Phone.pixel(78, 31));

        // Key 0 opens the three-row save menu on row 1; FIRE there leads to the full store's
        // overwrite menu, where row 3 empties every slot.
        Phone.holdKey(Phone.KEY_0);
        Phone.waitFor(() -> Phone.menuRow(3) == 1);
        Phone.hold(Canvas.FIRE);
        overwriteMenuChoice(2, 3);
        assertArrayEquals("all deleted", EMPTY, Phone.cells());
        assertEquals(Phone.BODY, Phone.pixel(78, 31));
    }

    @Test
    public void loadCyclesThroughThisModesOutfitsAndOffersToSaveEdits() throws Exception {
        // Slots 0 and 2 hold mode-0 outfits with hair 1 and hair 2; OTHER in slot 1 is skipped.
        Phone.toLogo(Phone.outfits(new int[] {0, 1, 0, 0, 0, 0, 0}, OTHER, new int[] {0, 2, 0, 0, 0, 0, 0}));
        Phone.toGame(0);
        move(Canvas.UP, 1);
        // Expected hair for each load: slot 0, slot 2, then slot 0 again after wrapping.
        int[] hairs = {Phone.HAIR, Phone.HAIR + 0x0c0c0c, Phone.HAIR};
        for (int hair : hairs) {
            Phone.hold(Canvas.FIRE);
            Phone.waitFor(() -> Phone.pixel(78, 31) == hair);
        }
        // FIRE on part 0 edits the loaded hair to item 2, so the next load first opens a three-row
        // menu on row 1.
        move(Canvas.DOWN, 1);
        Phone.hold(Canvas.FIRE);
        move(Canvas.UP, 1);
        Phone.hold(Canvas.FIRE);
        Phone.waitFor(() -> Phone.menuRow(3) == 1);
        // Row 2 leaves the edited hair on and the pointer back at part 7.
        move(Canvas.DOWN, 1);
        Phone.hold(Canvas.FIRE);
        Phone.waitFor(() -> Phone.pointerAt(7) && Phone.pixel(78, 31) == Phone.HAIR + 0x0c0c0c);
    }

    @Test
    public void key0OpensTheSaveMenuAndReturns() throws Exception {
        Phone.toLogo(Phone.NEW);
        Phone.toGame(0);
        Phone.hold(Canvas.FIRE);
        Phone.holdKey(Phone.KEY_0);
        Phone.waitFor(() -> Phone.menuRow(3) == 1);
        // A second key 0 closes the menu without saving and puts the pointer at part 0 with no
        // menu drawn.
        Phone.holdKey(Phone.KEY_0);
        Phone.waitFor(() -> Phone.pointerAt(0) && Phone.menuRow(3) == -1);
        assertEquals(Phone.HAIR, Phone.pixel(78, 31));
        Phone.holdKey(Phone.KEY_0);
        Phone.waitFor(() -> Phone.menuRow(3) == 1);
        Phone.hold(Canvas.FIRE);
        messageShownThenGamePage(0);
        assertEquals(Phone.BODY, Phone.pixel(78, 31));
        assertArrayEquals("我要保存 saved it", Phone.outfits(new int[] {0, 1, 0, 0, 0, 0, 0}), Phone.cells());
    }

    @Test
    public void savedOutfitsLoadAfterARestartAndDeletedOnesStayDeleted() throws Exception {
        int[][] slots = new int[12][];
        java.util.Arrays.fill(slots, OTHER);
        // Only slot 0 is free, so the mode-0 save fills it and leaves the store full.
        slots[0] = new int[] {-1, -1, -1, -1, -1, -1, -1};
        Phone.toLogo(Phone.outfits(slots));
        Phone.toGame(0);
        Phone.hold(Canvas.FIRE);
        move(Canvas.UP, 2);
        Phone.hold(Canvas.FIRE);
        messageShownThenGamePage(6);

        // KEEP restarts the MIDlet on the same store, so the outfit saved before the restart
        // loads.
        Phone.toLogo(Phone.KEEP);
        Phone.toGame(0);
        move(Canvas.UP, 1);
        Phone.hold(Canvas.FIRE);
        Phone.waitFor(() -> Phone.pixel(78, 31) == Phone.HAIR);
        move(Canvas.DOWN, 1);
        Phone.hold(Canvas.FIRE);
        move(Canvas.UP, 2);
        Phone.hold(Canvas.FIRE);
        // After the hair edit, the save hits the full store, and row 3 deletes all slots.
        overwriteMenuChoice(1, 3);

        Phone.toLogo(Phone.KEEP);
        Phone.toGame(0);
        move(Canvas.UP, 1);
        Phone.hold(Canvas.FIRE);
        // With no mode-0 outfit left, the load only shows a message and the pointer stays at part
        // 7.
        messageShownThenGamePage(7);
        assertEquals(Phone.BODY, Phone.pixel(78, 31));
        assertArrayEquals(EMPTY, Phone.cells());
    }

    /**
     * Each hold is taken once by the paint loop, so times is the number of steps.
     */
    private static void move(int gameAction, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Phone.hold(gameAction);
        }
    }

    /** In the open overwrite menu, pointing at row `from`, moves to row `choice` and takes it. */
    private static void overwriteMenuChoice(int from, int choice) throws Exception {
        Phone.waitFor(() -> Phone.menuRow(4) == from);
        move(Canvas.DOWN, choice - from);
        Phone.waitFor(() -> Phone.menuRow(4) == choice);
        Phone.hold(Canvas.FIRE);
        // Taking any row returns the pointer to part 6.
        Phone.waitFor(() -> Phone.pointerAt(6));
    }

    /** A message dialog covers the middle of the game page, then the page returns with the pointer at `part`. */
    private static void messageShownThenGamePage(int part) throws Exception {
        // (2, 104) sits at the left edge halfway down; it is DIALOG while the message covers it
        // and SCREEN once the page is back.
        Phone.waitFor(() -> Phone.pixel(2, 104) == Phone.DIALOG);
        Phone.waitFor(() -> Phone.pointerAt(part) && Phone.pixel(2, 104) == Phone.SCREEN);
    }
}

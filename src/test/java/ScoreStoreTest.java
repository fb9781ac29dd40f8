/*
 * Calls ScoreStore directly on the emulator's record store, without the game's screens. storeOf
 * rewrites "rms3" and builds a new ScoreStore for each case. Each slot holds 7 ints whose first
 * int is the mode. Double mode stores pairs whose first slot is even. The cursor holds the cell
 * index of a slot start, from 0 to 77.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The outfit store's rules, on the record store that the emulator provides. */
public class ScoreStoreTest {
    private static final int[] A = {0, 1, 0, 0, 0, 0, 0}, B = {1, 2, 0, 0, 0, 0, 0}, C = {0, 3, 0, 0, 0, 0, 0};
    private static final int[] NONE = {-1, -1, -1, -1, -1, -1, -1};
    private static final int[] LEFT = {2, 1, 0, 0, 0, 0, 0}, RIGHT = {3, 2, 0, 0, 0, 0, 0};

    @BeforeClass
    public static void startHost() throws Exception {
        // RecordStore needs the emulator running; Phone.host starts it only once per JVM.
        Phone.host();
    }

    @Test
    public void isFullCountsSlotsForSingleModesAndPairsForDoubleMode() throws Exception {
        // Slots 0 to 10 are taken and slot 11 is free, so a single save still fits, but a pair
        // needs an even start with a free partner.
        ScoreStore store = storeOf(B, B, B, B, B, B, B, B, B, B, B);
        assertFalse(store.isFull(0));
        assertTrue("every pair start is taken", store.isFull(2));
        // The single save takes slot 11, so every slot is now used.
        store.saveSlot(A, false);
        assertTrue(store.isFull(1));

        // Pairs fill slots 0 to 9, leaving slots 10 and 11 as one free pair; savePair takes them.
        store = storeOf(LEFT, RIGHT, LEFT, RIGHT, LEFT, RIGHT, LEFT, RIGHT, LEFT, RIGHT);
        assertFalse(store.isFull(3));
        assertFalse(store.isFull(0));
        store.savePair(LEFT, RIGHT, false);
        assertTrue(store.isFull(2));
        assertTrue(store.isFull(0));
    }

    @Test
    public void hasMatchFindsOnlyOutfitsOfTheMode() throws Exception {
        // An empty store matches nothing; B, whose mode is 1, matches only mode 1.
        assertEquals(0, storeOf().hasMatch(0));
        ScoreStore store = storeOf(B);
        assertEquals(0, store.hasMatch(0));
        assertEquals(1, store.hasMatch(1));
        assertEquals(0, store.hasMatch(2));
        // RIGHT has mode 3 and sits in slot 3, so it matches mode 3 but nothing of mode 1.
        store = storeOf(NONE, NONE, LEFT, RIGHT);
        assertEquals(0, store.hasMatch(1));
        assertEquals(1, store.hasMatch(3));
    }

    @Test
    public void cursorCyclesThroughTheModeAndWrapsAfterSlot77() throws Exception {
        ScoreStore store = storeOf(A, NONE, NONE, NONE, NONE, B, NONE, NONE, NONE, NONE, NONE, C);
        // B in slot 5 is mode 1 and is skipped. After A from slot 0 the cursor reads 77 (slot 11
        // times 7); after C it reads 0, and the next call returns A again.
        assertArrayEquals(A, store.nextGroup(0));
        assertEquals(77, store.cursor);
        assertArrayEquals(C, store.nextGroup(0));
        assertEquals(0, store.cursor);
        assertArrayEquals(A, store.nextGroup(0));

        store = storeOf(LEFT, RIGHT, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE, B);
        assertArrayEquals(LEFT, store.nextFilledGroup(2));
        assertArrayEquals(RIGHT, store.nextFilledGroup(3));
        assertEquals(77, store.cursor);
        // This call passes the end of the filled slots, so the one after wraps back to LEFT.
        store.nextFilledGroup(2);
        assertArrayEquals(LEFT, store.nextFilledGroup(2));
    }

    private static ScoreStore storeOf(int[]... slots) throws Exception {
        // Replacing the store on each call keeps cases from seeing each other's slots.
        Phone.setStore(Phone.outfits(slots));
        return new ScoreStore();
    }
}

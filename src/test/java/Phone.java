import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the built MIDlet suite in MicroEmulator's headless host (memory record store) and drives it
 * only through the host's entry points: keys, commands, setCurrent, the screen and the record store.
 */
public class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY_0 = 48;
    static final int HAIR = 0x6e3c14, BODY = 0xf0c8aa, YELLOW = 0xffdc00, DIALOG = 0x204080;
    static final int SCREEN = 0xc8c8b4, HAND = 0xff8000, GREY = 0x808080;
    private static boolean hostStarted;

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The shown screen; null while the host switches MIDlets and has no display for the new one yet. */
    static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        DisplayAccess display = access == null ? null : access.getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    /** Store arguments of launch: keep the record store as it is, or start with none. */
    static final int[] KEEP = null, NEW = {};

    /**
     * Starts the suite's MIDlet as the host does, a running one closed first; unless KEEP, the
     * record store "rms3" is replaced by the given cells first (none for NEW).
     */
    static void launch(int[] store) throws Exception {
        if (!hostStarted) {
            hostStarted = true;
            Headless.main(new String[] {"target/makephoto.jar"});
            waitForForm();
            if (store == KEEP || store == NEW) {
                return;
            }
        }
        if (!(MIDletBridge.getCurrentMIDlet() instanceof Launcher)) {
            MIDletBridge.getMicroEmulator().notifyDestroyed(MIDletBridge.getMIDletContext());
        }
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher && current() instanceof List);
        if (store != KEEP) {
            setStore(store);
        }
        display().commandAction(List.SELECT_COMMAND, current());
        waitForForm();
    }

    /** Starts the host, with the MIDlet, unless it runs already. */
    static void host() throws Exception {
        if (!hostStarted) {
            launch(KEEP);
        }
    }

    private static void waitForForm() throws Exception {
        waitFor(() -> current() instanceof Form && field("MainCanvas", "state").equals(2));
    }

    /** Replaces the record store "rms3" by one holding these cells as record 1; none for NEW. */
    static void setStore(int[] cells) throws Exception {
        if (RecordStore.listRecordStores() != null) {
            RecordStore.openRecordStore("rms3", false).closeRecordStore();
            RecordStore.deleteRecordStore("rms3");
        }
        if (cells.length > 0) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int cell : cells) {
                out.writeInt(cell);
            }
            RecordStore store = RecordStore.openRecordStore("rms3", true);
            store.addRecord(bytes.toByteArray(), 0, bytes.size());
            store.closeRecordStore();
        }
    }

    /** 84 cells: the given outfits of 7 ints from slot 0 on, the other slots empty. */
    static int[] outfits(int[]... slots) {
        int[] cells = new int[84];
        java.util.Arrays.fill(cells, -1);
        for (int i = 0; i < slots.length; i++) {
            System.arraycopy(slots[i], 0, cells, 7 * i, slots[i].length);
        }
        return cells;
    }

    /** Launches and presses 开始 on the player form, leaving the logo screen up. */
    static void toLogo(int[] store) throws Exception {
        launch(store);
        Form form = (Form) current();
        display().commandAction(startCommand(), form);
        waitFor(() -> current().getClass().getName().equals("MainCanvas"));
    }

    /** The form's first command, as the device's soft key offers it. */
    static Command startCommand() {
        return ((CommandUI) display().getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
    }

    /** From the logo screen to the game page in the mode that is `modeDowns` rows below 单男模式. */
    static void toGame(int modeDowns) throws Exception {
        press(LEFT_SOFT);
        waitFor(() -> menuRow(4) == 0);
        newGame(modeDowns);
    }

    /** From the main menu on 开始游戏: skips the welcome, picks a mode, waits for the game page. */
    static void newGame(int modeDowns) throws Exception {
        press(LEFT_SOFT);
        waitFor(() -> pixel(2, 2) == DIALOG);
        press(LEFT_SOFT);
        waitFor(() -> pixel(2, 2) == GREY && menuRow(4) == 1);
        for (int i = 0; i < modeDowns; i++) {
            hold(Canvas.DOWN);
        }
        hold(Canvas.FIRE);
        waitFor(() -> pointerAt(0) && pixel(88, 180) != 0);
    }

    /** Whether the game page's pointer shows at place `part` (0 to 7). */
    static boolean pointerAt(int part) {
        return pixel(2, 2) == SCREEN && pixel(17, 31 + 22 * part) == 0;
    }

    static void press(int key) {
        DisplayAccess display = display();
        display.keyPressed(key);
        display.keyReleased(key);
    }

    /** Holds a key for a few frames, so the paint loop, which reads one key a frame, takes it once. */
    static void hold(int gameAction) throws Exception {
        holdKey(((Canvas) current()).getKeyCode(gameAction));
    }

    static void holdKey(int key) throws Exception {
        DisplayAccess display = display();
        display.keyPressed(key);
        Thread.sleep(350);
        display.keyReleased(key);
        Thread.sleep(60);
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** The row of a menu's yellow pointer icon, in a centred menu of n rows; -1 when none shows. */
    static int menuRow(int rows) {
        int row = (Integer) field("MainCanvas", "fontHeight") + 1;
        int top = (208 - row * rows) / 2;
        for (int y = 0; y < 208; y++) {
            for (int x = 0; x < 176; x++) {
                if (pixel(x, y) == YELLOW) {
                    return (y - top) / row;
                }
            }
        }
        return -1;
    }

    /** The 84 ints of record 1 of "rms3". */
    static int[] cells() throws Exception {
        RecordStore store = RecordStore.openRecordStore("rms3", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        int[] cells = new int[84];
        for (int i = 0; i < 84; i++) {
            cells[i] = in.readInt();
        }
        return cells;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; state " + field("MainCanvas", "state"));
            }
            Thread.sleep(10);
        }
    }

    /** A public static field of the game's classes, which the host loads from the suite jar. */
    static Object field(String className, String name) {
        try {
            return Class.forName(className, true, MIDletBridge.getCurrentMIDlet().getClass().getClassLoader())
                .getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

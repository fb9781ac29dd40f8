/*
 * Drives the application's screens from the single static number state: a background thread
 * repaints at most every 50 ms, paint draws what the current state calls for, and the key handlers
 * change state or set flags on gameScreen. The start-up splashes run on their own in the order 11,
 * 12, 1, 7, 2, each timed one lasting 31 painted frames. From state 2, KEY_SOFTKEY1 opens the main
 * menu (state 4), and a selection there is resolved by handleAction. keyPressed and keyReleased
 * mirror each other, so gameScreen sees the direction, fire and number keys as held-down booleans.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas
extends FullCanvas
implements Runnable {
    /**
     * The run loop continues only while its own thread is the one stored here; clearing this field
     * or starting another thread ends the older loop on its next check.
     */
    public Thread mainThread = null;
    public Thread runningThread = null;
    /**
     * Shared counter for the timed splash states and the blinking hint; each state that uses it
     * sets it back to 0 when its cycle ends.
     */
    private int frameTick = 0;
    /**
     * Set on the first paint of state 4. KEY_SOFTKEY1 in state 4 calls handleAction only once this
     * is true, so a press before the menu has been drawn is ignored.
     */
    private boolean menuReady;
    private MakePhoto_QD_cn host;
    public static Font defaultFont;
    public static int charWidth;
    public static int fontHeight;
    /**
     * Current screen number, written both by the paint thread and by key events.
     */
    public static int state;
    private int offsetX;
    private int offsetY;
    /**
     * Drawn on the logo screen (state 2) and shown only during part of each blink cycle.
     */
    private String hintText = "\u8bf7\u6309\u5de6\u8f6f\u952e";
    private String copyrightText = "@2004 Sample Studio";
    private String loadingText = "\u6b63\u5728\u8bfb\u53d6\u6570\u636e...";
    private Image logoImage;
    private Image titleImage;
    private Image carrierImage;
    private Image proxyImage;
    private GameScreen gameScreen;

    /**
     * The images are loaded in one try block, so a failure stops the loads that follow it. State
     * 11 makes the first paint show the carrier splash.
     */
    public MainCanvas(MakePhoto_QD_cn host) {
        this.host = host;
        this.gameScreen = new GameScreen();
        MainCanvas.state = 11;
        try {
            this.carrierImage = Image.createImage("/yidong.png");
            this.proxyImage = Image.createImage("/proxy.png");
            this.titleImage = Image.createImage("/title.png");
            this.logoImage = Image.createImage("/logo.png");
        }
        catch (Exception exception) {
            System.out.println("start image load fail.");
        }
        // The static font fields are read by other classes, so they are set before the paint
        // thread starts.
        defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        charWidth = defaultFont.charWidth('\u6211');
        fontHeight = defaultFont.getHeight();
        // Margins that would centre the 176x208 design area on the real screen; e.g. a screen 240
        // wide gives (240 - 176) / 2 = 32.
        this.offsetX = (this.getWidth() - 176) / 2;
        this.offsetY = (this.getHeight() - 208) / 2;
        // Started last, so the state, images and fonts are already set when the first paint runs.
        this.startThread();
    }

    /**
     * Each call makes the new thread the mainThread, which tells any older run loop to exit.
     */
    public void startThread() {
        this.mainThread = new Thread(this);
        this.mainThread.start();
    }

    // Repaints at most every 50 ms until mainThread is replaced or cleared.
    public void run() {
        this.runningThread = Thread.currentThread();
        try {
            // Each pass runs a repaint and waits until it has finished painting, then sleeps for
            // whatever is left of 50 ms.
            while (this.runningThread == this.mainThread) {
                long startTime = System.currentTimeMillis();
                this.repaint();
                this.serviceRepaints();
                long elapsed = System.currentTimeMillis() - startTime;
                // E.g. a frame that took 20 ms waits 30 ms more; a frame of 50 ms or longer only
                // yields. wait must be called while holding this object's monitor, hence the
                // synchronized block.
                if (elapsed < 50L) {
                    synchronized (this) {
                        this.wait(50 - elapsed);
                        continue;
                    }
                }
                Thread.yield();
            }
            return;
        }
        catch (InterruptedException interruptedException) {
            return;
        }
    }

    @Override
    public void hideNotify() {
        // Leaving the screen during play (state 3 with screenState 3) opens the pause menu and
        // clears the keys, so no key stays marked as held while the canvas is hidden.
        if (MainCanvas.state == 3 && this.gameScreen.screenState == 3) {
            this.gameScreen.menuKind = 1;
            MainCanvas.state = 4;
            this.gameScreen.clearKeys();
        }
    }

    @Override
    public void paint(Graphics graphics) {
        switch (MainCanvas.state) {
            // Title splash: after 31 paints, titleImage is dropped and the state moves to 7.
            case 1: 

                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(this.titleImage, (176 - this.titleImage.getWidth()) / 2, (208 - this.titleImage.getHeight()) / 2, 20);
                ++this.frameTick;
                if (this.frameTick > 30) {
                    this.frameTick = 0;
                    this.titleImage = null;
                    System.gc();
                    MainCanvas.state = 7;
                    break;
                }
                break;
            // Logo screen. frameTick counts 1 to 11 and then goes back to 0, and the hint is drawn
            // only while it is 1 to 4, so the hint blinks.
            case 2: 

                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(this.logoImage, (176 - this.logoImage.getWidth()) / 2, 3, 20);
                graphics.setColor(0xFFFFFF);
                graphics.setFont(defaultFont);
                graphics.drawString(this.copyrightText, (176 - defaultFont.stringWidth(this.copyrightText)) / 2, 208 - fontHeight, 20);
                graphics.setColor(0xFF0000);
                ++this.frameTick;
                if (this.frameTick < 5) {
                    graphics.drawString(this.hintText, (176 - defaultFont.stringWidth(this.hintText)) / 2, 160, 20);
                }
                if (this.frameTick <= 10) break;
                this.frameTick = 0;
                break;
            case 3: 

                // Gameplay drawing is done entirely by gameScreen.
                this.gameScreen.paint(graphics);
                break;
            case 4: 

                this.menuReady = true;
                // menuKind 0 selects the main menu; any other value selects the pause menu.
                if (this.gameScreen.menuKind == 0) {
                    this.gameScreen.drawMainMenu(graphics);
                    break;
                }
                this.gameScreen.drawPauseMenu(graphics);
                break;
            case 5: 

                this.gameScreen.drawHelp(0, graphics);
                break;
            case 7: 

                // Runs on a single paint only, since it switches straight to the logo screen after
                // showing the player form.
                this.host.showPlayerForm();
                graphics.setColor(0);
                graphics.fillRect(0, 0, 176, 208);
                MainCanvas.state = 2;
                break;
            case 8: 

                this.gameScreen.drawHelp(1, graphics);
                break;
            case 11: 

                // Carrier splash, the first screen: after 31 paints it frees its image and moves
                // to state 12, whose splash then leads to state 1.
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(this.carrierImage, (176 - this.carrierImage.getWidth()) / 2, (208 - this.carrierImage.getHeight()) / 2, 20);
                ++this.frameTick;
                if (this.frameTick > 30) {
                    this.frameTick = 0;
                    this.carrierImage = null;
                    System.gc();
                    MainCanvas.state = 12;
                    break;
                }
                break;
            case 12: 

                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, 176, 208);
                graphics.drawImage(this.proxyImage, (176 - this.proxyImage.getWidth()) / 2, (208 - this.proxyImage.getHeight()) / 2, 20);
                ++this.frameTick;
                if (this.frameTick > 30) {
                    this.frameTick = 0;
                    this.proxyImage = null;
                    System.gc();
                    MainCanvas.state = 1;
                    break;
                }
                break;
            // States without a case, such as 6, draw nothing.
            default: 

                break;
        }
    }

    /**
     * Maps the selected menu action to a state: 0 starts play at stage 0, 1 starts play keeping
     * the stage, 2 opens help page 0 from state 4 only, 3 opens help page 1, 5 and 7 return to
     * play, 8 goes to state 6, 9 releases the characters and returns to the main menu, and 4
     * exits. Action 6 and any unlisted code change nothing. getMainMenuAction is called once for
     * each comparison.
     */
    public void handleAction() {
        if (this.gameScreen.getMainMenuAction() == 0) {
            MainCanvas.state = 3;
            this.gameScreen.screenState = 0;
            this.gameScreen.stage = 0;
        } else if (this.gameScreen.getMainMenuAction() == 1) {
            this.gameScreen.screenState = 0;
            MainCanvas.state = 3;
        } else if (this.gameScreen.getMainMenuAction() == 8) {
            MainCanvas.state = 6;
        } else if (this.gameScreen.getMainMenuAction() == 2) {
            if (MainCanvas.state == 4) {
                MainCanvas.state = 5;
            }
        } else if (this.gameScreen.getMainMenuAction() == 3) {
            MainCanvas.state = 8;
        } else if (this.gameScreen.getMainMenuAction() == 5) {
            MainCanvas.state = 3;
        } else if (this.gameScreen.getMainMenuAction() == 9) {
            this.gameScreen.releaseCharacters();
            this.gameScreen.screenState = 0;
            this.gameScreen.menuKind = 0;
            MainCanvas.state = 4;
        } else if (this.gameScreen.getMainMenuAction() != 6) {
            if (this.gameScreen.getMainMenuAction() == 7) {
                MainCanvas.state = 3;
            } else if (this.gameScreen.getMainMenuAction() == 4) {
                // Clearing mainThread first makes the run loop stop before the application exits.
                this.mainThread = null;
                this.host.exitApp();
            }
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            // Goes back one level: from the pause menu to play, and from state 6 or either help
            // page to the menu. The help pages also reset the scroll to 20. On the main menu this
            // key does nothing.
            case KEY_SOFTKEY2: 

                if (MainCanvas.state == 4) {
                    if (this.gameScreen.menuKind == 1) {
                        MainCanvas.state = 3;
                        break;
                    }
                    break;
                }
                if (MainCanvas.state == 6) {
                    MainCanvas.state = 4;
                    break;
                }
                if (MainCanvas.state == 5) {
                    MainCanvas.state = 4;
                    this.gameScreen.infoY = 20;
                    break;
                }
                if (MainCanvas.state != 8) break;
                MainCanvas.state = 4;
                this.gameScreen.infoY = 20;
                break;
            // The action depends on the state: on the logo screen it frees the logo and opens the
            // main menu, on the menu it confirms the selection, and during play its effect depends
            // on gameScreen.screenState.
            case KEY_SOFTKEY1: 

                if (MainCanvas.state == 2) {
                    this.logoImage = null;
                    System.gc();
                    this.gameScreen.menuKind = 0;
                    MainCanvas.state = 4;
                    break;
                }
                if (MainCanvas.state == 4) {
                    if (!this.menuReady) break;
                    this.handleAction();
                    break;
                }
                if (MainCanvas.state == 3) {
                    if (this.gameScreen.screenState == 3) {
                        this.gameScreen.menuKind = 1;
                        MainCanvas.state = 4;
                        break;
                    }
                    // Starts screenState 8 at stage 1 with the text cursor back at 0 and an empty
                    // curtain whose top edge is at y 208, the bottom of the design area.
                    if (this.gameScreen.screenState == 4) {
                        this.gameScreen.textPos = 0;
                        this.gameScreen.textX = 10;
                        this.gameScreen.textY = 16;
                        this.gameScreen.curtainHeight = 0;
                        this.gameScreen.curtainY = 208;
                        this.gameScreen.screenState = 8;
                        this.gameScreen.stage = 1;
                        break;
                    }
                    if (this.gameScreen.screenState == 8) {
                        this.gameScreen.confirmMode();
                        break;
                    }
                    if (this.gameScreen.screenState == 5) {
                        this.gameScreen.actionPressed = true;
                        break;
                    }
                    if (this.gameScreen.screenState != 6) break;
                    this.gameScreen.actionPressed = true;
                    break;
                }
                break;
            case KEY_NUM0: 

                // The number-key flags stay set only while the key is held; keyReleased clears
                // them.
                this.gameScreen.menuToggled = true;
                break;
            case KEY_NUM1: 

                this.gameScreen.resetRequested = true;
                break;
        }
        // This second switch runs for every key, after the soft-key and number-key handling above.
        switch (this.getGameAction(keyCode)) {
            case UP: 

                this.gameScreen.upPressed = true;
                if (MainCanvas.state == 4) {
                    this.gameScreen.mainMenuUp();
                    break;
                }
                // On the help pages each press scrolls by one font height, and the scroll stops at
                // infoY 20. E.g. with fontHeight 16, infoY goes -12, 4, 20 and then stays.
                if (MainCanvas.state == 5) {
                    if (this.gameScreen.infoY >= 20) break;
                    this.gameScreen.infoY += fontHeight;
                    break;
                }
                if (MainCanvas.state != 8 || this.gameScreen.infoY >= 20) break;
                this.gameScreen.infoY += fontHeight;
                break;
            case LEFT: 

                this.gameScreen.leftPressed = true;
                break;
            case RIGHT: 

                this.gameScreen.rightPressed = true;
                break;
            case DOWN: 

                this.gameScreen.downPressed = true;
                if (MainCanvas.state == 4) {
                    this.gameScreen.mainMenuDown();
                    break;
                }
                if (MainCanvas.state == 5) {
                    // Lower limit for help page 0: with fontHeight 16 it is -13 * 16 + 208 = 0, so
                    // from 20 the scroll goes 4, -12 and then stops.
                    if (this.gameScreen.infoY <= -13 * fontHeight + 208) break;
                    this.gameScreen.infoY -= fontHeight;
                    break;
                }
                // Help page 1 has a lower limit of -21 * fontHeight + 208, e.g. -128 for
                // fontHeight 16, so it can scroll further than page 0.
                if (MainCanvas.state != 8 || this.gameScreen.infoY <= -21 * fontHeight + 208) break;
                this.gameScreen.infoY -= fontHeight;
                break;
            case FIRE: 

                this.gameScreen.actionPressed = true;
                break;
        }
    }

    @Override
    public void keyReleased(int keyCode) {
        // Clears each flag that keyPressed set for the same key.
        switch (keyCode) {
            case KEY_NUM0: 

                this.gameScreen.menuToggled = false;
                break;
            case KEY_NUM1: 

                this.gameScreen.resetRequested = false;
                break;
        }
        switch (this.getGameAction(keyCode)) {
            case UP: 

                this.gameScreen.upPressed = false;
                break;
            case LEFT: 

                this.gameScreen.leftPressed = false;
                break;
            case RIGHT: 

                this.gameScreen.rightPressed = false;
                break;
            case DOWN: 

                this.gameScreen.downPressed = false;
                break;
            case FIRE: 

                this.gameScreen.actionPressed = false;
                break;
        }
    }
}

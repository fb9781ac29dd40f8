import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws dialog tiles, arrows, pointer frames and backdrops onto a fixed 176x208 area. Every
 * drawImage uses anchor 20 (TOP|LEFT), so coordinates are top-left corners.
 */
public class GameBackdrop {
    private Image backImage;
    private Image dialogImage;
    private Image iconImage;
    private Image screenImage;
    private Image backscreenImage;
    private Image mouseImage;
    private Image handImage;
    private Image[] hairImages = new Image[4];
    private Image[][] personImages = new Image[2][8];
    private Image[][] clothingImages = new Image[2][11];
    private Image[][] pantsImages = new Image[2][6];
    private Image[][] shoesImages = new Image[2][12];
    private Image[][] scarfImages = new Image[2][6];
    private Image[][] otherImages = new Image[2][3];

    public GameBackdrop() {
        // All three images load in one try block, so a failure skips the images after it and
        // leaves them null.
        try {
            dialogImage = Image.createImage("/dialog.png");
            iconImage = Image.createImage("/icon.png");
            backImage = Image.createImage("/back.png");
        }
        catch (Exception exception) {
            System.out.println("cann't load base image.");
        }
    }

    /**
     * Shows one 9x9 frame of a two-frame strip: n == 0 shows the left frame, any other value the
     * frame 9 pixels to its right.
     */
    public void drawArrow(int n, int n2, int n3, Graphics graphics) {
        graphics.setClip(n2, n3, 9, 9);
        if (n == 0) {
            graphics.drawImage(backImage, n2, n3, 20);
        } else {
            graphics.drawImage(backImage, n2 - 9, n3, 20);
        }
        // Restores the full-screen clip so later drawing is not cut to the 9x9 window.
        graphics.setClip(0, 0, 176, 208);
    }

    public void drawIcon(int n, int n2, Graphics graphics) {
        graphics.drawImage(iconImage, n, n2, 20);
    }

    public void loadCommonImages(boolean bl) {
        // true loads the images. false drops the references and asks for a collection, so draw
        // methods that use them need a later load first.
        if (bl) {
            try {
                screenImage = Image.createImage("/screen.png");
                mouseImage = Image.createImage("/mouse.png");
                handImage = Image.createImage("/hand.png");
            }
            catch (Exception exception) {
                System.out.println("cann't load common image.");
            }
        } else {
            screenImage = null;
            mouseImage = null;
            handImage = null;
            System.gc();
        }
    }

    public void loadBackscreen(int n, boolean bl) {
        if (bl) {
            try {
                // The path is built from the number, e.g. n = 3 gives "/3.png". If loading fails,
                // backscreenImage keeps its previous value.
                backscreenImage = Image.createImage(new StringBuffer().append("/").append(String.valueOf(n)).append(".png").toString());
            }
            catch (Exception exception) {
                System.out.println("cann't load backscreen image.");
            }
        } else {
            backscreenImage = null;
            System.gc();
        }
    }

    public void drawHand(int n, int n2, Graphics graphics) {
        graphics.drawImage(handImage, n, n2, 20);
    }

    public void drawScreen(int n, int n2, Graphics graphics) {
        graphics.drawImage(screenImage, n, n2, 20);
    }

    public void drawBackscreen(int n, int n2, Graphics graphics) {
        graphics.drawImage(backscreenImage, n, n2, 20);
    }

    /**
     * Frame n of a strip of 12x14 frames. The image is shifted left by 12*n, e.g. n = 2 shifts it
     * 24 pixels so the clip shows the third frame.
     */
    public void drawMouse(int n, int n2, int n3, Graphics graphics) {
        graphics.setClip(n2, n3, 12, 14);
        graphics.drawImage(mouseImage, n2 - 12 * n, n3, 20);
        graphics.setClip(0, 0, 176, 208);
    }

    // Draws one 16x16 tile of the 3x3 dialog sheet; n selects the tile row by row.
    public void drawDialogCorner(int n, int n2, int n3, Graphics graphics) {
        graphics.setClip(n2, n3, 16, 16);
        if (n == 0) {
            graphics.drawImage(dialogImage, n2, n3, 20);
        } else if (n == 1) {
            graphics.drawImage(dialogImage, n2 - 16, n3, 20);
        } else if (n == 2) {
            graphics.drawImage(dialogImage, n2 - 32, n3, 20);
        } else if (n == 3) {
            graphics.drawImage(dialogImage, n2, n3 - 16, 20);
        } else if (n == 4) {
            graphics.drawImage(dialogImage, n2 - 16, n3 - 16, 20);
        } else if (n == 5) {
            graphics.drawImage(dialogImage, n2 - 32, n3 - 16, 20);
        } else if (n == 6) {
            graphics.drawImage(dialogImage, n2, n3 - 32, 20);
        } else if (n == 7) {
            graphics.drawImage(dialogImage, n2 - 16, n3 - 32, 20);
        } else if (n == 8) {
            graphics.drawImage(dialogImage, n2 - 32, n3 - 32, 20);
        }
        graphics.setClip(0, 0, 176, 208);
    }

    /**
     * Interior tiles use <=, so they can run past n3 x n4. E.g. n3 = 40 gives 3 columns covering
     * 48 pixels. Edges and corners are drawn afterwards, over that overrun.
     */
    public void drawFrame(int n, int n2, int n3, int n4, Graphics graphics) {
        int n5 = 0;
        int n6 = 0;
        // 8421504 is 0x808080. The whole screen is cleared before the frame is drawn.
        graphics.setColor(8421504);
        graphics.fillRect(0, 0, 176, 208);
        for (int i = 0; i <= n4 / 16; ++i) {
            for (int j = 0; j <= n3 / 16; ++j) {
                this.drawDialogCorner(4, n + j * 16, n2 + i * 16, graphics);
            }
        }
        for (int i = 0; i <= n3 / 16; ++i) {
            this.drawDialogCorner(1, n + i * 16, n2 - 16, graphics);
            this.drawDialogCorner(7, n + i * 16, n2 + n4, graphics);
        }
        for (int i = 0; i <= n4 / 16; ++i) {
            this.drawDialogCorner(3, n - 16, n2 + i * 16, graphics);
            this.drawDialogCorner(5, n + n3, n2 + i * 16, graphics);
        }
        // Corners come last so they cover the ends of the edge rows.
        this.drawDialogCorner(0, n - 16, n2 - 16, graphics);
        this.drawDialogCorner(2, n + n3, n2 - 16, graphics);
        this.drawDialogCorner(6, n - 16, n2 + n4, graphics);
        this.drawDialogCorner(8, n + n3, n2 + n4, graphics);
    }

    /**
     * The 144x176 interior at (16,16) plus a 16-pixel border fills the 176x208 screen exactly: 9
     * columns by 11 rows, edges at x = 160 and y = 192.
     */
    public void drawBackground(Graphics graphics) {
        int n = 144;
        int n2 = 176;
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        for (int i = 0; i < n2 / 16; ++i) {
            for (int j = 0; j < n / 16; ++j) {
                this.drawDialogCorner(4, 16 + j * 16, 16 + i * 16, graphics);
            }
        }
        for (int i = 0; i < n / 16; ++i) {
            this.drawDialogCorner(1, 16 + i * 16, 0, graphics);
            this.drawDialogCorner(7, 16 + i * 16, 192, graphics);
        }
        for (int i = 0; i < n2 / 16; ++i) {
            this.drawDialogCorner(3, 0, 16 + i * 16, graphics);
            this.drawDialogCorner(5, 160, 16 + i * 16, graphics);
        }
        this.drawDialogCorner(0, 0, 0, graphics);
        this.drawDialogCorner(2, 160, 0, graphics);
        this.drawDialogCorner(6, 0, 192, graphics);
        this.drawDialogCorner(8, 160, 192, graphics);
    }

    public void drawTitleDialog(String string, Graphics graphics) {
        // Centres the text. With fontHeight 16, n2 = (208 - 16) / 2 = 96.
        int n = (176 - MainCanvas.defaultFont.stringWidth(string)) / 2;
        int n2 = (208 - MainCanvas.fontHeight) / 2;
        // Twelve tiles span 192 pixels, which covers the full 176-pixel width.
        for (int i = 0; i <= 11; ++i) {
            this.drawDialogCorner(1, i * 16, n2 - 16, graphics);
            this.drawDialogCorner(7, i * 16, n2 + MainCanvas.fontHeight, graphics);
        }
        for (int i = 0; i <= 11; ++i) {
            this.drawDialogCorner(4, i * 16, n2, graphics);
            this.drawDialogCorner(4, i * 16, n2 + MainCanvas.fontHeight - 16, graphics);
        }
        graphics.setColor(0xFFFFFF);
        graphics.setFont(MainCanvas.defaultFont);
        graphics.drawString(string, n, n2, 20);
    }

    public void drawDialogBox(int n, int n2, int n3, int n4, int n5, Graphics graphics) {
        int n6 = 0;
        // Subtraction binds tighter than >>, so this halves the free height to centre n5 text
        // lines. With fontHeight 16 and n5 = 3, n7 = (208 - 48) / 2 = 80.
        int n7 = 208 - MainCanvas.fontHeight * n5 >> 1;
        for (int i = 0; i <= 11; ++i) {
            this.drawDialogCorner(1, i * 16, n7 - 16, graphics);
            this.drawDialogCorner(7, i * 16, n7 + MainCanvas.fontHeight * n5, graphics);
        }
        // The interior block is placed by n and n2, independently of the centred band above.
        for (int i = 0; i <= n4 / 16; ++i) {
            for (int j = 0; j <= n3 / 16; ++j) {
                this.drawDialogCorner(4, n + j * 16, n2 + i * 16, graphics);
            }
        }
    }
}

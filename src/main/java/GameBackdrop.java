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
     * Shows one 9x9 frame of a two-frame strip: frame == 0 shows the left frame, any other value
     * the frame 9 pixels to its right.
     */
    public void drawArrow(int frame, int x, int y, Graphics graphics) {
        graphics.setClip(x, y, 9, 9);
        if (frame == 0) {
            graphics.drawImage(backImage, x, y, 20);
        } else {
            graphics.drawImage(backImage, x - 9, y, 20);
        }
        // Restores the full-screen clip so later drawing is not cut to the 9x9 window.
        graphics.setClip(0, 0, 176, 208);
    }

    public void drawIcon(int x, int y, Graphics graphics) {
        graphics.drawImage(iconImage, x, y, 20);
    }

    public void loadCommonImages(boolean load) {
        // true loads the images. false drops the references and asks for a collection, so draw
        // methods that use them need a later load first.
        if (load) {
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

    public void loadBackscreen(int index, boolean load) {
        if (load) {
            try {
                // The path is built from the number, e.g. index = 3 gives "/3.png". If loading
                // fails, backscreenImage keeps its previous value.
                backscreenImage = Image.createImage("/" + index + ".png");
            }
            catch (Exception exception) {
                System.out.println("cann't load backscreen image.");
            }
        } else {
            backscreenImage = null;
            System.gc();
        }
    }

    public void drawHand(int x, int y, Graphics graphics) {
        graphics.drawImage(handImage, x, y, 20);
    }

    public void drawScreen(int x, int y, Graphics graphics) {
        graphics.drawImage(screenImage, x, y, 20);
    }

    public void drawBackscreen(int x, int y, Graphics graphics) {
        graphics.drawImage(backscreenImage, x, y, 20);
    }

    /**
     * One frame of a strip of 12x14 frames. The image is shifted left by 12*frame, e.g. frame = 2
     * shifts it 24 pixels so the clip shows the third frame.
     */
    public void drawMouse(int frame, int x, int y, Graphics graphics) {
        graphics.setClip(x, y, 12, 14);
        graphics.drawImage(mouseImage, x - 12 * frame, y, 20);
        graphics.setClip(0, 0, 176, 208);
    }

    // Draws one 16x16 tile of the 3x3 dialog sheet; tile selects it row by row.
    public void drawDialogTile(int tile, int x, int y, Graphics graphics) {
        graphics.setClip(x, y, 16, 16);
        if (tile == 0) {
            graphics.drawImage(dialogImage, x, y, 20);
        } else if (tile == 1) {
            graphics.drawImage(dialogImage, x - 16, y, 20);
        } else if (tile == 2) {
            graphics.drawImage(dialogImage, x - 32, y, 20);
        } else if (tile == 3) {
            graphics.drawImage(dialogImage, x, y - 16, 20);
        } else if (tile == 4) {
            graphics.drawImage(dialogImage, x - 16, y - 16, 20);
        } else if (tile == 5) {
            graphics.drawImage(dialogImage, x - 32, y - 16, 20);
        } else if (tile == 6) {
            graphics.drawImage(dialogImage, x, y - 32, 20);
        } else if (tile == 7) {
            graphics.drawImage(dialogImage, x - 16, y - 32, 20);
        } else if (tile == 8) {
            graphics.drawImage(dialogImage, x - 32, y - 32, 20);
        }
        graphics.setClip(0, 0, 176, 208);
    }

    /**
     * Interior tiles use <=, so they can run past width x height. E.g. width = 40 gives 3 columns
     * covering 48 pixels. Edges and corners are drawn afterwards, over that overrun.
     */
    public void drawFrame(int x, int y, int width, int height, Graphics graphics) {
        // The whole screen is cleared before the frame is drawn.
        graphics.setColor(0x808080);
        graphics.fillRect(0, 0, 176, 208);
        for (int i = 0; i <= height / 16; ++i) {
            for (int j = 0; j <= width / 16; ++j) {
                this.drawDialogTile(4, x + j * 16, y + i * 16, graphics);
            }
        }
        for (int i = 0; i <= width / 16; ++i) {
            this.drawDialogTile(1, x + i * 16, y - 16, graphics);
            this.drawDialogTile(7, x + i * 16, y + height, graphics);
        }
        for (int i = 0; i <= height / 16; ++i) {
            this.drawDialogTile(3, x - 16, y + i * 16, graphics);
            this.drawDialogTile(5, x + width, y + i * 16, graphics);
        }
        // Corners come last so they cover the ends of the edge rows.
        this.drawDialogTile(0, x - 16, y - 16, graphics);
        this.drawDialogTile(2, x + width, y - 16, graphics);
        this.drawDialogTile(6, x - 16, y + height, graphics);
        this.drawDialogTile(8, x + width, y + height, graphics);
    }

    /**
     * The 144x176 interior at (16,16) plus a 16-pixel border fills the 176x208 screen exactly: 9
     * columns by 11 rows, edges at x = 160 and y = 192.
     */
    public void drawBackground(Graphics graphics) {
        int width = 144;
        int height = 176;
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        for (int i = 0; i < height / 16; ++i) {
            for (int j = 0; j < width / 16; ++j) {
                this.drawDialogTile(4, 16 + j * 16, 16 + i * 16, graphics);
            }
        }
        for (int i = 0; i < width / 16; ++i) {
            this.drawDialogTile(1, 16 + i * 16, 0, graphics);
            this.drawDialogTile(7, 16 + i * 16, 192, graphics);
        }
        for (int i = 0; i < height / 16; ++i) {
            this.drawDialogTile(3, 0, 16 + i * 16, graphics);
            this.drawDialogTile(5, 160, 16 + i * 16, graphics);
        }
        this.drawDialogTile(0, 0, 0, graphics);
        this.drawDialogTile(2, 160, 0, graphics);
        this.drawDialogTile(6, 0, 192, graphics);
        this.drawDialogTile(8, 160, 192, graphics);
    }

    public void drawTitleDialog(String text, Graphics graphics) {
        // Centres the text. With fontHeight 16, textY = (208 - 16) / 2 = 96.
        int textX = (176 - MainCanvas.defaultFont.stringWidth(text)) / 2;
        int textY = (208 - MainCanvas.fontHeight) / 2;
        // Twelve tiles span 192 pixels, which covers the full 176-pixel width.
        for (int i = 0; i <= 11; ++i) {
            this.drawDialogTile(1, i * 16, textY - 16, graphics);
            this.drawDialogTile(7, i * 16, textY + MainCanvas.fontHeight, graphics);
        }
        for (int i = 0; i <= 11; ++i) {
            this.drawDialogTile(4, i * 16, textY, graphics);
            this.drawDialogTile(4, i * 16, textY + MainCanvas.fontHeight - 16, graphics);
        }
        graphics.setColor(0xFFFFFF);
        graphics.setFont(MainCanvas.defaultFont);
        graphics.drawString(text, textX, textY, 20);
    }

    public void drawDialogBox(int x, int y, int width, int height, int lines, Graphics graphics) {
        // Subtraction binds tighter than >>, so this halves the free height to centre that many
        // text lines. With fontHeight 16 and lines = 3, bandY = (208 - 48) / 2 = 80.
        int bandY = 208 - MainCanvas.fontHeight * lines >> 1;
        for (int i = 0; i <= 11; ++i) {
            this.drawDialogTile(1, i * 16, bandY - 16, graphics);
            this.drawDialogTile(7, i * 16, bandY + MainCanvas.fontHeight * lines, graphics);
        }
        // The interior block is placed by x and y, independently of the centred band above.
        for (int i = 0; i <= height / 16; ++i) {
            for (int j = 0; j <= width / 16; ++j) {
                this.drawDialogTile(4, x + j * 16, y + i * 16, graphics);
            }
        }
    }
}

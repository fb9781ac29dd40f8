/*
 * Builds a dressed figure from a body image and six layers of clothing images for one of four
 * person types. The constructor loads the body and every layer for its type and gives each layer a
 * state row holding the position, the current frame, the layer index and the frame count.
 * advanceFrame cycles one layer, and drawLayers paints all six layers in a fixed order over the
 * body drawn by drawHuman. Frame 0 hides a layer, and frame n shows image n - 1. snapshotFrames,
 * restoreFrames and resetFrames save, restore and clear the six frame values.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PersonAvatar {
    private Image humanImage;
    /**
     * Each array has room for at least the largest count any type uses for its layer; e.g. hair
     * needs 8, because types 1 and 3 use 8.
     */
    private Image[] hairImages = new Image[8];
    private Image[] clothingImages = new Image[11];
    private Image[] pantsImages = new Image[6];
    private Image[] shoesImages = new Image[12];
    private Image[] scarfImages = new Image[6];
    private Image[] otherImages = new Image[3];
    private int personType;
    /**
     * Indexed by personType, so the type must be 0 to 3.
     */
    private String[] imagePaths = new String[]{"/man1.png", "/woman1.png", "/man2.png", "/woman2.png"};
    /**
     * Top-left x and y for each type. Both the body and every layer are drawn at this point.
     */
    private int[][] anchors = new int[][]{{77, 30}, {77, 30}, {70, 30}, {65, 42}};
    /**
     * One row per type, with columns in the order hair, clothing, pants, shoes, scarf, others. A
     * count of 0 means the type has no images for that layer; e.g. type 2 has no scarf or others.
     */
    private int[][] layerCounts = new int[][]{{6, 4, 6, 10, 6, 3}, {7, 8, 6, 12, 3, 3}, {5, 3, 4, 12, 0, 0}, {8, 8, 6, 11, 3, 0}};
    /**
     * One row for each of the six layers, with columns given by the SLOT constants below.
     */
    private int[][] layerStates = new int[6][5];
    // Column indices into each row of layerStates.
    private int SLOT_X = 0;
    private int SLOT_Y = 1;
    private int SLOT_FRAME = 2;
    private int SLOT_LAYER = 3;
    private int SLOT_MAX = 4;

    public PersonAvatar(int type) {
        this.personType = type;
        this.loadHuman(true);
        this.loadLayers(this.personType, 0, true);
        this.loadLayers(this.personType, 1, true);
        this.loadLayers(this.personType, 2, true);
        this.loadLayers(this.personType, 3, true);
        this.loadLayers(this.personType, 4, true);
        this.loadLayers(this.personType, 5, true);
        for (int i = 0; i < 6; ++i) {
            this.layerStates[i][this.SLOT_LAYER] = i;
            this.layerStates[i][this.SLOT_MAX] = this.layerCounts[this.personType][i];
            this.layerStates[i][this.SLOT_FRAME] = 0;
            this.layerStates[i][this.SLOT_X] = this.anchors[this.personType][0];
            this.layerStates[i][this.SLOT_Y] = this.anchors[this.personType][1];
        }
    }

    /**
     * Cycles the frame through 0 to the layer's count and then back to 0. E.g. type 0 hair (count
     * 6) steps 0, 1, ..., 6, 0, and frame 6 draws hairImages[5]. With a count of 0 the frame stays
     * at 0, so the layer is never drawn.
     */
    public void advanceFrame(int layer) {
        if (this.layerStates[layer][this.SLOT_FRAME] < this.layerStates[layer][this.SLOT_MAX]) {
            ++this.layerStates[layer][this.SLOT_FRAME];
        } else {
            this.layerStates[layer][this.SLOT_FRAME] = 0;
        }
    }

    private void loadHuman(boolean load) {
        if (load) {
            try {
                this.humanImage = Image.createImage(this.imagePaths[this.personType]);
            }
            catch (Exception exception) {
                System.out.println("Cann't load human image!");
            }
        } else {
            this.humanImage = null;
            System.gc();
        }
    }

    /**
     * Drops every image but keeps the arrays, so loadLayers can fill them again later.
     */
    public void releaseImages() {
        this.humanImage = null;
        for (int i = 0; i < 8; ++i) {
            this.hairImages[i] = null;
        }
        for (int i = 0; i < 11; ++i) {
            this.clothingImages[i] = null;
        }
        for (int i = 0; i < 6; ++i) {
            this.pantsImages[i] = null;
        }
        for (int i = 0; i < 12; ++i) {
            this.shoesImages[i] = null;
        }
        for (int i = 0; i < 6; ++i) {
            this.scarfImages[i] = null;
        }
        for (int i = 0; i < 3; ++i) {
            this.otherImages[i] = null;
        }
        System.gc();
    }

    /**
     * Builds file names as "/" + prefix + index + ".png"; e.g. type 1, layer 3, index 0 loads
     * "/sw_shoes0.png". Any layer number other than 0 to 4 fills otherImages. One failure skips
     * the rest of that layer's images, while the other layers load in their own calls.
     */
    private void loadLayers(int type, int layer, boolean load) {
        String[][] prefixes = new String[][]{{"sm_hair", "sm_clothing", "sm_pants", "sm_shoes", "sm_scarf", "sm_others"}, {"sw_hair", "sw_clothing", "sw_pants", "sw_shoes", "sw_scarf", "sw_others"}, {"dm_hair", "dm_clothing", "dm_pants", "dm_shoes", "dm_scarf", "dm_others"}, {"dw_hair", "dw_clothing", "dw_pants", "dw_shoes", "dw_scarf", "dw_others"}};
        if (load) {
            try {
                if (layer == 0) {
                    for (int i = 0; i < this.layerCounts[type][layer]; ++i) {
                        // Dropping the old reference first lets the previous image be collected
                        // while the new one loads.
                        this.hairImages[i] = null;
                        this.hairImages[i] = Image.createImage("/" + prefixes[type][layer] + i + ".png");
                    }
                    return;
                }
                if (layer == 1) {
                    for (int i = 0; i < this.layerCounts[type][layer]; ++i) {
                        this.clothingImages[i] = null;
                        this.clothingImages[i] = Image.createImage("/" + prefixes[type][layer] + i + ".png");
                    }
                    return;
                }
                if (layer == 2) {
                    for (int i = 0; i < this.layerCounts[type][layer]; ++i) {
                        this.pantsImages[i] = null;
                        this.pantsImages[i] = Image.createImage("/" + prefixes[type][layer] + i + ".png");
                    }
                    return;
                }
                if (layer == 3) {
                    for (int i = 0; i < this.layerCounts[type][layer]; ++i) {
                        this.shoesImages[i] = null;
                        this.shoesImages[i] = Image.createImage("/" + prefixes[type][layer] + i + ".png");
                    }
                    return;
                }
                if (layer == 4) {
                    for (int i = 0; i < this.layerCounts[type][layer]; ++i) {
                        this.scarfImages[i] = null;
                        this.scarfImages[i] = Image.createImage("/" + prefixes[type][layer] + i + ".png");
                    }
                    return;
                }
                for (int i = 0; i < this.layerCounts[type][layer]; ++i) {
                    this.otherImages[i] = null;
                    this.otherImages[i] = Image.createImage("/" + prefixes[type][layer] + i + ".png");
                }
            }
            catch (Exception exception) {
                System.out.println("Cann't load photo image.");
            }
        } else {
            // Unlike releaseImages, this drops the arrays themselves, not just their contents.
            this.hairImages = null;
            this.clothingImages = null;
            this.pantsImages = null;
            this.shoesImages = null;
            this.scarfImages = null;
            this.otherImages = null;
            System.gc();
        }
    }

    public void drawHuman(Graphics graphics) {
        graphics.drawImage(this.humanImage, this.anchors[this.personType][0], this.anchors[this.personType][1], 20);
    }

    /**
     * Order from back to front is shoes, pants, clothing, scarf, hair, others, so each later layer
     * is drawn over the earlier ones.
     */
    public void drawLayers(Graphics graphics) {
        if (this.layerStates[3][this.SLOT_FRAME] > 0) {
            graphics.drawImage(this.shoesImages[this.layerStates[3][this.SLOT_FRAME] - 1], this.layerStates[3][this.SLOT_X], this.layerStates[3][this.SLOT_Y], 20);
        }
        if (this.layerStates[2][this.SLOT_FRAME] > 0) {
            graphics.drawImage(this.pantsImages[this.layerStates[2][this.SLOT_FRAME] - 1], this.layerStates[2][this.SLOT_X], this.layerStates[2][this.SLOT_Y], 20);
        }
        if (this.layerStates[1][this.SLOT_FRAME] > 0) {
            graphics.drawImage(this.clothingImages[this.layerStates[1][this.SLOT_FRAME] - 1], this.layerStates[1][this.SLOT_X], this.layerStates[1][this.SLOT_Y], 20);
        }
        if (this.layerStates[4][this.SLOT_FRAME] > 0) {
            graphics.drawImage(this.scarfImages[this.layerStates[4][this.SLOT_FRAME] - 1], this.layerStates[4][this.SLOT_X], this.layerStates[4][this.SLOT_Y], 20);
        }
        if (this.layerStates[0][this.SLOT_FRAME] > 0) {
            graphics.drawImage(this.hairImages[this.layerStates[0][this.SLOT_FRAME] - 1], this.layerStates[0][this.SLOT_X], this.layerStates[0][this.SLOT_Y], 20);
        }
        if (this.layerStates[5][this.SLOT_FRAME] > 0) {
            graphics.drawImage(this.otherImages[this.layerStates[5][this.SLOT_FRAME] - 1], this.layerStates[5][this.SLOT_X], this.layerStates[5][this.SLOT_Y], 20);
        }
    }

    /**
     * Index 0 holds the given type. Indices 1..6 hold the frames of layers 0..5.
     */
    public int[] snapshotFrames(int type) {
        // The result can be passed back to restoreFrames to return the figure to this look.
        int[] frames = new int[7];
        for (int i = 1; i < 7; ++i) {
            frames[i] = this.layerStates[i - 1][this.SLOT_FRAME];
        }
        frames[0] = type;
        return frames;
    }

    /**
     * Ignores frames[0] and copies entries 1 to 6 back into the layers, with no check against the
     * layer counts.
     */
    public void restoreFrames(int[] frames) {
        for (int i = 1; i < 7; ++i) {
            this.layerStates[i - 1][this.SLOT_FRAME] = frames[i];
        }
    }

    /**
     * Hides all six layers; the images stay loaded.
     */
    public void resetFrames() {
        this.layerStates[3][this.SLOT_FRAME] = 0;
        this.layerStates[2][this.SLOT_FRAME] = 0;
        this.layerStates[1][this.SLOT_FRAME] = 0;
        this.layerStates[4][this.SLOT_FRAME] = 0;
        this.layerStates[0][this.SLOT_FRAME] = 0;
        this.layerStates[5][this.SLOT_FRAME] = 0;
    }
}

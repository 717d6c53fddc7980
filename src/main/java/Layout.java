/*
 * Holds the in-game screens' rectangles as fixed data and draws panels, outlines, focus boxes and
 * wrapped text into them. A screen names a frame and an item index; a null frame holds no layout,
 * and an item given as E draws nothing. Every position has offsetX and offsetY subtracted before
 * drawing, so the whole area can be moved on the screen.
 */
import javax.microedition.lcdui.Graphics;

// the in-game screens' layout, for a 128 px wide area: per frame its items' rects {x, y, w, h}
public final class Layout {
    // an item the screens do not use
    private static final short[] E = {};
    /**
     * Items are found by index, so E entries hold the places of unused items and later items keep
     * their numbers; item 0 of a frame is the panel that drawItemAt fills.
     */
    public static final short[][][] frames = {
        // frame 0
        {{0, 28, 128, 18}, {2, 30, 16, 14}, {20, 30, 16, 14}, {38, 30, 16, 14}, {56, 30, 16, 14},
            {74, 30, 16, 14}, {92, 30, 16, 14}, {110, 30, 16, 14}},
        // frame 1
        {{0, 46, 128, 114}, E, E, E, E, E, E, E, E, E, E, E, E, E, E, E, E, E, E, E, E, E, {0, 48, 128, 8},
            {2, 60, 62, 8}, {2, 72, 62, 8}, {2, 86, 60, 12}, {2, 100, 60, 12}, {2, 114, 60, 12},
            {2, 128, 60, 12}, {66, 114, 60, 12}, E, E, E, E, E, {66, 128, 60, 12}, E, {66, 60, 60, 52}},
        null,
        null,
        null,
        null,
        null,
        // frame 7
        {{0, 46, 128, 114}, E, E, E, E, E, E, E, E, {8, 82, 54, 14}, E, {66, 82, 54, 14}, {8, 98, 112, 14},
            {66, 144, 60, 12}, {8, 50, 112, 14}, {8, 66, 112, 14}},
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        // frame 16
        {{0, 0, 128, 160}, E, E, E, E, E, E, {2, 18, 116, 16}, {2, 34, 116, 16}, {2, 50, 116, 16},
            {2, 66, 116, 16}, {2, 82, 116, 16}, {2, 98, 116, 16}, {2, 114, 116, 16}, {2, 130, 116, 16},
            {4, 19, 14, 14}, {4, 35, 14, 14}, {4, 51, 14, 14}, {4, 67, 14, 14}, {4, 83, 14, 14},
            {4, 99, 14, 14}, {4, 115, 14, 14}, {4, 131, 14, 14}, {20, 19, 60, 14}, {20, 35, 60, 14},
            {20, 51, 60, 14}, {20, 67, 60, 14}, {20, 83, 60, 14}, {20, 99, 60, 14}, {20, 115, 60, 14},
            {20, 131, 60, 14}, {82, 19, 34, 14}, {82, 35, 34, 14}, {82, 51, 34, 14}, {82, 67, 34, 14},
            {82, 83, 34, 14}, {82, 99, 34, 14}, {82, 115, 34, 14}, {82, 131, 34, 14}, {2, 146, 60, 14},
            {66, 146, 60, 14}, {0, 22, 2, 8}, {0, 38, 2, 8}, {0, 54, 2, 8}, {0, 70, 2, 8}, {0, 86, 2, 8},
            {0, 102, 2, 8}, {0, 118, 2, 8}, {0, 134, 2, 8}, {120, 18, 6, 128}},
        // frame 17
        {{8, 30, 112, 100}, E, {16, 40, 96, 14}, {16, 58, 96, 14}, {16, 76, 96, 14}, {16, 94, 96, 14}},
        // frame 18
        {{8, 30, 112, 100}, E, {16, 60, 44, 40}, {68, 60, 44, 40}},
        null,
        null,
        null,
        null,
        null,
        null,
        // frame 25
        {{8, 20, 112, 110}, E, E, {16, 22, 96, 14}, {16, 52, 96, 74}},
        // frame 26
        {E, E, E, E, {8, 16, 112, 14}, {8, 32, 112, 60}, {8, 104, 112, 56}},
        // frame 27
        {E, E, {0, 5, 128, 46}, {0, 51, 128, 46}, {0, 97, 128, 46}, E, E, E, {0, 144, 128, 14}},
        // frame 28
        {{8, 10, 112, 140}, E, {16, 14, 96, 14}, {16, 32, 96, 112}, {8, 146, 50, 14}, {70, 146, 50, 14}},
        // frame 29
        {{8, 50, 112, 72}, E, E, E, {12, 56, 104, 60}},
    };
    // where the area stands on the screen
    public static int offsetX = 0;
    public static int offsetY = 0;

    public static short[] rect(int frame, int item) {
        // Returns the table's own array, so E yields a zero-length array; the frame must not be
        // null, and drawFocus and drawText read r[0] to r[3], so they need an item with a rect.
        return frames[frame][item];
    }

    public static void drawItem(Graphics g, int frame, int item) {
        // Draws at the rect's own place, with no extra shift.
        drawItemAt(g, frame, item, 0, 0);
    }

    // item 0 is the frame's panel; the others are outlined
    public static void drawItemAt(Graphics g, int frame, int item, int x, int y) {
        short[] r = frames[frame][item];
        // Only this method skips E items; the other drawing methods have no such check.
        if (r.length == 0) {
            return;
        }
        // The rect is moved by x, y and back by the offsets: item {2, 30, 16, 14} with x 10 and no
        // offset is drawn at 12, 30.
        x += r[0] - offsetX;
        y += r[1] - offsetY;
        if (item == 0) {
            g.setColor(0x102040);
            g.fillRect(x, y, r[2], r[3]);
        }
        g.setColor(0x0003ACFF);
        // drawRect spans w + 1 pixels, so w - 1 keeps the outline inside the rect: a 16-wide item
        // is outlined over exactly 16 pixels.
        g.drawRect(x, y, r[2] - 1, r[3] - 1);
    }

    public static void drawFocus(Graphics g, int frame, int item) {
        short[] r = rect(frame, item);
        g.setColor(0xFFFF00);
        // Drawn one pixel outside the item on every side: for {2, 30, 16, 14} it runs from 1, 29
        // to 18, 44, just around the item's own outline.
        g.drawRect(r[0] - offsetX - 1, r[1] - offsetY - 1, r[2] + 1, r[3] + 1);
    }

    public static void drawLabel(Graphics g, String text, int frame, int item, int anchor, int color, int outline) {
        // The same as drawText with no padding.
        drawText(g, text, frame, item, anchor, color, outline, 0);
    }

    // wrapped to the rect, '&' starts a line, null draws nothing
    public static void drawText(Graphics g, String text, int frame, int item, int anchor, int color, int outline, int padding) {
        short[] r = rect(frame, item);
        // The rect is shifted by the offsets only; the anchor decides where in the rect the lines
        // start.
        TextBox.draw(g, text, padding, r[0] - offsetX, r[1] - offsetY, r[2], r[3], anchor, color, outline);
    }
}

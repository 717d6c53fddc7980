/*
 * Draws widgets inside the rects Layout.rect returns for a frame's items. Each position is shifted
 * by Layout.offsetX and offsetY into screen space. Text goes through TextRenderer, and bars and
 * scroll bars go straight to Graphics. showMessage paints frame 29 and then writes its text into
 * item 4. transition keeps a paint counter in step across calls, so it must be called on every
 * paint until it returns true, which resets the counter for the next transition.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// widgets the in-game screens draw into Layout's rects
public final class Ui {
    // the tabs of frame 0 that these screens open: status and settings
    public static byte[] menuItems = {2, 7};
    /**
     * Sized once, when the class loads; reassigning menuItems later leaves these arrays at the old
     * length.
     */
    public static int[] menuX = new int[menuItems.length];
    public static int[] menuY = new int[menuItems.length];
    // paints of the running transition
    private static int step;

    // a bar of width over one of full width, height high, in the middle of the rect
    public static void drawBar(Graphics g, int frame, int item, int full, int width, int color, int background, int height, boolean outline) {
        short[] r = Layout.rect(frame, item);
        int x = r[0] - Layout.offsetX;
        // Centres the bar vertically: a rect 20 high and a bar 6 high put the bar (20 - 6) / 2 = 7
        // px below the rect's top.
        int y = r[1] - Layout.offsetY + (r[3] - height) / 2;
        g.setColor(background);
        g.fillRect(x, y, full, height);
        g.setColor(color);
        // The filled part is drawn over the left end of the full-width background.
        g.fillRect(x, y, width, height);
        if (outline) {
            g.setColor(0xFFFFFF);
            // drawRect covers w + 1 by h + 1 pixels, so starting one pixel out with full + 1
            // frames the bar with one pixel on every side.
            g.drawRect(x - 1, y - 1, full + 1, height + 1);
        }
    }

    public static void drawBarText(Graphics g, String text, int frame, int item) {
        short[] r = Layout.rect(frame, item);
        // Anchor 3 is HCENTER | VCENTER, so TextRenderer's VCENTER handling puts the text at the
        // rect's centre.
        TextRenderer.drawText(g, text, r[0] + r[2] / 2 - Layout.offsetX, r[1] + r[3] / 2 - Layout.offsetY, 3, 0xFFFFFF);
    }

    public static void drawNumber(Graphics g, int value, int frame, int item, boolean right) {
        short[] r = Layout.rect(frame, item);
        // Anchor 24 is TOP | RIGHT and 20 is TOP | LEFT, so the number hangs from the rect's top
        // at its right or left edge.
        TextRenderer.drawText(g, String.valueOf(value), r[0] + (right ? r[2] : 0) - Layout.offsetX, r[1] - Layout.offsetY, right ? 24 : 20, 0xFFFFFF);
    }

    // "<" and ">" beside the rect
    public static void drawArrows(Graphics g, int frame, int item) {
        short[] r = Layout.rect(frame, item);
        int y = r[1] + r[3] / 2 - Layout.offsetY;
        // Anchor 10 is RIGHT | VCENTER, ending "<" one pixel left of the rect; anchor 6 is LEFT |
        // VCENTER, starting ">" one pixel past its right edge.
        TextRenderer.drawText(g, "<", r[0] - 1 - Layout.offsetX, y, 10, 0xFFFF00);
        TextRenderer.drawText(g, ">", r[0] + r[2] + 1 - Layout.offsetX, y, 6, 0xFFFF00);
    }

    public static void drawIcon(Graphics g, int frame, int item, Image icon) {
        short[] r = Layout.rect(frame, item);
        g.drawImage(icon, r[0] + r[2] / 2 - Layout.offsetX, r[1] + r[3] / 2 - Layout.offsetY, 3);
    }

    // a thumb at position of count positions
    public static void drawScrollBar(Graphics g, int frame, int item, int position, int count) {
        short[] r = Layout.rect(frame, item);
        // The thumb height is the rect height split evenly: 100 px over 3 positions gives 33 px,
        // and position 2 starts 66 px down. A count of 0 throws ArithmeticException.
        int height = r[3] / count;
        g.setColor(0x404040);
        g.fillRect(r[0] - Layout.offsetX, r[1] - Layout.offsetY, r[2], r[3]);
        g.setColor(0xFFFFFF);
        g.fillRect(r[0] - Layout.offsetX, r[1] + position * height - Layout.offsetY, r[2], height);
    }

    // the message in the dialog box of frame 29
    public static void showMessage(Graphics g, String text) {
        // The frame's items are painted first, so the text lands on top of the box.
        FrameManager.paintFrameItems(g, 29);
        Layout.drawText(g, text, 29, 4, 17, 0x0000F2FB, -1, 0);
    }

    // the frame grows in from its centre by stepWidth and stepHeight a paint (0: full at once), drawn
    // at x, y from its place; true once it is whole
    public static boolean transition(Graphics g, int frame, int x, int y, int stepWidth, int stepHeight) {
        short[] r = Layout.rect(frame, 0);
        step++;
        // With stepWidth 10 and a rect 45 wide, paints 1 to 5 give widths 10, 20, 30, 40 and 45.
        int width = stepWidth == 0 ? r[2] : Math.min(r[2], step * stepWidth);
        int height = stepHeight == 0 ? r[3] : Math.min(r[3], step * stepHeight);
        // The clip is saved because clipRect only narrows it; restoring it afterwards keeps later
        // drawing from being cut to the growing window.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // Centres the growing window on the frame's rect, moved by x and y.
        g.clipRect(r[0] + x + (r[2] - width) / 2 - Layout.offsetX, r[1] + y + (r[3] - height) / 2 - Layout.offsetY, width, height);
        FrameManager.paintFrameItemsAt(g, frame, x, y);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        if (width < r[2] || height < r[3]) {
            return false;
        }
        // Reset only on completion, so the next transition starts again from one step.
        step = 0;
        return true;
    }
}

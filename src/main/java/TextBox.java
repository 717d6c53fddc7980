/*
 * Turns an anchor and padding into a start point inside the box and draws the text wrapped to the
 * box width less both paddings.
 */
import javax.microedition.lcdui.Graphics;

// text wrapped into a box, '&' starting a line
public final class TextBox {
    public static void draw(Graphics g, String text, int padding, int x, int y, int w, int h, int anchor, int color, int outline) {
        if (text == null) {
            return;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            // For a box at x 8, 112 wide, with padding 4: centred starts at 64, right at 116, left
            // at 12, and lines wrap at 104.
            x += w / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x += w - padding;
        } else {
            x += padding;
        }
        Utils.drawLines(g, Utils.wrapText(text, Fonts.standard, w - 2 * padding), x, y + padding, color, outline, anchor);
    }
}

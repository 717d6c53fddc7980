/*
 * Draws a string in the standard font and colour, turning a VCENTER anchor into TOP with y raised
 * by half the font height.
 */
import javax.microedition.lcdui.Graphics;

// one line of text in the standard font
public final class TextRenderer {
    public static void drawText(Graphics g, String text, int x, int y, int anchor, int color) {
        if ((anchor & Graphics.VCENTER) != 0) { // strings take no VCENTER: centre by hand
            y -= Fonts.standard.getHeight() / 2;
            anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
        }
        g.setFont(Fonts.standard);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }
}

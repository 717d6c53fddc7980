/*
 * Shared drawing and text helpers. All text goes through TextRenderer. drawOutlinedString stamps
 * four offset copies before the main one, and drawLines stacks strings one font height apart.
 * drawScrollingText combines wrapText and drawLines inside a temporary clip. loadImage and hitTest
 * serve resource loading and touch input, and fillTranslucentRect blends a colour row by row.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// drawing and text helpers
public final class Utils {
    // the image /img/<name>.png, unless it is loaded already
    public static Image loadImage(String name, Image image) {
        // Passing back an image that is already loaded returns it without reading anything, so
        // repeated calls are cheap.
        if (image != null) {
            return image;
        }
        try {
            return Image.createImage("/img/" + name + ".png");
        } catch (IOException e) {
            System.out.println("no image " + name);
            return null;
        }
    }

    // rect is {x, y, w, h}; an empty rect never hits
    public static boolean hitTest(int px, int py, short[] rect) {
        // The right and bottom edges are exclusive: a rect {10, 10, 5, 5} hits x from 10 to 14. A
        // rect with fewer than four entries never hits.
        return rect.length >= 4 && px >= rect[0] && px < rect[0] + rect[2] && py >= rect[1] && py < rect[1] + rect[3];
    }

    // text with a one-pixel outline; an outline of -1 draws none
    public static void drawOutlinedString(Graphics g, String text, int x, int y, int anchor, int color, int outline) {
        // Four copies shifted one pixel left, right, up and down form the outline, and then the
        // text in its own colour covers the middle.
        if (outline != -1) {
            TextRenderer.drawText(g, text, x - 1, y, anchor, outline);
            TextRenderer.drawText(g, text, x + 1, y, anchor, outline);
            TextRenderer.drawText(g, text, x, y - 1, anchor, outline);
            TextRenderer.drawText(g, text, x, y + 1, anchor, outline);
        }
        TextRenderer.drawText(g, text, x, y, anchor, color);
    }

    // text wrapped to the rect (with an empty rect, to the story's column in the screen's middle) from y
    // down; returns its height
    public static int drawScrollingText(Graphics g, String text, int y, short[] rect, int anchor, int color) {
        // Defaults for a rect with fewer than four entries: a column 240 wide centred on x 180.
        int x = 180;
        int width = 240;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        if (rect.length >= 4) {
            // clipRect intersects with the current clip, so the text can only narrow the visible
            // area; the saved clip is restored after drawing.
            g.clipRect(rect[0], rect[1], rect[2], rect[3]);
            x = rect[0] + rect[2] / 2;
            width = rect[2];
        }
        String[] lines = wrapText(text, Fonts.standard, width);
        drawLines(g, lines, x, y, color, -1, anchor);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        // The height counts every wrapped line, including those clipped away.
        return lines.length * Fonts.standard.getHeight();
    }

    // a rect of an ARGB colour, blended over what is drawn
    public static void fillTranslucentRect(Graphics g, int x, int y, int w, int h, int argb) {
        if (w <= 0) {
            return;
        }
        // One row of the colour becomes a 1-pixel-high image with alpha, drawn h times with anchor
        // 20 (TOP | LEFT). A w or h of 0 or less draws nothing.
        int[] row = new int[w];
        for (int i = 0; i < w; i++) {
            row[i] = argb;
        }
        Image line = Image.createRGBImage(row, w, 1, true);
        for (int j = 0; j < h; j++) {
            g.drawImage(line, x, y + j, 20);
        }
    }

    // lines no wider than width; '&' starts a new line
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // The '&' itself is dropped and ends the line, so two in a row give an empty line.
                lines.addElement(text.substring(start, i));
                start = i + 1;
            } else if (i > start && font.substringWidth(text, start, i + 1 - start) > width) {
                lines.addElement(text.substring(start, i));
                start = i;
            }
        }
        // The rest always becomes the last line, so an empty text yields one empty line and a
        // trailing '&' yields an empty last line.
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // one line under the other from y
    public static void drawLines(Graphics g, String[] lines, int x, int y, int color, int outline, int anchor) {
        for (int i = 0; i < lines.length; i++) {
            drawOutlinedString(g, lines[i], x, y + i * Fonts.standard.getHeight(), anchor, color, outline);
        }
    }
}

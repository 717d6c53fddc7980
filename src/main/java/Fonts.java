/*
 * One medium, plain system font that all text drawing uses.
 */
import javax.microedition.lcdui.Font;

// the fonts the screens draw with
public final class Fonts {
    public static final Font standard = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
}

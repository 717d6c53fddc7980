/*
 * Plays one action of its SpriteData at x, y shifted by offsetX and offsetY; draw and update are
 * separate, so the caller decides when the animation moves on.
 */
import javax.microedition.lcdui.Graphics;

// the title's animated sprite: plays one action of its SpriteData
public final class Sprite {
    public SpriteData data;
    public int action;
    public int x;
    public int y;
    public int offsetX;
    public int offsetY;
    // {frame, ticks in it}
    private short[] state = new short[2];

    public Sprite(SpriteData data) {
        this.data = data;
    }

    public void setAction(int next) {
        action = next;
        // A fresh state restarts the new action at frame 0.
        state = new short[2];
    }

    public void draw(Graphics g) {
        data.actions[action].draw(g, state, x + offsetX, y + offsetY, false);
    }

    public void update() {
        data.actions[action].advance(state);
    }

    public boolean reachedFrame(int frame) {
        // Compares the frame index only; once the clip wraps back to 0 this turns false again.
        return state[0] >= frame;
    }
}

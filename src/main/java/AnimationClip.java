/*
 * Reads one clip's frames from a resource stream and draws them from a sheet image held in
 * Game.spriteCache. Playback state lives with the caller as {frame, ticks}: draw shows the current
 * frame, and advance counts ticks and moves to the next frame, wrapping at the end.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// one animation: frames cut from a sheet image that Game.spriteCache holds once prepared
public final class AnimationClip {
    // name of the sheet, /img/<sheet>.png
    public String sheet;
    // per frame {x, y, w, h} on the sheet, {dx, dy} from the anchor point, ticks shown
    public short[][] frames;

    // UTF sheet name, frame count (byte), then 7 shorts a frame
    public static AnimationClip read(DataInputStream stream) throws IOException {
        AnimationClip clip = new AnimationClip();
        clip.sheet = stream.readUTF();
        // The count is one signed byte, so a clip holds at most 127 frames.
        clip.frames = new short[stream.readByte()][7];
        for (int i = 0; i < clip.frames.length; i++) {
            for (int j = 0; j < 7; j++) {
                clip.frames[i][j] = stream.readShort();
            }
        }
        return clip;
    }

    // draw the frame state[0] at x, y; a sheet not in the cache yet is asked for (SpriteData.prepare loads it)
    public void draw(Graphics g, short[] state, int x, int y, boolean mirror) {
        Object image = Game.spriteCache.get(sheet);
        // Until the sheet is prepared, this only marks it wanted and shows nothing this time.
        if (!(image instanceof Image)) {
            Game.spriteCache.put(sheet, sheet);
            return;
        }
        // The modulo keeps a state from a longer clip in range.
        short[] frame = frames[state[0] % frames.length];
        // Transform 2 mirrors the region and anchor 20 is TOP|LEFT; mirroring also flips the
        // offset about x: at x 50 with dx 4 and width 20 the frame covers 54 to 74, mirrored 26 to
        // 46.
        g.drawRegion((Image) image, frame[0], frame[1], frame[2], frame[3], mirror ? 2 : 0,
                mirror ? x - frame[4] - frame[2] : x + frame[4], y + frame[5], 20);
    }

    // state is {frame, ticks in it}
    public void advance(short[] state) {
        // With a frame's tick count of 4, the fourth call resets ticks and moves on; after the
        // last frame the index goes back to 0.
        if (++state[1] >= frames[state[0] % frames.length][6]) {
            state[1] = 0;
            state[0] = (short) ((state[0] + 1) % frames.length);
        }
    }
}

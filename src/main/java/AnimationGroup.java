/*
 * Maps each action of a class to a shared clip in Game.animationClips, draws that clip and marks
 * which clips are needed.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// a class's animations: per action the index of its clip in Game.animationClips
public final class AnimationGroup {
    public short[] clips;

    // action count, then a clip index (short) per action
    public static AnimationGroup read(DataInputStream stream) throws IOException {
        AnimationGroup group = new AnimationGroup();
        group.clips = new short[stream.readShort()];
        for (int i = 0; i < group.clips.length; i++) {
            group.clips[i] = stream.readShort();
        }
        return group;
    }

    // set the bit of every clip this group plays
    public void markUsedClips(long[] flags) {
        for (int i = 0; i < clips.length; i++) {
            // Clip c sets bit c % 64 of flags[c / 64], so clip 70 sets bit 6 of flags[1]; flags
            // must be long enough for the largest index.
            flags[clips[i] / 64] |= 1L << clips[i] % 64;
        }
    }

    // draw the action's current frame at x, y and move its state on
    public void paint(Graphics g, int action, short[] state, int x, int y, boolean mirror) {
        // The action's clip must already be in Game.animationClips; the frame is drawn before the
        // state moves on, so each frame shows for its full tick count.
        AnimationClip clip = Game.animationClips[clips[action]];
        clip.draw(g, state, x, y, mirror);
        clip.advance(state);
    }
}

/*
 * Plays one numbered MIDI track at a time from the jar through MMAPI. The player and mode are
 * static and shared, while the track and loop count belong to the instance, so start replays what
 * the last play chose.
 */
import javax.microedition.media.Manager;

// the music: one track at a time, /sound/<track>.mid
public final class AudioControl {
    // the player of the track that sounds now
    static javax.microedition.media.Player player;
    // 0 plays music, any other mode keeps it silent
    private static int mode;
    private int track = -1;
    private int loops;

    public void play(int track, int loops) {
        this.track = track;
        this.loops = loops;
        start();
    }

    // the last track again
    public void start() {
        // The old player is always closed first, so even a call that stays silent ends the current
        // track.
        stop();
        // Before any play the track is -1, so nothing sounds.
        if (!Game.musicEnabled || mode != 0 || track < 0) {
            return;
        }
        try {
            player = Manager.createPlayer(AudioControl.class.getResourceAsStream("/sound/" + track + ".mid"), "audio/midi");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            // A failure leaves the game without music and is only printed.
            System.out.println("music: " + e);
        }
    }

    public static void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    public static void setMode(int next) {
        // Only stored; it takes effect at the next start.
        mode = next;
    }
}

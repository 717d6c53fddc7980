/*
 * Hands a stored link to the platform with platformRequest; a null link does nothing, and a failed
 * request is printed and otherwise ignored.
 */
import javax.microedition.io.ConnectionNotFoundException;

// links from the MIDlet's attributes (null when absent), handed to the platform
public final class Actions {
    public static String optionAction;
    public static String helpAction;
    public static String exitAction;

    public static void run(String link) {
        if (link == null) {
            return;
        }
        try {
            GameMIDlet.midlet.platformRequest(link);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        // The check compares references, so only the very String read into exitAction stops the
        // loop, and it does so even when the request failed.
        if (link == exitAction) { // confirming exit always ends the game
            Game.running = false;
        }
    }
}

/*
 * Starts the game once: reads the app's link and name attributes, builds the Game canvas, shows it
 * full screen and starts its loop thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// the start: shows the game full screen and runs its loop; ends when the loop stops
public final class GameMIDlet extends MIDlet {
    public static GameMIDlet midlet;
    private Game game;

    protected void startApp() {
        if (game != null) {
            return; // resumed
        }
        midlet = this;
        Actions.optionAction = getAppProperty("Option-URL");
        Actions.helpAction = getAppProperty("Help-URL");
        Actions.exitAction = getAppProperty("Exit-URL");
        // '&' starts a new line where TextBox draws this text, so name and version sit on separate
        // lines.
        Game.aboutTexts = new String[]{getAppProperty("MIDlet-Name") + "&版本：" + getAppProperty("MIDlet-Version")};
        game = new Game();
        game.setFullScreenMode(true);
        Display.getDisplay(this).setCurrent(game);
        // Started last, once the canvas is current.
        new Thread(game).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Only stops the loop; the loop itself then calls notifyDestroyed.
        Game.running = false;
    }
}

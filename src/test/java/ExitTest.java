/*
 * Drives the title's exit entry with key presses on the running MIDlet. Back from the confirm
 * scene returns to the title with the cursor kept. A second confirm makes the emulator drop the
 * MIDlet, stops Game's loop and hands the exit link to the platform.
 */
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

// Exit through the MIDlet's own loop: back returns to the title, confirm ends the MIDlet.
public class ExitTest {
    static final int FIRE = -5, BACK = -7;

    /**
     * Presses the key, then waits for GameMenu to reach the scene, failing once the await limit
     * runs out.
     */
    static void press(int key, final int scene) throws Exception {
        Play.game.keyPressed(key);
        assertTrue(Play.await(new Play.Check() {
            public boolean done() {
                return GameMenu.scene == scene;
            }
        }));
    }

    @Test
    public void exitEndsTheMidletOrGoesBack() throws Exception {
        Play.launch();
        assertSame(Play.game, Display.getDisplay(GameMIDlet.midlet).getCurrent());
        GameMenu.cursor = 6;
        press(FIRE, 7);
        press(BACK, 0);
        assertEquals(6, GameMenu.cursor);
        GameMenu.cursor = 6;
        press(FIRE, 7);
        Play.game.keyPressed(FIRE);
        assertTrue(Play.await(new Play.Check() {
            public boolean done() {
                return MIDletBridge.getCurrentMIDlet() != GameMIDlet.midlet;
            }
        }));
        assertFalse(Game.running);
        assertTrue(Play.requested("http://localhost/exit"));
    }
}

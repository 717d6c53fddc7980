/*
 * launch starts the emulator once per JVM and records every message the platform shows into
 * requests. start builds on launch by stretching Game.frameMillis, so tests call start before tick
 * and paint to keep the loop from racing them. playing sets up a fresh hero, and tick, paint,
 * pixel and shows drive and inspect the game by hand. await polls a Check for up to about 20
 * seconds.
 */
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// Starts the MIDlet in MicroEmulator's headless mode (a JVM per test class), sees the title
// animate, then parks the loop in one long sleep so that the tests drive ticks and paints themselves.
final class Play {
    static Game game;
    // the title's sprite reached action 1 while the loop ran
    static boolean titleAnimated;
    // what the MIDlet asked the platform for
    static final StringBuffer requests = new StringBuffer();

    // the MIDlet running its own loop, on the title once it animates
    static synchronized Game launch() throws Exception {
        if (game == null) {
            // The listener is added before the emulator starts, so link requests from the very
            // first screens are captured.
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable throwable) {
                    requests.append(text);
                }
            });
            // The 360 by 360 device matches the size of the images paint creates.
            Headless.main(new String[]{"--resizableDevice", "360", "360", "--appclassloader", "system",
                "GameMIDlet", "--propertiesjad", "target/game.jad"});
            titleAnimated = await(new Check() {
                public boolean done() {
                    return GameMenu.mainSprite != null && GameMenu.mainSprite.action == 1;
                }
            });
            // game is set only after the title has animated, so later calls return at once.
            game = Game.instance;
        }
        return game;
    }

    static synchronized Game start() throws Exception {
        if (game == null) {
            launch();
            // Waiting 300 ms lets the loop reach that sleep before any test starts ticking.
            Game.frameMillis = 86400000L;
            Thread.sleep(300); // the loop's next sleep is a day long
        }
        return game;
    }

    // a new swordsman playing stage 0 from slot 1
    static void playing() throws Exception {
        start();
        Game.hero = new Player(0);
        SaveSlots.current = 1;
        Game.loadStage(0);
        // Tests start with no message showing, whatever loading or an earlier test left behind.
        FrameManager.messageShown = false;
    }

    // one tick with these keys (MicroEmulator key codes) pressed
    static void tick(int... keyCodes) {
        for (int i = 0; i < keyCodes.length; i++) {
            game.keyPressed(keyCodes[i]);
        }
        game.tick();
    }

    static Image paint() {
        Image image = Image.createImage(360, 360);
        game.paint(image.getGraphics());
        return image;
    }

    // the colour at x, y of a painted screen
    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The alpha byte is masked off so results compare with plain RGB colours.
        return rgb[0] & 0xFFFFFF;
    }

    // some pixel of the area x, y, w, h of a painted screen has the colour
    static boolean shows(Image image, int x, int y, int w, int h, int color) {
        int[] area = new int[w * h];
        image.getRGB(area, 0, w, x, y, w, h);
        for (int i = 0; i < area.length; i++) {
            if ((area[i] & 0xFFFFFF) == color) {
                return true;
            }
        }
        return false;
    }

    interface Check {
        boolean done();
    }

    static boolean await(Check check) throws InterruptedException {
        // Polls every 50 ms up to 400 times, about 20 seconds, then checks once more so the result
        // reflects the final state.
        for (int i = 0; i < 400 && !check.done(); i++) {
            Thread.sleep(50);
        }
        return check.done();
    }

    // the platform was asked for the link
    static boolean requested(final String link) throws InterruptedException {
        return await(new Check() {
            public boolean done() {
                // requests grows for the whole JVM, so a link asked for by an earlier test also
                // matches.
                return requests.toString().indexOf(link) >= 0;
            }
        });
    }
}

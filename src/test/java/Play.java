import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the MIDlet once in MicroEmulator's headless mode, sees the title animate, then stops the
// loop (which ends the MIDlet) so that the tests drive the ticks and paints themselves.
final class Play {
    static Game game;
    // the title's sprite reached action 1 while the loop ran
    static boolean titleAnimated;
    // the MIDlet ended when the loop stopped
    static boolean endedWithLoop;

    static synchronized Game start() throws Exception {
        if (game == null) {
            Headless.main(new String[]{"--resizableDevice", "360", "360", "--appclassloader", "system",
                "GameMIDlet", "--propertiesjad", "target/game.jad"});
            titleAnimated = await(new Check() {
                public boolean done() {
                    return GameMenu.mainSprite != null && GameMenu.mainSprite.action == 1;
                }
            });
            Game.running = false;
            endedWithLoop = await(new Check() {
                public boolean done() {
                    return MIDletBridge.getCurrentMIDlet() != GameMIDlet.midlet;
                }
            });
            game = Game.instance;
            Game.running = true;
        }
        return game;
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
        return rgb[0] & 0xFFFFFF;
    }

    interface Check {
        boolean done();
    }

    static boolean await(Check check) throws InterruptedException {
        for (int i = 0; i < 400 && !check.done(); i++) {
            Thread.sleep(50);
        }
        return check.done();
    }
}

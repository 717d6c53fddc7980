/*
 * Runs GameMenu's title scenes by setting Game to state 2, scene 0, and painting until the main
 * sprite reaches action 1. choose puts the cursor on an entry and confirms it after a paint, as
 * up, down and fire would. Links reach the platform and are checked through Play.requested. The
 * emulator check is exercised through the microedition.platform property, which the test restores.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

// The title screens (GameMenu in Game's state 2), driven tick by tick as Game's loop does.
public class TitleTest {
    static final int RIGHT = -4, LEFT = -3, FIRE = -5, BACK = -7;

    @Before
    public void title() throws Exception {
        Play.start();
        Game.setState(2);
        GameMenu.scene = 0;
        // Only paints are needed to advance the sprite here; no ticks run.
        while (GameMenu.mainSprite.action != 1) { // title input waits for the sprite's second action
            Play.paint();
        }
    }

    // choose a title entry, the way up/down would leave the cursor
    static void choose(int entry) {
        GameMenu.cursor = entry;
        // A paint comes before the tick, as in the loop.
        Play.paint();
        Play.tick(FIRE);
    }

    @Test
    public void startShowsTheAnimatedTitle() {
        assertTrue(Play.titleAnimated);
        assertEquals(2, Game.state);
    }

    @Test
    public void newGameAndContinueAreRefusedOnTheEmulator() {
        PrintStream out = System.out;
        // System.out is swapped for a buffer so the refusal printed for each entry can be counted;
        // the finally restores it even if a choose throws.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            choose(0);
            choose(1);
        } finally {
            System.setOut(out);
        }
        assertEquals(0, GameMenu.scene);
        // Splitting around the message gives 3 parts when it was printed twice, once for entry 0
        // and once for entry 1.
        assertEquals(3, printed.toString().split("请在真机上运行！").length);
    }

    @Test
    public void loadingShowsItsProgressThenTheSlots() throws Exception {
        // The class sprites are cleared so the load must rebuild them; loadStage ends at 4.
        Game.classSprites[0] = Game.classSprites[1] = Game.classSprites[2] = null;
        FrameManager.archiveView = 0; // what entry 0 runs behind the emulator check
        GameMenu.lastCursor = 0;
        GameMenu.scene = 1;
        GameMenu.startLoad();
        assertTrue(Play.await(new Play.Check() {
            public boolean done() {
                return !GameMenu.loading;
            }
        }));
        assertNotNull(Game.classSprites[2]);
        assertEquals(4, GameMenu.loadStage);

        // Loading is forced back on at progress 48, and one paint moves it to 50, so the progress
        // advances while painting.
        GameMenu.loading = true;
        GameMenu.loadProgress = 48;
        Image screen = Play.paint();
        assertEquals(50, GameMenu.loadProgress);
        // x 170 falls in the filled half of the bar and x 190 just past it.
        assertEquals(0x00C8FF, Play.pixel(screen, 170, 350)); // the bar is filled to half its 200 px
        assertEquals(0, Play.pixel(screen, 190, 350));
        GameMenu.loading = false;
        Play.paint();
        assertEquals(0x101830, Play.pixel(Play.paint(), 300, 300)); // the background under the slots
    }

    @Test
    public void optionsHandTheLinkToThePlatform() throws Exception {
        choose(2);
        // Entry 2 sends its link to the platform, which shows up in the requests Play records.
        assertTrue(Play.requested("http://localhost/more"));
    }

    @Test
    public void settingsSwitchTheMusic() {
        Game.musicEnabled = true;
        choose(3);
        // Entry 3 opens scene 4 with the cursor on the current setting: 0 while music is on, 1
        // once it is off.
        assertEquals(4, GameMenu.scene);
        assertEquals(0, GameMenu.cursor);
        GameMenu.cursor = 1; // off
        Play.tick(FIRE);
        // The first fire opens a confirm dialog and the second accepts it; switching music off
        // also releases AudioControl.player.
        Play.tick(FIRE);
        assertFalse(Game.musicEnabled);
        assertNull(AudioControl.player);
        assertEquals(0, GameMenu.scene);
        assertEquals(3, GameMenu.cursor);

        choose(3);
        assertEquals(1, GameMenu.cursor);
        GameMenu.cursor = 0; // on
        Play.tick(FIRE);
        Play.tick(BACK); // the dialog's back keeps the settings
        assertEquals(4, GameMenu.scene);
        Play.tick(FIRE);
        Play.tick(FIRE);
        assertTrue(Game.musicEnabled);
        assertNotNull(AudioControl.player);
        // Back from the settings scene returns to scene 0 with the cursor left on entry 3.
        choose(3);
        Play.tick(BACK);
        assertEquals(0, GameMenu.scene);
        assertEquals(3, GameMenu.cursor);
    }

    @Test
    public void helpTurnsPagesAndRunsItsLink() throws Exception {
        choose(4);
        assertEquals(5, GameMenu.scene);
        // Pages hold six lines each, so 13 lines give (13 - 1) / 6 + 1 = 3 pages.
        int pages = (Game.wrappedLines.length - 1) / 6 + 1;
        // One more right than there are pages shows that the last page stops rather than wraps.
        for (int i = 0; i <= pages; i++) {
            Play.tick(RIGHT);
        }
        assertEquals(pages - 1, GameMenu.cursor);
        Play.tick(LEFT);
        // max covers a single page, where left stays on page 0.
        assertEquals(Math.max(0, pages - 2), GameMenu.cursor);
        Play.paint();
        Play.tick(FIRE);
        assertTrue(Play.requested("http://localhost/help"));
        Play.tick(BACK);
        assertEquals(0, GameMenu.scene);
        assertEquals(4, GameMenu.cursor);
        // Back releases the wrapped help text.
        assertNull(Game.wrappedLines);
    }

    @Test
    public void aboutShowsNameAndVersion() {
        choose(5);
        assertEquals(6, GameMenu.scene);
        assertArrayEquals(new String[]{"ActionRPG", "版本：1.0.0"}, Game.wrappedLines);
        Play.paint();
        Play.tick(FIRE); // no link on about
        assertEquals(6, GameMenu.scene);
        Play.tick(BACK);
        assertEquals(5, GameMenu.cursor);
    }

    @Test
    public void tapsReachTheKeysOnlyWhereARectIs() {
        Keys.clear();
        Play.game.pointerPressed(180, 323);
        assertFalse(Keys.anyPressed()); // the title's rects are blank
        GameMenu.scene = 3;
        FrameManager.archiveView = 1;
        // In scene 3 with the continue view, a first tap on a slot row moves focus, and a second
        // tap on the focused row sets a key bit.
        Play.game.pointerPressed(60, 110); // third slot row
        Play.tick();
        assertEquals(3, SaveSlots.current);
        Play.game.pointerPressed(60, 110);
        assertTrue(Keys.isPressed(0x40000));
        Play.game.pointerPressed(350, 355); // the right soft key's label
        assertTrue(Keys.isPressed(0x20000));
        // Keys are cleared so pressed bits do not leak into later tests.
        Keys.clear();
    }

    @Test
    public void pickOptionSkipsBlankEntries() {
        String[] options = {"a", "", "c"};
        // With 0x2 pressed, pickOption steps from 0 past the blank entry to 2. With 0x1 pressed,
        // it steps from 2 back to 0 and from 0 round to 2. With no key it returns the index
        // unchanged, even a blank one.
        Keys.pressed = 0x2;
        assertEquals(2, GameMenu.pickOption(options, 0));
        Keys.pressed = 0x1;
        assertEquals(0, GameMenu.pickOption(options, 2));
        assertEquals(2, GameMenu.pickOption(options, 0));
        Keys.clear();
        assertEquals(1, GameMenu.pickOption(options, 1));
    }

    @Test
    public void pageTextWrapsIntoPagesOfSixLines() {
        StringBuffer text = new StringBuffer("甲&");
        for (int i = 0; i < 200; i++) {
            text.append('字');
        }
        GameMenu.loadPageText(text.toString());
        String[] lines = Game.wrappedLines;
        assertEquals("甲", lines[0]);
        for (int i = 1; i < lines.length; i++) {
            assertTrue(Fonts.standard.stringWidth(lines[i]) <= 340);
            // Every line but the last is full: one more character would pass 340 px.
            assertTrue(i == lines.length - 1 || Fonts.standard.stringWidth(lines[i] + "字") > 340);
        }
        GameMenu.scene = 5;
        for (int i = 0; i < lines.length; i++) {
            Play.tick(RIGHT);
        }
        // Right presses beyond the last page stop at page (lines - 1) / 6.
        assertEquals((lines.length - 1) / 6, GameMenu.cursor);
        // wrappedLines is cleared so later tests start without page text.
        Game.wrappedLines = null;
    }

    @Test
    public void emulatorCheckKnowsMicroEmulatorFromAPhone() {
        String platform = System.getProperty("microedition.platform");
        try {
            // The emulator's own platform string counts as an emulator and a handset model string
            // does not, while the plain value j2me does.
            assertTrue(Game.isEmulator());
            System.setProperty("microedition.platform", "Nokia6300/07.21");
            assertFalse(Game.isEmulator());
            System.setProperty("microedition.platform", "j2me");
            assertTrue(Game.isEmulator());
        } finally {
            // The finally restores the property so later tests still see the emulator.
            System.setProperty("microedition.platform", platform);
        }
    }
}

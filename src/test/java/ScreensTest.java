/*
 * Each test starts from play on stage 0 through Play.playing. It then drives the in-game screens
 * with key codes through Play.tick and checks FrameManager's frame, settingsState and
 * settingsSubState along with Game's state. Screens are painted between ticks wherever the loop
 * would paint, and pixels are sampled from the returned image. Static state carries over between
 * tests, so each test resets what it relies on through playing and openScreens.
 */
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

// Play and the in-game screens it opens (status, settings), driven as Game's loop drives them.
public class ScreensTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6, BACK = -7, STAR = 42;

    @Before
    public void play() throws Exception {
        Play.playing();
    }

    // open the in-game screens from play: frame 0, which moves on to frame 1
    static void openScreens() {
        // The soft key moves Game to state 3 and remembers play, state 4, as the state to return
        // to.
        Play.tick(SOFT);
        assertEquals(3, Game.state);
        assertEquals(4, Game.returnState);
        assertEquals(0, FrameManager.currentFrame);
        // A paint comes before the next tick, as in the loop, before frame 0 gives way to frame 1.
        Play.paint();
        Play.tick();
        assertEquals(1, FrameManager.currentFrame);
    }

    @Test
    public void playDrawsTheWorldAndTheToastThenASoftKeyOpensTheScreens() {
        Game.toastText = "获得攻击石";
        Game.toastShown = true;
        Image screen = Play.paint();
        assertEquals(0x206020, Play.pixel(screen, 300, 100));
        assertEquals(0xC85050, Play.pixel(screen, Game.hero.posX + 2, Game.hero.posY - 2)); // the hero's sprite
        // Back dismisses the toast during play, before the soft key opens the screens.
        Play.tick(BACK);
        assertFalse(Game.toastShown);
        openScreens();
    }

    @Test
    public void statusShowsTheHeroAndLeadsToSettingsOrBack() {
        openScreens();
        Game.hero.exp = 30;
        Game.hero.expToLevel = 120;
        Image screen = Play.paint();
        // x 31 lies inside the filled part and x 33 lies past it, on the track colour.
        assertEquals(0x17FF00, Play.pixel(screen, 31, 49)); // exp bar: 128 * 30 / 120 = 32 px
        assertEquals(0x0E4E08, Play.pixel(screen, 33, 49));
        // Left switches to frame 7; the later right and star ticks end on frame 7 again.
        Play.tick(LEFT);
        assertEquals(7, FrameManager.currentFrame);
        Play.tick(RIGHT);
        Play.tick(STAR);
        assertEquals(7, FrameManager.currentFrame);
        Play.tick(RIGHT);
        // Setting returnState to a value other than play checks that back from the screens still
        // resumes play.
        Game.returnState = 19;
        Play.tick(BACK);
        assertEquals(4, Game.state); // 19 is not gone back to
    }

    @Test
    public void settingsSwitchAutoPotionAndLeaveEachLevel() {
        openScreens();
        Play.tick(LEFT);
        Play.tick(FIRE); // into the list, on entry 0
        // settingsState 1 means focus is in the list; 0 means focus is on the tabs, as the later
        // up shows.
        assertEquals(1, FrameManager.settingsState);
        Play.tick(FIRE);
        assertEquals(5, FrameManager.settingsSubState); // its prompt box
        short[] box = Layout.rect(29, 4);
        // The prompt box is frame 29 item 4, the same rect Ui.showMessage writes into, so the text
        // colour must appear inside it.
        assertTrue(Play.shows(Play.paint(), box[0], box[1], box[2], box[3], 0x00F2FB)); // the prompt has its text
        Play.tick(BACK);
        Play.tick(UP); // up from the first entry goes back to the tabs
        assertEquals(0, FrameManager.settingsState);
        Play.tick(DOWN);
        Play.tick(DOWN);
        Play.tick(DOWN); // entry 2: switch on
        Play.tick(FIRE);
        assertEquals(2, FrameManager.settingsSubState);
        Play.paint();
        Play.tick(FIRE);
        // Entry 2 switches auto potion on after a second confirm. Entry 3 switches it off, and
        // back from its prompt leaves the setting unchanged.
        assertTrue(Game.autoPotion);
        Play.tick(RIGHT); // entry 3: switch off
        Play.tick(FIRE);
        Play.tick(BACK);
        assertTrue(Game.autoPotion);
        Play.tick(FIRE);
        Play.tick(FIRE);
        assertFalse(Game.autoPotion);
        Play.tick(LEFT);
        Play.tick(FIRE);
        Play.tick(FIRE);
        assertTrue(Game.autoPotion);
        Play.tick(BACK);
        assertEquals(0, FrameManager.settingsState);
        Play.paint();
        Play.tick(LEFT);
        // Left from the settings tabs leads to frame 24.
        assertEquals(24, FrameManager.currentFrame);
    }

    @Test
    public void returnToTitleSavesTheHero() {
        openScreens();
        Play.tick(LEFT);
        for (int i = 0; i < 6; i++) {
            // Six downs from entry 0 still leave focus on entry 4, the last one.
            Play.tick(DOWN); // focus stops at entry 4
        }
        Play.tick(FIRE);
        assertEquals(3, FrameManager.settingsSubState);
        Play.paint();
        Play.tick(BACK);
        assertEquals(0, FrameManager.settingsSubState);
        Game.hero.gold = 321;
        Play.tick(FIRE);
        Play.tick(FIRE);
        // Two confirms return to the title (state 2) and drop the hero and title image, saving
        // first. prepareGame then reads slot 1 back into slots[0] with the gold set just before.
        assertEquals(2, Game.state);
        assertNull(Game.hero);
        assertNull(Game.titleImage);
        Game.prepareGame();
        assertEquals(321, SaveSlots.slots[0].gold);
    }

    @Test
    public void messagesShowOverTheScreensUntilConfirmOrBack() {
        openScreens();
        Play.tick(LEFT);
        FrameManager.messageShown = true;
        FrameManager.messageText = "提示";
        Play.paint();
        Play.tick(DOWN);
        // While messageShown is set, keys other than back do not reach the settings.
        assertEquals(0, FrameManager.settingsState); // swallowed
        Play.tick(BACK);
        assertFalse(FrameManager.messageShown);
        assertEquals(3, Game.state);
    }

    @Test
    public void setFrameLeavesTheOldFrameAndEntersTheNewOneAgain() {
        openScreens();
        // setFrame runs the old frame's exit and the new frame's entry, even when both are the
        // same frame.
        FrameManager.setFrame(7);
        Play.tick(FIRE);
        assertEquals(1, FrameManager.settingsState);
        FrameManager.setFrame(7); // the same frame again runs its entry
        assertEquals(0, FrameManager.settingsState);
        FrameManager.goldAmount = 5;
        FrameManager.setFrame(25);
        FrameManager.setFrame(1); // leaving the treasure clears it
        assertEquals(-1, FrameManager.goldAmount);
    }
}

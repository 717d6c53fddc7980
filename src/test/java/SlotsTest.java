/*
 * Reaches the slot screens behind the emulator check by setting the state that entries 0 and 1
 * would set and then starting the load directly. Before each test every record store is deleted,
 * the charge points in Store.stageDone are cleared and the title is reset. saved writes a hero
 * through SaveSlots.save as play would, and record reads back the first int of a store's record 1.
 * The tests then drive slot choice, deletion, class choice, the story and continuing with keys.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

// New game and continue, begun behind the emulator check: loading, save slots, class choice, story, play.
public class SlotsTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, BACK = -7, ZERO = 48;

    @Before
    public void title() throws Exception {
        Play.start();
        String[] stores = RecordStore.listRecordStores();
        // listRecordStores returns null when no store exists, hence the null guard.
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
        Store.stageDone = new boolean[11];
        Game.hero = null;
        Game.setState(2);
        GameMenu.scene = 0;
    }

    // what title entry 0 (view 0) or 1 (view 1) runs after the emulator check
    static void open(int view) throws Exception {
        // View 0 is the new-game list (scene 1) and view 1 the continue list (scene 3).
        FrameManager.archiveView = (byte) view;
        GameMenu.lastCursor = view;
        GameMenu.scene = (byte) (view == 0 ? 1 : 3);
        GameMenu.startLoad();
        // startLoad loads in the background; the test waits for loading to clear, then paints once
        // as the loop would.
        assertTrue(Play.await(new Play.Check() {
            public boolean done() {
                return !GameMenu.loading;
            }
        }));
        Play.paint();
    }

    // a hero of the class saved in the slot, as a finished game leaves it
    static Player saved(int slot, int cls) {
        Game.hero = new Player(cls);
        SaveSlots.current = (byte) slot;
        // current is the 1-based slot number, stored in slots[slot - 1], as the later checks of
        // slots[0] for slot 1 show.
        SaveSlots.save();
        Player hero = Game.hero;
        // The hero is cleared so the title starts with none, as after a finished game.
        Game.hero = null;
        return hero;
    }

    static int record(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, false);
        byte[] data = store.getRecord(1);
        store.closeRecordStore();
        // Big-endian int from the first four bytes. Only the top byte keeps its sign; the others
        // are masked to 0 to 255, so the bytes 0, 0, 0, 2 give 2.
        return (data[0] << 24) | (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | data[3] & 0xFF;
    }

    @Test
    public void slotScreenReadsTheSlotsMovesAndGoesBack() throws Exception {
        saved(2, 1);
        // slots[1] is nulled so that only reading from the store can fill it when the screen
        // opens.
        SaveSlots.slots[1] = null;
        open(1);
        assertNotNull(SaveSlots.slots[1]);
        assertEquals("枪手  等级1", SaveSlots.labels[1]);
        assertEquals("", SaveSlots.labels[0]);
        Play.tick(DOWN);
        Play.tick();
        assertEquals(2, SaveSlots.current);
        Play.tick(UP);
        Play.tick(UP);
        Play.tick();
        assertEquals(3, SaveSlots.current); // up from the first slot wraps to the last
        Play.paint();
        Play.tick(BACK);
        assertEquals(0, GameMenu.scene);
        // Back returns to the title with the cursor on entry 1, the entry that opens this view.
        assertEquals(1, GameMenu.cursor);
    }

    @Test
    public void usedSlotRefusesANewGameAndZeroDeletesIt() throws Exception {
        saved(1, 0);
        open(0);
        Play.tick(FIRE);
        // Slot 1 holds a save, so a new game there is refused with a message, and confirm
        // dismisses it.
        assertTrue(FrameManager.messageShown);
        assertEquals("此存档已经使用！", FrameManager.messageText);
        Play.paint();
        Play.tick(FIRE);
        assertFalse(FrameManager.messageShown);
        Play.tick(ZERO);
        // The zero key asks to delete the focused slot; back cancels the question and keeps the
        // save.
        assertEquals("确认删除该存档?", FrameManager.dialogText);
        Play.paint();
        Play.tick(BACK);
        assertFalse(FrameManager.confirmPending);
        assertNotNull(SaveSlots.slots[0]);
        Play.tick(ZERO);
        // Moving focus by tap and by key while the question is open must not change which slot the
        // confirm deletes.
        FrameManager.handlePointer(Play.game, 10, 60); // a tap on slot 2 while asked
        Play.tick(DOWN);
        Play.tick(FIRE);
        assertNull(SaveSlots.slots[0]); // the slot asked about is the one deleted
        // prepareGame reloads the slots from the stores, which shows the deletion reached storage;
        // the scene stays on the new-game list.
        Game.prepareGame();
        assertNull(SaveSlots.slots[0]);
        assertEquals(1, GameMenu.scene);
    }

    @Test
    public void classChoiceWaitsForTheChargePointsThenStartsTheStory() throws Exception {
        saved(3, 0);
        open(0);
        Play.tick(FIRE);
        // menuState 1 is the class choice reached by picking a free slot; back returns to the slot
        // list.
        assertEquals(1, FrameManager.menuState);
        Play.paint();
        Play.tick(BACK);
        assertEquals(0, FrameManager.menuState);
        Play.tick(FIRE);
        Play.tick(LEFT); // from the first class to the last
        Play.tick(FIRE);
        // Game.state staying at 2 shows the start was refused; the story only begins once both
        // stageDone[10] and stageDone[1] are set.
        assertEquals(2, Game.state); // point 10 unpaid
        Store.stageDone[10] = true;
        Play.tick(FIRE);
        assertEquals(2, Game.state); // a save of another class: point 1 is asked, unpaid
        Store.stageDone[1] = true;
        Play.tick(FIRE);
        // Once both points are paid, state 15 starts with class 2 on stage 0, and RMS_PUB's record
        // holds 1.
        assertEquals(15, Game.state);
        assertEquals(2, Game.playerClass);
        assertEquals(0, Game.stage);
        assertEquals(1, record("RMS_PUB"));
        assertEquals(0, GameMenu.scene);
    }

    @Test
    public void storyEndsInPlayWithTheNewHeroSaved() throws Exception {
        SaveSlots.current = 2;
        Game.playerClass = 0;
        Game.stage = 0;
        Game.setState(15);
        // Paints and ticks alternate as in the loop, capped at 5000 rounds so that a stuck story
        // ends the loop and fails the state check.
        for (int i = 0; i < 5000 && Game.state == 15; i++) {
            Play.paint();
            Play.tick();
        }
        assertEquals(4, Game.state);
        // stats[3] depends on the class: 120 for class 0 here and 80 for class 1 below.
        assertEquals(120, Game.hero.stats[3]);
        assertSame(Game.hero, Game.players[0]);
        Game.prepareGame();
        // The story saved the new hero to slot 2, which is read back into slots[1].
        assertEquals(0, SaveSlots.slots[1].stats[20]);
        assertNotNull(Game.world);
        Play.paint();

        Game.hero = null;
        Game.playerClass = 1;
        Game.setState(15);
        for (int i = 0; i < 5; i++) {
            // Five skips reach play without a single paint.
            Play.tick(ZERO); // '0' skips a part
        }
        assertEquals(4, Game.state);
        assertEquals(80, Game.hero.stats[3]);
    }

    @Test
    public void continuePlaysTheSavedHeroOnItsStage() throws Exception {
        Game.stage = 3;
        Player hero = saved(2, 1);
        hero.gold = 77;
        Game.hero = hero;
        // cleanup leaves play and clears the hero. classSprites[1] and stage are then reset, so
        // continuing must restore both from the save.
        Game.cleanup(); // back to the title from play
        assertNull(Game.hero);
        Game.classSprites[1] = null;
        Game.stage = 0;
        open(1);
        Play.tick(FIRE);
        // Focus starts on slot 1, which is empty; down moves to slot 2, whose class 1 hero
        // continues.
        assertEquals("当前存档为空！", FrameManager.messageText);
        Play.tick(BACK);
        Play.tick(DOWN);
        Play.tick(FIRE);
        // Continuing restores gold and stage from the save and reloads the class's sprites.
        assertEquals(4, Game.state);
        assertEquals(77, Game.hero.gold);
        assertEquals(3, Game.stage);
        assertNotNull(Game.classSprites[1]);
        assertEquals(2, record("RMS_SEN"));
        assertEquals(2, record("RMS_ROL"));
        assertEquals(1, record("RMS_PUB"));
    }

    @Test
    public void loaderReadsOnlyTheWantedGroupsAndTheirClips() {
        AnimationGroup[] groups = new AnimationGroup[3];
        AnimationClip[] clips = new AnimationClip[Game.animationClips.length];
        // Only group 1 is read from animation.bin. The clips it uses, entries 2 and 3, are filled
        // and every other entry is left null.
        GameMenu.loadResources("animation.bin", new int[]{1}, groups, clips);
        assertNull(groups[0]);
        assertNull(groups[2]);
        assertEquals(37, groups[1].clips.length);
        for (int i = 0; i < clips.length; i++) {
            assertEquals(i == 2 || i == 3, clips[i] != null);
        }
        assertEquals("hero1", clips[3].sheet);
    }
}

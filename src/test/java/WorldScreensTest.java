/*
 * Each test opens one of the world's screens by setting FrameManager's fields and frame, then
 * drives it with Play.paint and Play.tick key presses, just as the running game would. The setup
 * step clears static state that the tests share: the inventories, the hero reached through
 * Play.playing, and the Store counters. Every pass expects the screen to end in Game.state 4, the
 * return state that enter sets. The helpers toReward and openGifts replay a fixed sequence of
 * paints and keys, so their counts must match the screens' transitions.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

// The screens the world opens, entered as it enters them: FrameManager's fields, setFrame, state 3.
public class WorldScreensTest {
    /**
     * Negative key codes handed to Play.tick, one for each key the screens read.
     */
    static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, SOFT = -6, BACK = -7;

    @Before
    public void play() throws Exception {
        // Play.playing runs first; the clears after it reset statics that would otherwise carry
        // gifts, items and payments from one test into the next.
        Play.playing();
        GameMenu.stackedItems.clear();
        GameMenu.registeredItems.clear();
        Store.money = 0;
        Store.flags = new boolean[3];
        Store.stageDone = new boolean[11];
    }

    static void enter(int frame) {
        // The frame is set before the state change, so state 3 opens that frame; the tests expect
        // returnState 4 to be the state reached on leaving.
        FrameManager.setFrame(frame);
        Game.returnState = 4;
        Game.setState(3);
    }

    static int count(int id) {
        Item item = (Item) GameMenu.stackedItems.get(String.valueOf(id));
        // values[2] holds the stack's count; an id that has no stack gives 0.
        return item == null ? 0 : item.values[2];
    }

    // paint until the frame's opening transition is done
    static void paint(int times) {
        for (int i = 0; i < times; i++) {
            Play.paint();
        }
    }

    @Test
    public void gemExchangeTakesTenGemsForGold() {
        enter(16);
        // Frame 16 lists nine exchanges; ten of item 26 are worth 300 gold here.
        assertEquals(9, FrameManager.itemList.length);
        Game.hero.addItems(Item.create((short) 1, (short) 26), 10, false);
        Play.paint();
        Play.tick(FIRE);
        assertEquals("兑换成功", FrameManager.messageText);
        assertEquals(300, Game.hero.gold);
        assertEquals(0, count(26));
        // With the ten gems spent, asking again on the same row fails.
        Play.tick(FIRE);
        Play.tick(FIRE);
        assertEquals("兑换失败，素材不够", FrameManager.messageText);
        Play.tick(BACK);

        Game.hero.addItems(Item.create((short) 1, (short) 35), 9, false);
        // Eight DOWN presses reach the last of the nine rows, the one for item 35.
        for (int i = 0; i < 8; i++) {
            Play.tick(DOWN); // the last row scrolls the list by one
        }
        Play.paint();
        Play.tick(FIRE);
        // Nine of item 35 are one short, and adding one more succeeds: 800 - 300 = 500 gold.
        assertEquals("兑换失败，素材不够", FrameManager.messageText);
        Play.tick(BACK);
        Game.hero.addItems(Item.create((short) 1, (short) 35), 1, false);
        Play.tick(FIRE);
        assertEquals(800, Game.hero.gold);
        Play.tick(BACK);
        Play.tick(UP);
        Play.paint();
        // BACK from the list leaves to return state 4 and drops the list.
        Play.tick(BACK);
        assertEquals(4, Game.state);
        assertNull(FrameManager.itemList);
    }

    @Test
    public void battleResultShowsItsLinesThenRetriesTheStage() {
        // An active battle with 2400 elapsed frames; retrying must reset both.
        Battle.active = true;
        Game.hero.elapsedFrames = 2400;
        enter(17);
        paint(6 + 40); // the transition, then the first 40 paints of the lines
        // Neither FIRE nor SOFT ends the screen while its lines are still showing.
        Play.tick(FIRE);
        Play.tick(SOFT);
        assertEquals(3, Game.state); // confirm waits for the last line
        Play.paint();
        Play.tick(FIRE);
        Play.paint();
        // Index 1 is each rect's y and index 3 its height; the question must fit inside the panel.
        short[] question = Layout.rect(29, 4), panel = Layout.rect(29, 0);
        assertTrue(question[3] >= 4 * Fonts.standard.getHeight()); // the question's four lines
        assertTrue(question[1] + question[3] <= panel[1] + panel[3]);
        // SOFT confirms the retry: elapsed frames drop to 0, saved[8] becomes 180 and the battle
        // ends.
        Play.tick(SOFT);
        assertEquals(4, Game.state);
        assertEquals(0, Game.hero.elapsedFrames);
        assertEquals(180, Game.hero.saved[8]);
        assertFalse(Battle.active);
    }

    // through the battle result to the reward choice
    static void toReward() {
        enter(17);
        // One paint more than the retry test, so all lines are shown; FIRE then BACK lead on, and
        // nine paints cover the reward's transition.
        paint(6 + 41);
        Play.tick(FIRE);
        Play.tick(BACK);
        paint(9);
    }

    @Test
    public void battleRewardGivesGoldOrTheItem() {
        FrameManager.goldReward = 50;
        FrameManager.itemIndex = 27;
        toReward();
        // FIRE on the starting choice takes the gold, and leaving clears goldReward.
        Play.tick(FIRE);
        assertEquals(50, Game.hero.gold);
        assertEquals("你已获得50金币", FrameManager.messageText);
        Play.paint();
        Play.tick(DOWN);
        assertEquals(4, Game.state);
        assertEquals(0, FrameManager.goldReward);

        FrameManager.itemIndex = 27;
        toReward();
        // RIGHT selects the item side: item 27 is added once and announced in a toast.
        Play.tick(RIGHT);
        Play.tick(FIRE);
        assertEquals(1, count(27));
        assertEquals("获得防御石", Game.toastText);
        Play.paint();
        Play.tick(FIRE);
        assertEquals(4, Game.state);

        // With no item index, the item side gives equipment 2 instead, which is registered rather
        // than stacked.
        FrameManager.itemIndex = -1;
        FrameManager.equipIndex = 2;
        toReward();
        Play.tick(RIGHT);
        Play.tick(FIRE);
        assertNotNull(GameMenu.registeredItems.get("2"));
    }

    @Test
    public void treasureAddsWhatItHoldsAndClearsTheChest() {
        // Chest 3 holds three of item 36; opening it sets chests[3] to -1 and clears itemReward.
        Game.hero.chestIndex = 3;
        FrameManager.treasureNumber = 3;
        FrameManager.itemReward = Item.create((short) 1, (short) 36);
        FrameManager.itemCount = 3;
        enter(25);
        // A press before the opening transition has finished is ignored.
        Play.tick(FIRE);
        assertEquals(3, Game.state); // not before the transition
        paint(10);
        Play.tick(FIRE);
        assertEquals(4, Game.state);
        assertEquals(3, count(36));
        assertEquals(0, Game.hero.gold); // no gold in this chest
        assertEquals(-1, Game.hero.chests[3]);
        assertNull(FrameManager.itemReward);

        // itemReward is already null, so this chest adds gold and equipment 1 but no more of item
        // 36.
        FrameManager.goldAmount = 40;
        FrameManager.equipReward = Item.create((short) 0, (short) 1);
        FrameManager.equipCount = 1;
        enter(25);
        paint(10);
        Play.tick(FIRE);
        assertEquals(40, Game.hero.gold);
        assertNotNull(GameMenu.registeredItems.get("1"));
        assertEquals(3, count(36));
    }

    // down to the gift entry, which opens the gift panel
    static void openGifts() {
        // The gift entry is the fifth row; a paint after each step lets the panel appear before it
        // is read.
        for (int i = 0; i < 4; i++) {
            Play.tick(DOWN);
        }
        Play.paint();
        Play.tick(FIRE);
        Play.paint();
    }

    @Test
    public void helperGivesOnlyTheFirstUnclaimedGift() {
        enter(28);
        // stageDone[0] is false, so the Store stub answers unpaid and no gift is claimed.
        Store.money = 20;
        openGifts(); // gift 0 is first, and it is unpaid
        Play.tick(FIRE);
        assertFalse(Store.flags[0]);
        assertFalse(Store.flags[1]);
        Play.tick(BACK);
        Store.stageDone[0] = true;
        // Once point 0 is paid, gift 0 gives one of item 29 and five of item 47; the next claim
        // takes gift 1.
        Store.money = 15;
        openGifts();
        Play.tick(FIRE);
        assertTrue(Store.flags[0]);
        assertEquals(1, count(29));
        assertEquals(5, count(47));
        assertEquals("领取礼包成功!", Game.toastText);
        assertTrue(Play.shows(Play.paint(), 130, 40, 100, 16, 0xFFFF00)); // the notice, drawn over the helper
        openGifts();
        Play.tick(FIRE);
        assertTrue(Store.flags[1]);
        assertEquals(10, count(26));
        assertEquals(5, count(28));
        openGifts();
        Play.tick(FIRE);
        assertFalse(Store.flags[2]); // 15 spent, 20 needed
        Play.tick(BACK);
        Play.tick(BACK);
        assertEquals(4, Game.state);
    }

    @Test
    public void deathTakesATenthOfGoldAndExpAndReturnsToTown() {
        // Death takes a tenth of gold and exp, rounded toward zero: 95 becomes 86 and 55 becomes
        // 50. It also sets stats[2] to 120, returns to stage 0 and moves the hero to 152, 248.
        Game.hero.gold = 95;
        Game.hero.exp = 55;
        Game.hero.stats[2] = 1;
        Game.stage = 3;
        enter(29);
        Play.paint();
        short[] title = Layout.rect(25, 3);
        assertTrue(title[1] + Fonts.standard.getHeight() <= 40); // above the message at y 40
        Play.tick(FIRE);
        assertEquals(0, Game.stage);
        assertEquals(86, Game.hero.gold); // 10% of 95 is 9 (rounded toward zero)
        assertEquals(50, Game.hero.exp);
        assertEquals(120, Game.hero.stats[2]);
        assertEquals(152, Game.hero.posX);
        assertEquals(248, Game.hero.posY);
        assertEquals(4, Game.state);
    }
}

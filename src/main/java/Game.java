/*
 * Runs a fixed-tick loop on its own thread: each tick updates the current state under the canvas
 * lock, then repaints and waits for that paint. The int state picks which screen's update and
 * paint run, and setState runs the old state's exit step before the new state's entry step. Keys
 * reach the loop as bits that keyPressed sets between ticks and update clears at the end of each
 * tick. The static fields carry what the title, the in-game screens and the stage share.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// the hub: the loop, the states, the keys and what the screens share
public final class Game extends Canvas implements Runnable {
    // the canvas, for the static drawing helpers
    public static Game instance;
    // the loop runs while this is set
    public static boolean running;
    // current state: 2 title, 15 story, 0 new game, 4 play, 3 in-game screens
    public static int state = -1;
    // state the in-game screens go back to
    public static byte returnState;
    // length of one tick
    public static long frameMillis = 50L;

    // title side
    public static AudioControl music = new AudioControl();
    /**
     * AudioControl.start reads this, so a change takes effect at the next start, not on the track
     * already playing.
     */
    public static boolean musicEnabled = true;
    public static Image background;
    public static Image progressBarImage;
    public static Image dialogCover;
    public static Image sliderImage;
    public static String sliderLabel = "";
    public static int sliderLabelColor = 16777215;
    public static String[] helpTexts = {"标题：上下选择，5键、中键或左软键确认。设置：上下选择开关音乐，确认后生效，右软键返回。帮助和关于：左右翻页，右软键返回。存档：上下选择存档位，确认开始，0键删除存档。选择职业：左右切换职业，确认开始新游戏。剧情：0键跳过。游戏中：软键打开菜单。菜单：左右键或*键、#键切换页面，上下选择，确认键确认，右软键返回。"};
    public static String[] aboutTexts;
    public static String[] wrappedLines;
    // sheet name -> Image once prepared (the name itself while it waits)
    public static Hashtable spriteCache = new Hashtable();
    /**
     * Indexed by the hero's class (stats[20]); an entry stays null until loadStage loads that
     * class's animations.
     */
    public static AnimationGroup[] classSprites = new AnimationGroup[3];
    /**
     * Passed to GameMenu.loadResources together with classSprites.
     */
    public static AnimationClip[] animationClips;
    // refuse to start a game on an emulator
    public static final boolean deviceCheck = true;

    // game side
    public static Player hero;
    public static Player[] players;
    public static Map map;
    public static World world;
    public static int stage;
    public static int playerClass;
    public static boolean autoPotion;
    public static boolean extraMenu;
    public static String toastText;
    public static boolean toastShown;
    public static Image titleImage;
    public static Image cursorImage;

    // key codes by magnitude (MIDP codes are negative, GameMenu's taps pass them positive) and their bits
    private static final int[] KEY_CODES = {1, 50, 2, 56, 3, 52, 4, 54, 5, 53, 48, 42, 35, 6, 7};
    /**
     * KEY_BITS[i] is the bit for KEY_CODES[i], and pairs share a bit: a press of 50 or of 2 both
     * set 0x1. The two arrays must stay the same length and in step.
     */
    private static final int[] KEY_BITS = {0x1, 0x1, 0x2, 0x2, 0x4, 0x4, 0x8, 0x8, 0x40000, 0x40000, 0x10, 0x20, 0x80, 0x10000, 0x20000};

    /**
     * Sets instance first because setState and the drawing helpers read it; state starts at -1,
     * which no exit step handles, so setState(2) here only enters the title and starts track 1
     * looping without end.
     */
    public Game() {
        instance = this;
        background = Utils.loadImage("background", null);
        progressBarImage = Utils.loadImage("progressBar", null);
        try {
            DataInputStream stream = openStream("animation.bin");
            // The first short of the header is read only to move past it.
            stream.readShort();
            animationClips = new AnimationClip[stream.readShort()]; // one place per clip of the file
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new FrameManager();
        setState(2);
    }

    /**
     * Sleeps what is left of frameMillis after the tick: with 50 ms and a 12 ms tick it sleeps 38;
     * a 60 ms tick gives a negative rest, so the next tick starts at once and lost time is never
     * made up.
     */
    public void run() {
        running = true;
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            long rest = frameMillis - (System.currentTimeMillis() - start);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                }
            }
        }
        // Reached only after running is cleared; the MIDlet then tells the platform it has ended.
        GameMIDlet.midlet.notifyDestroyed();
    }

    // one tick: update the state, then paint it
    public void tick() {
        synchronized (this) { // a paint waits for the update
            update();
        }
        // serviceRepaints blocks until the queued paint has run, so each tick paints once and the
        // next update never overlaps it.
        repaint();
        serviceRepaints();
    }

    private void update() {
        // States 0 and -1 have no update; 0 is left at once because its entry step calls
        // loadStage, which moves to 4.
        switch (state) {
            case 2:
                GameMenu.update();
                break;
            case 15:
                GameMenu.updateStoryFade();
                break;
            case 4:
                if (toastShown && Keys.anyPressed()) { // a key first clears the notice
                    toastShown = false;
                } else if (Keys.isPressed(0x30000)) { // a soft key opens the in-game screens
                    // 0x30000 joins the bits set by codes 6 and 7; the screens come back to state
                    // 4 through returnState, and frame 0 is shown first.
                    returnState = 4;
                    FrameManager.setFrame(0);
                    setState(3);
                }
                break;
            case 3:
                FrameManager.updateFrame();
                break;
        }
        // Cleared every tick whatever the state, so a press the current state does not read is
        // dropped, not kept for later.
        Keys.clear();
    }

    protected synchronized void paint(Graphics g) {
        // States 3 and 4 share the world drawing; 3 lays its frame over it, 4 shows only the menu
        // label, and a notice is drawn last over either. Any other state paints nothing.
        switch (state) {
            case 2:
                GameMenu.render(g);
                break;
            case 15:
                GameMenu.renderStory(g);
                break;
            case 4:
            case 3:
                world.paint(g);
                if (state == 3) {
                    FrameManager.paintFrame(g);
                } else {
                    paintSoftKeys(g, "菜单", "", 240895, 0);
                }
                if (toastShown) {
                    // Anchor 17 is TOP|HCENTER, so the notice is centred 40 px from the top.
                    Utils.drawOutlinedString(g, toastText, getWidth() / 2, 40, 17, 16776960, 0);
                }
                break;
        }
    }

    // leave the current state and enter the given one
    public static void setState(int next) {
        // The exit step of the state being left runs before state changes, so setting the same
        // state again runs both its exit and its entry step.
        switch (state) {
            case 2:
                GameMenu.exitMenu();
                break;
            case 15:
                GameMenu.clearStory();
                break;
            case 3:
                FrameManager.releaseListFrame();
                break;
        }
        state = next;
        switch (next) {
            case 2:
                GameMenu.enterMenu();
                music.play(1, -1);
                break;
            case 15:
                GameMenu.loadStoryImages();
                break;
            case 0:
                // A fresh hero of playerClass is saved into the current slot with Game.stage as
                // its stage; loadStage then keeps the stage given, and its own setState(4) runs
                // inside this call, so state ends at 4.
                hero = new Player(playerClass);
                SaveSlots.save();
                loadStage(stage);
                break;
            case 3:
                titleImage = Utils.loadImage("menuTitle", titleImage);
                cursorImage = Utils.loadImage("cursor", cursorImage);
                break;
        }
    }

    public void keyPressed(int keyCode) {
        // Uses the magnitude, so -50 and 50 both match entry 1 and set bit 0x1; codes not in the
        // table set nothing, and bits pile up until update clears them, so several presses in one
        // tick all count.
        int code = Math.abs(keyCode);
        for (int i = 0; i < KEY_CODES.length; i++) {
            if (KEY_CODES[i] == code) {
                Keys.pressed |= KEY_BITS[i];
            }
        }
    }

    /**
     * Taps reach only the title; synchronized like paint and update, so a tap never lands in the
     * middle of either.
     */
    protected synchronized void pointerPressed(int x, int y) {
        if (state == 2) {
            GameMenu.handleInput(this, x, y);
        }
    }

    public static void fillBackground(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, instance.getWidth(), instance.getHeight());
    }

    public static void drawBackground(Graphics g) {
        g.drawImage(background, 0, 0, 20);
    }

    // labels in the bottom corners
    public static void paintSoftKeys(Graphics g, String left, String right, int color, int outline) {
        // Anchors 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) pin the labels 2 px in from the lower
        // corners.
        Utils.drawOutlinedString(g, left, 2, instance.getHeight() - 2, 36, color, outline);
        Utils.drawOutlinedString(g, right, instance.getWidth() - 2, instance.getHeight() - 2, 40, color, outline);
    }

    // a translucent layer over the screen
    public static void paintMask(Graphics g, int color) {
        // Sets the top bit of the alpha byte, so 0x000000 is passed on as 0x80000000.
        Utils.fillTranslucentRect(g, 0, 0, instance.getWidth(), instance.getHeight(), 0x80000000 | color);
    }

    public static DataInputStream openStream(String name) {
        // openStream("animation.bin") reads /bin/animation.bin from the jar; the caller closes the
        // stream.
        return new DataInputStream(Game.class.getResourceAsStream("/bin/" + name));
    }

    public static void prepareGame() {
        SaveSlots.readAll();
    }

    // true where the platform is missing or names an emulator
    public static boolean isEmulator() {
        String platform = System.getProperty("microedition.platform");
        // A missing platform property counts as an emulator; the j2me test ignores case, the
        // MicroEmulator test does not.
        return platform == null || platform.startsWith("MicroEmulator") || platform.toLowerCase().indexOf("j2me") >= 0;
    }

    // play the given stage; with no hero yet, the chosen slot's hero on its saved stage
    public static void loadStage(int next) {
        // With no hero yet (continuing from a slot), the slot's hero is used and its saved stage
        // replaces next; current is 1-based, so slot 1 is slots[0].
        if (hero == null) {
            hero = SaveSlots.slots[SaveSlots.current - 1];
            next = hero.saved[0];
        }
        players = new Player[]{hero};
        int cls = hero.stats[20];
        if (classSprites[cls] == null) { // continue skips the loading screen
            GameMenu.loadResources("animation.bin", new int[]{cls}, classSprites, animationClips);
        }
        stage = next;
        Stage.load(next);
        // State becomes 4 only after Stage.load, so the first play tick sees the loaded stage.
        setState(4);
    }

    // clear the run's record
    public static void restartStage(int next) {
        // Sets stage without loading it; the stage is played only when loadStage or setState(0)
        // runs.
        hero.maxCombo = 0;
        hero.elapsedFrames = 0;
        hero.damageTaken = 0;
        stage = next;
    }

    // play the map's stage with the hero at x, y
    public static void teleport(int mapId, short x, short y, int dir, boolean flag) {
        loadStage(mapId);
        // The position is written after loadStage, so these coordinates are the last this call
        // sets on the hero.
        hero.posX = x;
        hero.posY = y;
    }

    // save the hero into its slot, then drop the game
    public static void cleanup() {
        // Needs a hero, since save stamps and writes Game.hero; the slot keeps that hero object
        // after the references here are dropped.
        SaveSlots.save();
        hero = null;
        players = null;
        map = null;
        world = null;
    }
}

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// defines the menu system and screen flow for the game
public final class GameMenu {
    // menu labels for main menu options
    public static String[] menuLabels = {
        "", "", "",
        "", "", "", ""
    };

    // current screen/scene id
    public static byte scene;

    // current cursor/selection index
    public static int cursor;
    // last chosen main menu option, restored when returning to the title
    public static int lastCursor;

    // progress stage for loading
    public static byte loadStage;
    // loading progress percent
    public static byte loadProgress;
    // if resources are loading
    public static boolean loading;
    // indices for items being loaded
    public static int[] pendingIndices;

    // true while the settings confirmation is shown
    private static boolean inSubmenu;
    // dialog text buffer
    private static String dialogText;
    // set after a cursor change; skips title input and label drawing for one frame
    private static boolean inputConsumed = false;

    // character image shown on the menu
    public static Image titleImage = null;

    // settings menu options
    private static final String[] settingsOptions = {"", ""};

    // number of help or about pages
    private static int pageCount = 0;
    // main menu sprite object
    public static Sprite mainSprite;
    // loaded resources for menu
    public static SpriteData[] resources;
    // if the highlight box has finished growing
    public static boolean barFinished;
    // half-height of the highlight box
    public static int barHalfHeight = 8;
    // background color of the highlight box
    public static int barBackgroundColor = -1290993620;
    // outer border color of the highlight box
    public static int borderColorOuter = 3678465;
    // inner border color of the highlight box
    public static int borderColorInner = 16765782;
    // horizontal slider offset for menu elements
    public static byte sliderOffset = 0;
    // marker value that makes the slider jump to its start offset
    public static byte sliderLimit = 100;
    // layout rectangles per element id
    private static int[][][] frameData = {

    };

    // first story image
    private static Image story1Image;
    // second story image
    private static Image story2Image;
    // text block for intro story page 1
    private static String textBlock1 = "如同深邃的黑暗中，一旦发现光芒，蛾子就会飞过去。然而，这是已经跟蛾子自身的意识无关，它已经无法逃脱这光芒。而对那些生活在海上的海贼们来说，这光芒来自于大海的尽头，来自那个叫“黄金之城”的地方，同时也来自于一种名为梦想的东西。";
    // text block for intro story page 2
    private static String textBlock2 = "而到达“黄金之城”的钥匙掌握在一个的男人手中！这个男人就是人们称之为“海盗之王”“四海的主人”的摩根船长！他以四海为家，发誓绝不踏上大陆！「当我在海上驰骋时，大家叫我船长摩根。当我在海上驰骋时，抗拒着上帝的法则。当我在海上驰骋时，四处游荡，找寻猎物。有一天我累了，于是我就在了这里！」最终摩根厌倦了海上的永无休止的厮杀，留在了诺亚海港，谁知在这里他被手下出卖，被皇家的海盗搜捕队攻击，摩根被捕，后被处以绞刑。";
    // text block for intro story page 3
    private static String textBlock3 = "两个年轻人在自己成年之时决定为了各自理想，踏上了去寻找海盗王摩根留下的黄金之城的道路。邪恶的红胡子海盗团，性格怪异的沙漠狮王，面善的剑豪，还有一些未知的朋友一些未知的世界。那是一片一望无际的大海，那是男人展示自己力量和胆量的舞台。";
    // current intro storyboard phase
    private static byte storyPhase;
    // timer for intro animation
    private static int storyTimer;
    public static boolean exitRequested;
    // current alpha level for fade effect
    private static short fadeAlpha = 255;
    // current fade state for transitions
    private static byte fadeState;
    // cached height of rendered intro text
    private static int textHeight;
    // collection of items (stacked)
    public static Hashtable stackedItems = new Hashtable();
    // collection of items (unique)
    public static Hashtable registeredItems = new Hashtable();

    // enter main menu
    public static final void enterMenu() {
        cursor = 0; // set cursor to first option
        inputConsumed = true; // consume first input
        init(); // init menu resources
        titleImage = Utils.loadImage("MMchar", titleImage); // load title image
    }

    // leave main menu and clear resources
    public static final void exitMenu() {
        dispose(); // free resources
        titleImage = null; // clear image reference
    }

    // update logic per menu scene
    public static final void update() {
        switch (scene) {
            case 0:
                updateTitle(); // update title screen
                return;
            case 1:
            case 3:
                updateStartScreen(); // update start screen
                return;
            case 4:
                updateSettings(); // update settings
                return;
            case 5:
            case 6:
                updateTextPages(); // update help or about pages
                return;
            case 7:
                updateExitPrompt(); // update exit confirm
                break;
        }
    }

    // handle pointer input on UI buttons/soft keys
    public static final void handleInput(Game canvas, int px, int py) {
        switch (scene) {
            case 0:
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(3);
                    return;
                }
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(5);
                    return;
                }
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(4);
                    return;
                }
                break;
            case 1:
            case 3:
                FrameManager.handlePointer(canvas, px, py);
                break;
            case 4:
                if (Utils.hitTest(px, py, new short[]{})) {
                    if (cursor == 0) {
                        canvas.keyPressed(5);
                        return;
                    }
                    canvas.keyPressed(2);
                    return;
                }
                if (Utils.hitTest(px, py, new short[]{})) {
                    if (cursor == 1) {
                        canvas.keyPressed(5);
                        return;
                    }
                    canvas.keyPressed(2);
                    return;
                }
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(7);
                    return;
                }
                break;
            case 5:
            case 6:
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(3);
                    return;
                }
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(4);
                    return;
                }
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(7);
                    return;
                }
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(6);
                    return;
                }
                break;
            case 7:
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(6);
                    return;
                }
                if (Utils.hitTest(px, py, new short[]{})) {
                    canvas.keyPressed(7);
                    return;
                }
                break;
        }
    }

    // render UI based on scene
    public static final void render(Graphics graphics) {
        if (!Game.running) { // if game is no longer running
            return; // skip rendering
        }
        switch (scene) {
            case 0:
                renderTitle(graphics); // draw main menu
                return;
            case 1:
            case 3:
                renderLoading(graphics); // draw loading screen
                return;
            case 4:
                renderSettings(graphics); // draw settings menu
                return;
            case 5:
            case 6:
                renderTextPages(graphics); // draw help or about text
                return;
            case 7:
                renderExitPrompt(graphics); // draw exit confirm
                break;
        }
    }

    // start loading assets
    public static final void startLoad() {
        Game.prepareGame();
        FrameManager.resetSelection(); // init start screen
        if (FrameManager.archiveView == 0) { // new game
            for (int slot = 0; slot < 3; slot++) {
                if (Game.classSprites[slot] == null) {
                    loading = true; // mark loading
                    prepareLoad(); // prepare loading sequence
                    return;
                }
            }
        }
    }

    // reset loading and transition state
    public static final void resetState() {
        cursor = lastCursor; // restore previous cursor
        scene = 0; // back to title
        loading = false; // stop loading
    }

    // update start screen once loading is done
    public static final void updateStartScreen() {
        if (!loading) {
            FrameManager.updateArchive(); // update start screen
        }
    }

    // draw loading progress and graphics
    public static final void renderLoading(Graphics graphics) {
        Game.fillBackground(graphics, 0); // clear background
        if (loading) { // still loading stage
            loadProgress += 2; // increase progress bar
            if (loadProgress >= 100) {
                loadProgress = 99; // cap at 99%
            }
            // draw loading percent text
            StringBuffer buffer = new StringBuffer();
            buffer.append("");
            buffer.append(loadProgress > 100 ? 99 : loadProgress);
            buffer.append("%");
            TextRenderer.drawText(graphics, buffer.toString(), 180, 342, 33, 16777215);
            // draw progress bar fill
            graphics.drawRegion(Game.progressBarImage, 0, 0, loadProgress * Game.progressBarImage.getWidth() / 100, Game.progressBarImage.getHeight(), 0, 180 - Game.progressBarImage.getWidth() / 2, 345, 20);
        } else {
            Game.drawBackground(graphics); // draw background
            FrameManager.paintArchive(graphics); // draw start screen
        }
    }

    // setup resource loading thread
    private static void prepareLoad() {
        loadStage = 0; // reset loading stage
        loadProgress = 0; // reset progress
        int[] free = new int[3]; // temp array for free slots
        int count = 0; // count free slots
        for (int slot = 0; slot < 3; slot++) { // scan free resource slots
            if (Game.classSprites[slot] == null) {
                free[count++] = slot;
            }
        }
        pendingIndices = new int[count]; // allocate loading list
        System.arraycopy(free, 0, pendingIndices, 0, count); // copy free slots
        new Thread() { // create background thread
            public final void run() {
                loadResources("animation.bin", pendingIndices, Game.classSprites, Game.animationClips); // load assets
            }
        }.start();
    }

    // update main title menu logic
    public static final void updateTitle() {
        if (inputConsumed) {
            return; // skip if input consumed
        }
        cursor = pickOption(menuLabels, cursor); // update cursor
        if (Keys.isPressed(327680)) { // if confirm key pressed
            Keys.clear();
            switch (cursor) { // handle selected menu
                case 0:
                    if (Game.deviceCheck && Game.isEmulator()) { // refuse to start on an emulator
                        System.out.println("请在真机上运行！");
                        return;
                    }
                    FrameManager.archiveView = 0; // set mode 0
                    lastCursor = 0; // record selection
                    scene = 1; // switch to start screen
                    startLoad(); // start loading
                    return;
                case 1:
                    if (Game.deviceCheck && Game.isEmulator()) { // refuse to start on an emulator
                        System.out.println("请在真机上运行！");
                        return;
                    }
                    FrameManager.archiveView = 1; // set mode 1
                    lastCursor = 1; // record selection
                    scene = 3; // switch to start screen
                    startLoad(); // start loading
                    return;
                case 2:
                    Actions.run(Actions.optionAction);
                    return;
                case 3:
                    lastCursor = 3;
                    scene = 4; // go to settings
                    setDefaultChoice(); // set default choice
                    return;
                case 4:
                    lastCursor = 4;
                    scene = 5; // go to help pages
                    loadPageText(Game.helpTexts[0]); // load text
                    return;
                case 5:
                    lastCursor = 5;
                    scene = 6; // go to about pages
                    loadPageText(Game.aboutTexts[0]); // load text
                    return;
                case 6:
                    lastCursor = 6;
                    scene = 7; // go to exit prompt
            }
        }
    }

    // render main menu UI
    public static final void renderTitle(Graphics graphics) {
        renderMain(graphics); // draw background
        if (mainSprite.action == 1) { // if sprite done animating
            drawTitleLabel(graphics); // draw label
        }
    }

    // draw text of selected label
    private static void drawTitleLabel(Graphics graphics) {
        if (!inputConsumed) { // only draw when input ready
            int color;
            if (cursor == 2) {
                color = 16711680; // red for option 2
            } else {
                color = 60159; // cyan for others
            }
            TextRenderer.drawText(graphics, menuLabels[cursor], 180, 323, 3, color); // draw caption
        }
        inputConsumed = false; // reset input state
    }

    // choose default settings cursor from the music flag
    public static final void setDefaultChoice() {
        cursor = Game.musicEnabled ? 0 : 1; // start with top or bottom
    }

    // back to title screen
    public static final void returnToTitle() {
        cursor = lastCursor; // restore cursor
        scene = 0; // back to main
    }

    // handle settings menu input and submenu
    public static final void updateSettings() {
        if (!inSubmenu) { // if not in submenu
            cursor = pickOption(settingsOptions, cursor); // update cursor
            if (Keys.isPressed(327680)) {
                Keys.clear();
                inSubmenu = true; // open confirm dialog
                return;
            }
            if (Keys.isPressed(131072)) { // if cancel
                returnToTitle();
                return;
            }
        } else {
            if (Keys.isPressed(327680)) { // if confirm option
                Keys.clear();
                Game.musicEnabled = cursor == 0; // toggle flag
                if (Game.musicEnabled) {
                    Game.music.start(); // music on
                } else {
                    AudioControl.stop(); // music off
                }
                returnToTitle();
                inSubmenu = false;
                return;
            }
            if (Keys.isPressed(131072)) { // if cancel dialog
                inSubmenu = false;
            }
        }
    }

    // render settings menu UI
    public static final void renderSettings(Graphics graphics) {
        Game.fillBackground(graphics, 0); // clear background
        if (!inSubmenu) { // if main settings
            TextRenderer.drawText(graphics, "", 180, 120, 17, 16777215);
            for (int index = 0; index < settingsOptions.length; index++) { // draw options
                if (index == cursor) {
                    TextRenderer.drawText(graphics, settingsOptions[index], 180, 180 + (index - 1) * 30, 17, 16711680);
                } else {
                    TextRenderer.drawText(graphics, settingsOptions[index], 180, 180 + (index - 1) * 30, 17, 16777215);
                }
            }
        } else {
            if (cursor == 0) {
                dialogText = "确认开启音乐?"; // confirm music
            } else {
                dialogText = "";
            }
            TextRenderer.drawText(graphics, dialogText, 180, 120, 17, 16777215);
        }
        Game.paintSoftKeys(graphics, "", "", 240895, -1); // draw soft keys
    }

    // load help or about text and set page count
    public static final void loadPageText(String text) {
        Game.wrappedLines = null; // clear old text
        Game.wrappedLines = Utils.wrapText(text, Fonts.standard, 340); // wrap text
        pageCount = (Game.wrappedLines.length - 1) / 6 + 1; // calculate pages
        cursor = 0; // reset page to start
    }

    // return from help or about to main menu
    public static final void resetToTitle() {
        scene = 0;
        Game.wrappedLines = null;
        cursor = lastCursor;
    }

    // handle page navigation
    public static final void updateTextPages() {
        if (Keys.isPressed(131072)) { // if back key
            resetToTitle(); // exit
            return;
        }
        if (scene == 5 && Actions.helpAction != null && Keys.isPressed(327680)) { // confirm action
            Keys.clear();
            Actions.run(Actions.helpAction);
            return;
        }
        if (Keys.isPressed(8)) { // if right key pressed
            if (cursor < pageCount - 1) {
                cursor++; // next page
            }
        } else if (Keys.isPressed(4) && cursor > 0) { // if left key pressed
            cursor--; // previous page
        }
    }

    // render help or about text
    public static final void renderTextPages(Graphics graphics) {
        Game.fillBackground(graphics, 0); // clear background
        if (cursor >= pageCount || cursor < 0) {
            cursor = (cursor + pageCount) % pageCount; // wrap page index
        }
        int first = cursor * 6; // calculate line offset
        for (int row = 0; row < 6 && first + row < Game.wrappedLines.length; row++) { // draw lines
            Utils.drawOutlinedString(graphics, Game.wrappedLines[first + row], 180, 110 + 23 * row, 33, 16777215, -1);
        }
        if (cursor != 0) {
            Utils.drawOutlinedString(graphics, "<<", 166, 300, 40, 8421504, 16777215); // left arrow
        }
        if (cursor != pageCount - 1) {
            Utils.drawOutlinedString(graphics, ">>", 194, 300, 36, 8421504, 16777215); // right arrow
        }
        TextRenderer.drawText(graphics, "", 360, 360, 40, 16777215); // right corner label
        if (scene == 5 && Actions.helpAction != null) {
            TextRenderer.drawText(graphics, "", 0, 360, 36, 16777215); // left corner label
        }
    }

    // reset to main menu from exit prompt
    public static final void resetSelection() {
        scene = 0; // set scene to main
        cursor = lastCursor; // restore cursor
    }

    // handle exit prompt input
    private static void updateExitPrompt() {
        if (Keys.isPressed(327680)) { // if confirm key
            Keys.clear();
            if (Actions.exitAction != null) {
                Actions.run(Actions.exitAction); // run exit action
            } else {
                Game.running = false; // stop the game
            }
        }
        if (Keys.isPressed(131072)) { // if cancel key
            resetSelection(); // return to main menu
        }
    }

    // render exit confirm prompt
    private static void renderExitPrompt(Graphics graphics) {
        if (!Game.running) { // if game is no longer running
            return;
        }
        Game.fillBackground(graphics, 0); // clear screen
        Utils.drawOutlinedString(graphics, "是否退出游戏?", 180, 180, 33, 240895, -1); // show prompt
        Game.paintSoftKeys(graphics, "", "", 240895, -1); // soft keys
    }

    // change menu cursor by up/down and skip empty items
    public static final int pickOption(String[] options, int index) {
        if (Keys.isPressed(10)) {
            index++;
            index %= options.length; // move down
            for (; options[index] == null || options[index].equals(""); index++, index %= options.length) { // skip empty
            }
            inputConsumed = true; // consume
            return index;
        }
        if (Keys.isPressed(5)) {
            index--;
            for (index = (index + options.length) % options.length; options[index] == null || options[index].equals(""); index--, index %= options.length) { // skip empty
            }
            inputConsumed = true; // consume
            return index;
        }
        return index;
    }

    // load resources for menu background sprite
    public static final void init() {
        if (resources == null) { // only allocate once
            resources = new SpriteData[1];
        }
        if (mainSprite == null) { // create sprite first time
            SpriteData.load("/bin/res.bin", new int[]{0}, resources, Game.spriteCache); // load file
            mainSprite = new Sprite(resources[0]); // init main sprite
        }
        mainSprite.setAction(0); // set action id
        mainSprite.offsetX = 0; // set offset x
        mainSprite.offsetY = 0; // set offset y
        mainSprite.x = 180; // set x pos
        mainSprite.y = 180; // set y pos
    }

    // release menu resources and references
    public static final void dispose() {
        if (resources != null) { // if loaded
            SpriteData.release(new int[]{0}, resources, Game.spriteCache); // dispose
        }
        resources = null; // clear array
        mainSprite = null; // clear sprite
    }

    // draw main menu background
    public static final void renderMain(Graphics graphics) {
        Game.fillBackground(graphics, 0); // clear background
        SpriteData.prepare(Game.spriteCache);
        mainSprite.draw(graphics); // draw sprite
        mainSprite.update(); // update sprite logic
        if (mainSprite.action == 0 && mainSprite.reachedFrame(4)) { // if intro animation reached frame 4
            mainSprite.setAction(1); // play next animation
        }
    }

    // draw highlight box for the element with the given id
    public static final void drawAnimatedFrame(Graphics graphics, int id) {
        drawHighlightBox(graphics, getFrameSet(id)[0]); // draw box
    }

    // draw slider UI for the element with the given id
    public static final void drawSlider(Graphics graphics, int id) {
        int[] rect = getFrameSet(id)[1]; // frame rect
        switch (id) {
            case 327680:
                if (sliderOffset == sliderLimit) {
                    sliderOffset = -2;
                    break;
                }
                sliderOffset = ++sliderOffset < 0 ? sliderOffset : 0;
                break;
            case 327681:
                if (sliderOffset == sliderLimit) {
                    sliderOffset = 2;
                    break;
                }
                sliderOffset = --sliderOffset > 0 ? sliderOffset : 0;
        }
        int half = rect[3] >> 1; // half width for handle
        graphics.drawImage(Game.sliderImage, rect[1] + sliderOffset * half, rect[2] + rect[4], 36); // draw handle
        TextRenderer.drawText(graphics, Game.sliderLabel, rect[1] + half + sliderOffset * half, rect[2], 17, Game.sliderLabelColor); // draw label
    }

    // get frame data set for given id
    public static final int[][] getFrameSet(int id) {
        switch (id) {
            case 327680:
                return frameData[0];
            case 327681:
                return frameData[1];
            case 327682:
                return frameData[2];
            case 327683:
                return frameData[3];
        }
        return null;
    }

    // draw a framed box that grows to the rectangle's height
    public static final void drawHighlightBox(Graphics graphics, int[] rect) {
        Utils.fillTranslucentRect(graphics, rect[1] - 4, rect[2] + rect[4] / 2 - barHalfHeight - 2, rect[3] + 8, barHalfHeight * 2, barBackgroundColor); // draw bar bg
        graphics.setColor(borderColorOuter); // draw outer border
        graphics.drawRect(rect[1] - 4 - 1, rect[2] + rect[4] / 2 - barHalfHeight - 2 - 1, rect[3] + 8 + 1, barHalfHeight * 2 + 1);
        graphics.setColor(borderColorInner); // draw inner border
        graphics.drawRect(rect[1] - 4, rect[2] + rect[4] / 2 - barHalfHeight - 2, rect[3] + 8 - 1, barHalfHeight * 2 - 1);
        if (barHalfHeight < rect[4] >> 1) { // if not full
            barHalfHeight += 16; // grow bar
            barHalfHeight = barHalfHeight < rect[4] >> 1 ? barHalfHeight : rect[4] >> 1;
        } else {
            barFinished = true; // finished
        }
    }

    // release intro page images
    public static final void clearStory() {
        story1Image = null;
        story2Image = null;
        storyPhase = 0;
    }

    // load intro story images
    public static final void loadStoryImages() {
        AudioControl.setMode(0);
        Game.music.play(4, -1); // play track 4
        story1Image = Utils.loadImage("story_1", story1Image); // first image
        story2Image = Utils.loadImage("story_2", story2Image); // second image
        Game.dialogCover = Utils.loadImage("dialogCover", Game.dialogCover); // dialog frame
    }

    // update intro fade and advance phase
    public static final void updateStoryFade() {
        if (Keys.isPressed(16)) { // if skip key
            fadeAlpha = 255; // reset alpha
            fadeState = 1; // fade out state
            storyTimer = 0;
            storyPhase++; // next phase
        }
        if (storyPhase >= 5) {
            Game.setState(0); // leave intro
        }
    }

    // render intro animation and story text
    public static final void renderStory(Graphics graphics) {
        Game.fillBackground(graphics, 0); // clear background
        switch (storyPhase) {
            case 0:
                textHeight = Utils.drawScrollingText(graphics, textBlock1, 160 - ++storyTimer, new short[]{}, 17, 16764536); // draw text
                graphics.drawImage(Game.dialogCover, 180, 80, 17); // draw frame
                graphics.drawRegion(Game.dialogCover, 0, 0, Game.dialogCover.getWidth(), Game.dialogCover.getHeight(), 3, 180, 280, 33); // draw bottom
                if (storyTimer >= 80 + textHeight) {
                    storyTimer = 0; // reset timer
                    storyPhase = 1; // next phase
                    fadeState = 1; // fade out state
                }
                break;
            case 1:
                if (fadeState == 0) {
                    storyTimer = 0; // reset timer
                    storyPhase = 2; // next phase
                    fadeState = 1; // fade out state
                    return;
                }
                if (fadeState == -1) {
                    if (storyTimer <= textHeight - 80) {
                        textHeight = Utils.drawScrollingText(graphics, textBlock2, 120 - ++storyTimer, new short[]{}, 17, 16764536); // draw text
                        graphics.drawImage(Game.dialogCover, 180, 200, 17); // draw frame
                        graphics.drawRegion(Game.dialogCover, 0, 0, Game.dialogCover.getWidth(), Game.dialogCover.getHeight(), 3, 180, 340, 33); // draw bottom
                    } else {
                        fadeState = 2; // fade in state
                    }
                }
                graphics.drawImage(story1Image, 180, 90, 3); // draw story1
                break;
            case 2:
                if (fadeState == 0) {
                    storyTimer = 0; // reset timer
                    storyPhase = 3; // next phase
                    fadeState = 1; // fade out state
                    return;
                }
                if (fadeState == -1 && ++storyTimer > 40) { // wait a bit then fade in
                    fadeState = 2; // fade in state
                }
                TextRenderer.drawText(graphics, "", 180, 180, 33, 16764536); // draw text
                break;
            case 3:
                if (fadeState == 0) {
                    storyTimer = 0; // reset timer
                    storyPhase = 4; // next phase
                    fadeState = 1; // fade out state
                    return;
                }
                if (fadeState == -1) {
                    if (storyTimer <= textHeight - 80) {
                        textHeight = Utils.drawScrollingText(graphics, textBlock3, 120 - ++storyTimer, new short[]{}, 17, 16764536); // draw text
                        graphics.drawImage(Game.dialogCover, 180, 200, 17); // draw frame
                        graphics.drawRegion(Game.dialogCover, 0, 0, Game.dialogCover.getWidth(), Game.dialogCover.getHeight(), 3, 180, 340, 33); // draw bottom
                    } else {
                        fadeState = 2; // fade in state
                    }
                }
                graphics.drawImage(story2Image, 180, 90, 3); // draw story2
                break;
            case 4:
                Game.setState(0); // leave intro
                break;
        }
        switch (fadeState) {
            case 1:
                if ((fadeAlpha -= 5) >= 0) {
                    Utils.fillTranslucentRect(graphics, 0, 0, 360, 360, fadeAlpha << 24 | 0);
                    return;
                }
                fadeState = -1; // waiting state
                return;
            case 2:
                if ((fadeAlpha += 5) <= 255) {
                    Utils.fillTranslucentRect(graphics, 0, 0, 360, 360, fadeAlpha << 24 | 0);
                    return;
                }
                graphics.fillRect(0, 0, 360, 360); // fill whole screen
                fadeState = 0; // idle
        }
    }

    // add item, stacking its count onto an equal item if present
    public static final boolean addItem(Item item, int amount) {
        Enumeration keys = stackedItems.keys(); // get iterator
        while (keys.hasMoreElements()) { // iterate items
            String key = (String) keys.nextElement(); // get key
            Item existing = (Item) stackedItems.get(key);
            if (Item.matches(existing, item)) { // if same item
                existing.values[2] += amount; // increase count
                return true;
            }
        }
        item.values[2] = (short) amount; // set count
        stackedItems.put(String.valueOf(item.getId()), item); // add new
        return true;
    }

    // register item by id
    public static final boolean registerItem(Item item) {
        registeredItems.put(String.valueOf(item.getId()), item); // add item
        return true;
    }

    // read the requested animation groups and the clips they use from a packed file
    public static final void loadResources(String path, int[] indices, AnimationGroup[] blocks, AnimationClip[] anims) {
        try {
            DataInputStream stream = Game.openStream(path);
            long[] flags = new long[anims.length / 64 + 1];

            short blockCount = stream.readShort(); // read block count
            short animCount = stream.readShort(); // read anim count

            int[] blockOffsets = new int[blockCount + 1]; // block offset array
            int i;
            for (i = 0; i < blockOffsets.length; i++) {
                blockOffsets[i] = stream.readInt(); // read block offsets
            }
            loadStage++; // next loading stage
            i = 0; // index for target blocks

            for (int index = 0; index < blocks.length; index++) { // iterate blocks
                if (indices.length > 0 && index == indices[i]) {
                    blocks[index] = AnimationGroup.read(stream); // read target block
                    i++;
                    if (i >= indices.length - 1) { // if last target
                        i = indices.length - 1; // stop advance index
                    }
                } else if (index < blockCount) {
                    stream.skip(blockOffsets[index + 1] - blockOffsets[index]); // skip other blocks
                }
            }
            loadStage++; // next stage

            int[] animOffsets = new int[animCount + 1]; // anim offset array
            for (i = 0; i < animOffsets.length; i++) {
                animOffsets[i] = stream.readInt(); // read anim offsets
            }

            for (i = 0; i < blocks.length; i++) { // init used flags
                if (blocks[i] != null) {
                    blocks[i].markUsedClips(flags);
                }
            }
            loadStage++; // next stage

            for (i = 0; i < anims.length && i < animOffsets.length - 1; i++) { // read anims
                if ((flags[i / 64] & 1L << i % 64) != 0L && anims[i] == null) {
                    anims[i] = AnimationClip.read(stream); // read anim
                } else {
                    stream.skip(animOffsets[i + 1] - animOffsets[i]); // skip other anims
                }
            }
            loadStage++; // done
            loading = false; // close loading
            stream.close(); // close file
        } catch (Exception e) {
            e.printStackTrace(); // print error
        }
    }
}

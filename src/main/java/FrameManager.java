/*
 * Runs a set of numbered menu screens ("frames") for the game: save slots and class choice, the
 * main status page, settings, stage-clear results, a gem exchange list, treasure rewards, death
 * recovery and a helper/gift panel. setFrame records the old frame, calls exitFrame on it when the
 * frame changes, and always calls enterFrame on the new one. updateFrame and paintFrame then
 * dispatch on currentFrame every tick to the matching input handler and painter. Each screen keeps
 * its sub-step in static byte fields that its painter and updater share, and some painters move
 * that state forward themselves (transitions finishing, frameTick counting), so painting must keep
 * running for those screens to progress.
 */
import javax.microedition.lcdui.Graphics;

public final class FrameManager {
    /**
     * Set by setFrame just before currentFrame changes; its only use is deciding whether exitFrame
     * must run.
     */
    private static int previousFrame;

    /**
     * Sub-screen of the archive frame: 0 is the slot list and 1 is class selection. handlePointer
     * also reads it, so slot taps only work on the list.
     */
    public static byte menuState;

    /**
     * Slot cursor, kept in 0..2; updateArchive publishes it each tick as the one-based
     * SaveSlots.current.
     */
    private static byte archiveCursor;
    /**
     * Class cursor, kept in 0..2. It indexes classNames, classDescriptions and Game.classSprites,
     * and becomes Game.playerClass when a character is created.
     */
    private static byte classCursor;

    /**
     * 0 selects the new-game view, where slots can be deleted or filled; any other value makes
     * confirm load the chosen slot.
     */
    public static byte archiveView;

    // 职业名称与说明
    public static final String[] classNames = {"剑士", "枪手", "刺客"};
    /**
     * Indexed in parallel with classNames by classCursor.
     */
    public static final String[] classDescriptions = {
        "剑士,手持大剑,近战攻击,攻击力强,防御力强,移动速度弱,招式攻击慢,体力高.",
        "枪手,手持双枪,远程攻击,攻击力弱,防御力弱,移动速度强,招式攻击快,体力弱.",
        "刺客,手带拳套,近战攻击,攻击力一般,防御力弱,移动速度强,攻击招式快,体力一般."
    };

    // 窗口信息字段
    public static String dialogText = null;
    /**
     * True while the delete dialog is open. Up/down and pointer moves leave the cursor alone, so
     * the slot that gets deleted is the one that was asked about.
     */
    public static boolean confirmPending;

    /**
     * Stage-clear sequence: 0 runs the opening transition, 1 reveals stats, 2 asks about a retry,
     * 3 runs the second transition, 4 picks gold or item, 5 shows the result. Stages 0 and 3 only
     * move forward from paintBattle.
     */
    private static byte battleState;

    /**
     * Set by paintBattle once the last stat row is drawn; updateBattle ignores confirm in stage 1
     * until then.
     */
    private static boolean cleared = false;
    /**
     * Counts paints in battle stage 1 to stagger the stat rows; resetBattle zeroes it on entering
     * frame 17.
     */
    public static short frameTick;
    /**
     * 0 picks the gold reward and 1 picks the item or equipment reward; left and right toggle it.
     */
    private static byte selectedIndex;
    /**
     * Set when an item or equipment reward is granted. When it is non-null, stage 5 paints the
     * item panel instead of the text message.
     */
    private static Item reward = null;

    // 进度相关
    public static short level;
    /**
     * -1 means no reward of that kind. The item is checked first, so equipment is granted only
     * when itemIndex is -1.
     */
    public static short itemIndex;
    public static short equipIndex;
    public static short goldReward;

    /**
     * Two-value animation state passed to sprite paint calls. It is replaced with a new zeroed
     * array rather than cleared in place.
     */
    public static short[] spriteState = new short[2];

    // 窗口信息字段
    public static boolean messageShown;
    public static String messageText = "";

    /**
     * 0 means the cursor is on the tab row and 1 means it is inside the settings list.
     * settingsSubState picks the dialog open inside the list.
     */
    public static byte settingsState;
    public static byte settingsSubState;
    /**
     * Index into settingFrames while settingsState is 1, and -1 otherwise. Every path that sets it
     * to -1 also puts settingsState back to 0, which keeps the array index in paintSettings valid.
     */
    private static byte settingsFocus = -1;

    /**
     * Maps each settings focus position 0..4 to the frame 7 layout item that receives the focus
     * box and arrows.
     */
    private static byte[] settingFrames = {14, 15, 9, 11, 12};
    /**
     * Frames that setFrame accepts without a warning. Frames missing from this list are still
     * switched to, so the list only controls logging.
     */
    private static int[] validFrames = {0, 1, 2, 4, 5, 24, 7, 22, 14, 17, 27, 16, 14, 25, 29, 28};

    /**
     * Starts at 1; the constructor runs frame 1's enter hook for it.
     */
    public static int currentFrame = 1;

    // 物品相关数据成员
    public static Item[] itemList;

    // 兑换物品相关字段
    private static String exchangeSuccess = "兑换成功";
    private static String exchangeFailure = "兑换失败，素材不够";
    /**
     * Gold paid for each batch of 10 gems, indexed by absolute list position. Its length (9) also
     * limits how far the list scrolls.
     */
    private static final short[] exchangePrices = {300, 300, 600, 400, 400, 800, 800, 500, 500};

    // 存储当前光标位置和视图偏移
    private static int listCursor = 0;
    private static int scrollOffset = 0;
    /**
     * Id of the highlighted gem. paintItemList refreshes it, and the exchange step then uses it as
     * the stackedItems key, so at least one paint must happen between moving the cursor and
     * confirming.
     */
    private static int selectedId;

    /**
     * With 9 prices and 8 rows, scrollOffset can only be 0 or 1.
     */
    private static int visibleRows = 8;

    /**
     * Help text shown in settings sub-state 5; clearPending nulls it when that prompt closes.
     */
    private static String pendingText;

    // 宝藏数据相关字段
    public static int goldAmount = -1;
    public static int treasureNumber = -1;
    public static Item itemReward;
    public static int itemCount;
    public static Item equipReward;
    public static int equipCount;

    /**
     * Rebuilt from the treasure fields when frame 25 is entered; its entries are joined with '&',
     * like the other dialog strings in this file.
     */
    private static String rewardSummary = "";

    /**
     * 0 runs the opening transition and 1 shows the reward. applyReward only acts in state 1, so
     * confirm is ignored during the transition.
     */
    private static byte treasureState;

    // 游戏辅助界面相关数据
    private static int claimColor = 16712194;
    private static int itemColor = 26094;
    private static int selectedColor = 5561855;
    /**
     * Index into helperItems. Only index 4 (the gift entry) responds to confirm.
     */
    private static byte helperIndex;

    /**
     * x, y, width, height of the helper panel. initHelper replaces the array with Layout.rect(28,
     * 3).
     */
    private static short[] panelRect = new short[4];

    private static final String[] helperItems = {"爱娜辅助", "快速升级", "技能洗点", "购买宝箱之石", "领取礼包"};
    /**
     * 0 shows the helper list and 1 shows the gift detail.
     */
    private static byte helperState;

    // 礼包领取相关数据
    private static boolean[] claimable = new boolean[3];
    private static boolean anyClaimable;
    /**
     * Increases once per helper-list paint; even values switch the gift row to white while a gift
     * can be claimed.
     */
    private static int blinkTick;
    /**
     * Lowest gift index whose Store.flags entry is still false, or -1 once all three are claimed.
     * Only this gift can be claimed next.
     */
    private static byte nextGift;
    /**
     * Text of the gift detail page, rebuilt by each initHelper call.
     */
    private static StringBuffer giftText;

    // 礼包说明
    private static String[] giftDescriptions = {
        "激活游戏即可免费获得：&宝箱之石*1&宠物蛋*1&宠物口粮*5&是否领取?",
        "&宝石大礼包：&攻击石*10&防御石*10&暴击石*5&是否领取?",
        "&宝箱大礼包：&终极宝箱*5&是否领取?"
    };

    /**
     * Calls enterFrame directly rather than setFrame, so previousFrame keeps its default 0 and no
     * exit hook runs.
     */
    public FrameManager() {
        enterFrame(1);
    }

    /**
     * Setup run on entry to a frame. Frames without a case here need no preparation.
     */
    private static void enterFrame(int state) {
        switch (state) {
            case 0:
                initPositions();
                break;
            case 1:
                positionMenu();
                break;
            case 7:
                resetSettings();
                break;
            case 16:
                loadItemList();
                break;
            case 17:
                resetBattle();
                break;
            case 25:
                prepareReward();
                break;
            case 27:
                resetSelection();
                break;
            case 28:
                initHelper();
                break;
        }
    }

    /**
     * When the game returns to state 19, the cursor and sub-screen are kept, so the archive
     * reopens where it was left.
     */
    public static final void resetSelection() {
        if(Game.returnState != 19) {
            archiveCursor = 0;
            menuState = 0;
        }
    }

    /**
     * Exit hook of frame 27; it gives the next sprite painted a fresh animation state.
     */
    public static final void resetSpriteState() {
        spriteState = new short[2];
    }

    /**
     * Per-tick input for frame 27. An open message takes priority and only the dismissing keys are
     * read. Otherwise the slot list handles moving, deleting, creating and loading, and class
     * selection handles cycling, creating and going back. Within each sub-screen the branches form
     * an else-if chain, so at most one key acts per tick.
     */
    public static final void updateArchive() {
        if(messageShown) {
            // 取消/确认：返回
            if(Keys.isPressed(0x00020000) || Keys.isPressed(0x00050000)) {
                messageShown = false;
                messageText = "";
            }
        } else {
            // 当前选中的存档位
            SaveSlots.current = (byte)(1 + archiveCursor);

            switch(menuState) {
                // 存档列表
                case 0:
                    // 上
                    if(Keys.isPressed(0x00000001) && !confirmPending) {
                        // Adding 2 and taking mod 3 steps back one slot with wraparound: 0 goes to
                        // 2, 2 to 1, 1 to 0.
                        archiveCursor += 2;
                        archiveCursor %= 3;
                    }
                    // 下
                    else if(Keys.isPressed(0x00000002) && !confirmPending) {
                        archiveCursor++;
                        archiveCursor %= 3;
                    }
                    // 0：删除档
                    else if(Keys.isPressed(0x00000010)) {
                        // 新游戏模式
                        if(archiveView == 0 &&
                                SaveSlots.slots[SaveSlots.current - 1] != null) {
                            // The delete dialog opens only in the new-game view and only on an
                            // occupied slot; confirm then runs the delete branch below.
                            dialogText = "确认删除该存档?";
                            confirmPending = true;
                        }
                    }
                    // 确认：删除/新建/读档
                    else if(Keys.isPressed(0x00050000)) {
                        // 新游戏模式
                        if(archiveView == 0) {
                            // With the dialog open, confirm deletes the slot instead of checking
                            // it, and closing the dialog unlocks the cursor.
                            if(confirmPending) {
                                // 删除该存档
                                SaveSlots.delete(SaveSlots.current);
                                dialogText = null;
                                confirmPending = false;
                            } else {
                                // An empty slot leads to class selection with the first class
                                // shown and a fresh sprite state; an occupied slot only shows a
                                // message.
                                if(SaveSlots.slots[SaveSlots.current - 1] == null) {
                                    menuState = 1;
                                    classCursor = 0;
                                    spriteState = new short[2];
                                } else {
                                    messageText = "此存档已经使用！";
                                    messageShown = true;
                                }
                            }
                        }
                        // 读取旧存档
                        else {
                            if(SaveSlots.slots[SaveSlots.current - 1] == null) {
                                messageText = "当前存档为空！";
                                messageShown = true;
                            } else {
                                // Loading resets the menu, writes the chosen slot number into the
                                // RMS_SEN and RMS_ROL records and 1 into RMS_PUB, then loads
                                // Game.stage.
                                GameMenu.resetState();
                                // 切换存档
                                SaveSlots.write("RMS_SEN", SaveSlots.current);
                                SaveSlots.write("RMS_ROL", SaveSlots.current);
                                SaveSlots.write("RMS_PUB", 1);

                                Game.loadStage(Game.stage);
                            }
                        }
                    }
                    // 取消：返回
                    else if(Keys.isPressed(0x00020000)) {
                        // In the new-game view, cancel first closes an open delete dialog; only a
                        // second cancel leaves the menu.
                        if(archiveView == 0) {
                            if(confirmPending) {
                                dialogText = null;
                                confirmPending = false;
                            } else {
                                GameMenu.resetState();
                            }
                        } else {
                            GameMenu.resetState();
                        }
                    }
                    break;

                // 选择职业
                case 1:
                    // 左
                    if(Keys.isPressed(0x00000004)) {
                        // Same wraparound as the slot list: adding 2 mod 3 steps left.
                        classCursor += 2;
                        classCursor %= 3;
                        // spriteState is replaced with a zeroed array whenever the shown class
                        // changes.
                        spriteState = new short[2];
                    }
                    // 右
                    else if(Keys.isPressed(0x00000008)) {
                        classCursor++;
                        classCursor %= 3;
                        spriteState = new short[2];
                    }
                    // 确定：新建角色
                    else if (Keys.isPressed(0x00050000)) {
                        // A false result from tryEnterStage(10) aborts creation with no state
                        // changed, so the player stays on class selection.
                        if(!Store.tryEnterStage((byte) 10)) {
                            return;
                        }
                        boolean otherClassSaved = false;

                        // 是否已有其他职业的存档
                        for (int i = SaveSlots.slots.length -1; i >= 0; i--) {
                              if (SaveSlots.slots[i] != null &&
                                      SaveSlots.slots[i].stats[20] != classCursor) {
                                    otherClassSaved = true;
                                    break;
                              }
                        }
                        // When such a slot exists and Store lists entry 1 as valid but not done,
                        // tryEnterStage(1) is called instead of starting the game, and the screen
                        // does not change.
                        if(otherClassSaved && Store.validFlags[1]
                        && !Store.stageDone[1]) {
                              Store.tryEnterStage((byte) 1);
                        } else {
                              // New game: the chosen class is stored, the stage set to 0, RMS_PUB
                              // written as 1, the frame time set to 50 ms, and the game moves to
                              // state 15.
                              GameMenu.resetState();

                              // 职业
                              Game.playerClass = classCursor;
                              // 状态：新游戏
                              Game.stage = 0;

                              SaveSlots.write("RMS_PUB", 1);

                              // Also scales the play time shown on the stage-clear screen
                              // (elapsedFrames * frameMillis / 1000 seconds).
                              Game.frameMillis = 50L;

                              GameMenu.loading = false;
                              Game.setState(15);
                        }
                    }
                    // 返回：存档
                    else if(Keys.isPressed(0x00020000)) {
                        menuState = 0;
                    }
                    break;
            }
        }
    }

    // 触屏：点存档位移到该位，再点一次确认；点软键标签按下软键
    public static final void handlePointer(Game canvas, int px, int py) {
        // The menuState test sits in the loop condition, so slot hit tests only run on the slot
        // list.
        for(int i = 0; menuState == 0 && i < 3; i++) {
            if(Utils.hitTest(px, py, Layout.rect(27, 2 + i))) {
                // Tapping the highlighted slot sends key code 5 through keyPressed. Tapping
                // another slot moves the cursor unless the delete dialog is open. Either way the
                // return skips the soft-key check.
                if(archiveCursor == i) {
                    canvas.keyPressed(5);
                } else if(!confirmPending) {
                    archiveCursor = (byte) i;
                }
                return;
            }
        }
        // The bottom strip, one standard font height tall, acts as the soft keys: taps in the left
        // half send key code 6 and taps in the right half send 7.
        if(py >= canvas.getHeight() - Fonts.standard.getHeight()) {
            canvas.keyPressed(px < canvas.getWidth() / 2 ? 6 : 7);
        }
    }

    // 渲染存档界面
    public static final void paintArchive(Graphics g) {
        // Paints frame 27 for whichever sub-screen menuState selects; it shares classCursor,
        // archiveCursor and the dialog fields with updateArchive.
        switch(menuState) {
            // 存档列表
            case 0:
                // 字框
                g.setColor(16645996);
                // Each slot is 46 px tall starting at y = 5, so slot 2 is boxed at y = 97.
                g.drawRect(0, 5 + archiveCursor * 46, 128, 46);

                // 存档位
                for(int i = 0; i < 3; i++) {
                    short[] coords = Layout.rect(27, 2 + i);

                    // Labels are placed from layout item 2 + i, minus the layout offset, and the
                    // selected slot is drawn in a different color.
                    TextBox.draw(g, SaveSlots.labels[i], 10, coords[0] - Layout.offsetX,
                            coords[1] - Layout.offsetY, coords[2], coords[3],
                            17, archiveCursor == i ? 0x0000EAFF : 0x8080, -1);
                }

                // 管理存档
                if(archiveView == 0) {
                    // 删除提示
                    Layout.drawLabel(g, "0键删除存档",
                            27, 8, 17, 0x00FF0000, -1);

                    // 提示信息字符串
                    if(confirmPending) {
                        // The confirm panel and mask are drawn over the list, with dialogText on
                        // top.
                        paintFrameItems(g, 29);

                        Game.paintMask(g, 0);
                        // 确认框文字
                        Layout.drawText(g, dialogText,
                                29, 4, 17,
                                0x0000F2FB, -1, 0);
                    }
                }

                // 确认/返回
                Game.paintSoftKeys(g, "确认", "返回",
                        0x0003ACFF, -1);

                // 显示提示信息
                if(messageShown) {
                    Ui.showMessage(g, messageText);
                }
                break;

            // 选择职业
            case 1:
                g.setColor(0x0003ACFF);
                g.drawString("选择职业", 64, 0, 17);

                Layout.drawText(g, classNames[classCursor], 26, 4, 17,
                60159, -1, 0);
                // The sprite is centered horizontally on layout item 5 and placed 40 px below its
                // vertical center.
                short[] infoPosition = Layout.rect(26, 5);
                Layout.drawText(g, classDescriptions[classCursor],
                        26, 6, 20, 60159, -1, 0);

                // 职业形象
                SpriteData.prepare(Game.spriteCache);
                Game.classSprites[classCursor].paint(g, 36,
                        spriteState,
                        infoPosition[0] + infoPosition[2] / 2 - Layout.offsetX,
                        infoPosition[1] + infoPosition[3] / 2 + 40 - Layout.offsetY,
                        false);

                // 确认/返回
                Game.paintSoftKeys(g, "确认", "返回",
                        0x0003ACFF, -1);
                break;
        }
    }

    /**
     * Per-tick input dispatch on currentFrame. Frames with no case get no input; frame 0 moves
     * straight on to frame 1.
     */
    public static final void updateFrame() {
        switch(currentFrame) {
            case 0:
                goToMain();
                break;

            case 1:
                updateMain();
                break;

            case 7:
                updateSettings();
                break;

            case 17:
                updateBattle();
                break;

            case 16:
                updateItemList();
                break;

            case 25:
                applyReward();
                break;

            case 27:
                updateArchive();
                break;

            case 28:
                updateHelper();
                break;

            case 29:
                updateRecovery();
                break;
        }
    }

    /**
     * Painter dispatch matching updateFrame. Frames without a case paint nothing here.
     */
    public static final void paintFrame(Graphics g) {
        switch(currentFrame) {
            case 0:
                paintTitle(g);
                break;

            case 1:
                paintMainStatus(g);
                break;

            case 7:
                paintSettings(g);
                break;

            case 17:
                paintBattle(g);
                break;

            case 16:
                paintItemList(g);
                break;

            case 25:
                paintTreasure(g);
                break;

            case 27:
                paintArchive(g);
                break;

            case 28:
                paintHelper(g);
                break;

            case 29:
                paintDeath(g);
                break;
        }
    }

    // 渲染界面物品
    public static final void paintFrameItems(Graphics g, int frameNum) {
        // 开始界面
        if(frameNum == 0) {
            // Only the title frame draws the title image, centered at x = 64 (anchor 17 is
            // HCENTER|TOP), unless config hides it.
            if(!Config.hideTitleImage) {
                g.drawImage(Game.titleImage, 64, 15, 17);
            }
        }

        // 循环渲染
        int length = Layout.frames[frameNum].length;
        for(int j = 0; j < length; j++) {
            Layout.drawItem(g, frameNum, j);
        }
    }

    // 渲染界面物品
    public static final void paintFrameItemsAt(Graphics g, int frameNum, int x, int y) {
        // 循环渲染
        for(int j = 0; j < Layout.frames[frameNum].length; j++) {
            Layout.drawItemAt(g, frameNum, j, x, y);
        }
    }

    /**
     * The one place frames change. When the frame differs, the old frame's exit hook runs, then
     * the new frame's enter hook. Requesting the current frame skips the exit hook but still runs
     * the enter hook, which re-initialises it; for example, frame 16 reloads its list.
     */
    public static final void setFrame(int newFrame) {
        // 是否存在新游戏状态
        boolean exists = false;
        for(int i = 0; i < validFrames.length; i++) {
            if(validFrames[i] == newFrame) {
                // 存储上一个游戏状态
                previousFrame = currentFrame;
                currentFrame = newFrame;

                exists = true;
                break;
            }
        }

        // An unlisted frame is still switched to after the warning is printed.
        if(!exists) {
            System.out.println("frameManager中不含值为"
                    + newFrame + "的Frame,请检查!");
            previousFrame = currentFrame;
            currentFrame = newFrame;
        }

        // 离开原状态，进入新状态
        if(previousFrame != currentFrame) {
            exitFrame(previousFrame);
        }
        enterFrame(currentFrame);
    }

    /**
     * Cleanup run when a frame is left; frames 0, 1 and 7 need none.
     */
    private static void exitFrame(int frame) {
        switch (frame) {
            case 0:
                break;
            case 1:
                break;
            case 7:
                break;
            case 17:
                clearBattleResult();
                break;
            case 16:
                clearItemList();
                break;
            case 25:
                resetTreasure();
                break;
            case 27:
                resetSpriteState();
                break;
        }
    }

    /**
     * Enter hook of frame 17: restart at the opening transition and reset the stat-reveal counter.
     */
    private static void resetBattle() {
    battleState = 0;
    frameTick = 0;
}

    /**
     * Exit hook of frame 17. It also clears Battle.active and zeroes the reward indices (to 0, not
     * the -1 "none" marker), so they have to be set again before the next results screen.
     */
    private static void clearBattleResult() {
        Battle.active = false;
        level = 0;
        itemIndex = 0;
        equipIndex = 0;
        goldReward = 0;
        selectedIndex = 0;
        cleared = false;
        reward = null;
    }

    /**
     * Input for the stage-clear frame. Stages 0 and 3 are advanced by paintBattle, so no input is
     * read for them here.
     */
    private static void updateBattle() {
        switch (battleState) {
            case 1:
                if(cleared && Keys.isPressed(0x00050000)) {
                    battleState = 2;
                }
                break;

            case 2:
                // 重新挑战
                if(Keys.isPressed(0x00010000)) {
                    // Retry: restart and reload the current stage, respawn the world, copy the
                    // player's position into saved[8] and saved[9], then go to state 4.
                    Game.restartStage(Game.stage);
                    Stage.load(Game.stage);
                    Game.world.respawn();
                    Game.players[0].saved[8] = Game.players[0].posX;
                    Game.players[0].saved[9] = Game.players[0].posY;

                    // GUI
                    Game.setState(4);
                }
                // 返回
                else if(Keys.isPressed(0x00020000)) {
                    battleState = 3;
                }
                break;

            case 4:
                // 左/右：切换金钱或物品
                if(Keys.isPressed(0x00000004) || Keys.isPressed(0x00000008)) {
                    // Left and right both flip between 0 and 1, because there are only two
                    // choices.
                    selectedIndex++;
                    selectedIndex %= 2;
                }
                // 确定：获取通关奖励
                else if (Keys.isPressed(0x00050000)) {
                    // 获得金币
                    if(selectedIndex == 0) {
                        messageText = "你已获得" + goldReward + "金币";
                        Game.players[0].addGold(goldReward);
                        messageShown = true;
                    }
                    else {
                        // 获得物品
                        if(itemIndex != -1) {
                            reward =  Item.create((short) 1, itemIndex);
                            Game.players[0].addItem(reward, true);
                        }
                        // 获得装备
                        else if(equipIndex != -1) {
                            reward = Item.create((short) 0, equipIndex);
                            Game.players[0].addEquipment(reward, true);
                        }
                    }

                    // 显示通关奖励
                    battleState = 5;
                }
                break;
            case 5:
                // 提示后返回游戏
                if (messageShown) {
                    if (Keys.anyPressed()) {
                        messageShown = false;
                        messageText = "";
                        // GUI
                          Game.setState(Game.returnState);
                    }
                } else {
                    // 返回游戏
                    if (Keys.isPressed(0x00050000)) {
                        Game.setState(Game.returnState);
                    }
                }
                break;
        }
    }

    /**
     * Paints the stage-clear frame and advances battleState when a transition reports it has
     * finished.
     */
    private static void paintBattle(Graphics g) {
        switch (battleState) {
            case 0:
                if(Ui.transition(g, 17, 0, 0, 0, 17)) {
                    battleState = 1;
                }
                break;

            case 1:
                paintFrameItems(g, 17);

                // frameTick grows once per paint, revealing combo after 10 paints, time after 20,
                // damage after 30 and level after 40.
                frameTick++;
                // 连击
                if(frameTick > 10) {
                    Layout.drawText(g , Game.players[0].maxCombo + "连击",
                            17, 2, 20, 0x0000F2FB, -1, 0);
                }
                if(frameTick > 20) {
                    // Play time in seconds: for example, 1500 frames * 50 ms / 1000 = 75 s, shown
                    // as "1分15秒".
                    int sec = (int) (Game.players[0].elapsedFrames
                            * Game.frameMillis/1000);
                    // 用时
                    Layout.drawText(g , sec / 60 + "分" + sec % 60 + "秒",
                            17, 3, 20, 0x0000F2FB, -1, 0);
                }
                if(frameTick > 30) {
                    // 受到的伤害
                    if(Game.players[0].damageTaken == 0) {
                        Layout.drawText(g , "无伤", 17, 4,
                                20, 0x0000F2FB, -1, 0);
                    } else {
                        Layout.drawText(g ,  Game.players[0].damageTaken + "",
                            17, 4, 20, 0x0000F2FB, -1, 0);
                    }
                }
                if(frameTick > 40) {
                    Layout.drawText(g , "等级" + level,
                            17, 5, 20, 0x0000F2FB, -1, 0);
                    // Confirm only takes effect once the last row is showing.
                    cleared = true;
                }
                break;

            case 2:
                // 提示信息字符串
                paintFrameItems(g, 29);
                Layout.drawText(g, "是否重新挑战?&更高的过关评价将获得更多的金钱和更好的物品奖励.",
                        29, 4, 17, 0x0000F2FB, -1, 0);
                break;

            case 3:
                if(Ui.transition(g, 18, 0, 0, 13, 0)) {
                    battleState = 4;
                }
                break;

            case 4:
                paintFrameItems(g, 18);

                // 选择框选择金钱或奖励
                Layout.drawFocus(g, 18, 2 + selectedIndex);
                break;

            case 5:
                // 当前状态：物品获得
                if (reward != null) {
                    paintFrameItems(g, 25);
                    Layout.drawText(g , "获得奖励",
                            25, 3, 17, 0x0000F2FB, -1, 0);

                    Layout.drawText(g, reward.describe(true),
                            25, 4, 20, 0x0000F2FB, -1, 0);
                } else {
                    // 显示提示信息
                    if(messageShown) {
                        Ui.showMessage(g, messageText);
                    }
                }

                break;
        }
    }

    // 初始化菜单坐标
    public static final void initPositions() {
        // Puts every menu entry at 69, 78 without the layout offset, unlike positionMenu.
        for (int i = 0; i < Ui.menuItems.length; i++) {
            Ui.menuX[i] = 69;
            Ui.menuY[i] = 78;
        }
    }

    // 切换到主状态
    public static final void goToMain() {
// Frame 0's update passes straight to frame 1 through setFrame, which runs frame 0's empty exit
// hook and frame 1's enter hook.
setFrame(1);
    }

    public static final void paintTitle(Graphics g) {
        paintFrameItems(g, 0);
    }

    // 菜单定位
    public static final void positionMenu() {
        // 菜单坐标减去界面偏移
        Ui.menuX[0] = 69 - Layout.offsetX;
        Ui.menuY[0] = 78 - Layout.offsetY;
    }

    // 选择菜单位置
    public static final void updateMain() {
        // 左
        if(Keys.isPressed(0x00000004) || Keys.isPressed(0x00000020)) {
            setFrame(7);
        }
        // 右
        else if(Keys.isPressed(0x00000008) || Keys.isPressed(0x00000080)) {
            if(Game.extraMenu){
                setFrame(24);
            } else {
                setFrame(2);
            }
        }
        // 返回
        else if(Keys.isPressed(0x00020000)) {
// A return state of 19 is replaced by state 4, so the menu never goes back to 19 directly.
if (Game.returnState == 19) {
    Game.setState(4);
} else {
    Game.setState(Game.returnState);
}
        }
    }

    // 渲染主状态
    public static final void paintMainStatus(Graphics g) {
        paintFrameItems(g, 1);

        // 经验
        Game.hero.updateLevel();

        // Fill width is 128 * exp / expToLevel, multiplied before dividing to keep integer
        // precision: exp 30 of 120 gives 32 px.
        Ui.drawBar(g, 1, 22, 128, 128 * Game.hero.exp / Game.hero.expToLevel,
                1572608, 937480, 5, true);
        Ui.drawBarText(g, "      " + Game.hero.exp + "/" +
                        Game.hero.expToLevel,
                1, 22);
        // HP
        Ui.drawBar(g, 1, 23, 62, 62 * Game.players[0].stats[2] / Game.players[0].stats[3],
                16718135, 7341844, 5, true);
        Ui.drawBarText(g, Game.players[0].stats[2] + "/" +
                        Game.players[0].stats[3],
                1, 23);
        // MP
        Ui.drawBar(g, 1, 24, 62, 62 * Game.players[0].stats[4] / Game.players[0].stats[5],
                16695627, 8213508, 5, true);
        Ui.drawBarText(g, Game.players[0].stats[4] + "/" +
                        Game.players[0].stats[5],
                1, 24);
        // 属性
        Ui.drawNumber(g, Game.players[0].stats[6],
                1, 25, true);
        Ui.drawNumber(g, Game.players[0].stats[7],
                1, 26, true);
        Ui.drawNumber(g, Game.players[0].bonusStats[7],
                1, 27, true);
        Ui.drawNumber(g, Game.players[0].stats[8],
                1, 28, true);
        Ui.drawNumber(g, Game.players[0].stats[0],
                1, 29, true);
        // 金钱
        Ui.drawNumber(g, Game.players[0].gold,
                1, 35, true);

        // Frame 0's items are painted over this page, with the focus and arrows on its item 2; the
        // settings page uses item 7 in the same way.
        paintFrameItems(g, 0);

        Layout.drawFocus(g, 0, 2);
        Ui.drawArrows(g, 0, 2);

        // 角色形象
        short[] rect = Layout.rect(1, 37);
        Game.players[0].getSprite().paint(g, 0,
                spriteState,
                rect[0] + rect[2] - 20 - Layout.offsetX,
                rect[1] + rect[3] - Layout.offsetY, true);
    }

    /**
     * Enter hook of frame 7: the cursor starts on the tab row with no list focus.
     */
    public static final void resetSettings() {
        settingsState = 0;
        settingsSubState = 0;
        settingsFocus = -1;
    }

    /**
     * Frame 7 input. On the tab row the keys leave or switch frames; inside the list a sub-state
     * machine handles focus moves and the confirm dialogs. While a message is shown, only
     * dismissal is handled.
     */
    public static final void updateSettings() {
        if(!messageShown) {
            switch(settingsState) {
                // 设置：主选单
                case 0:
                    // 确定/下
                    if(Keys.isPressed(0x00050000) || Keys.isPressed(0x00000002)) {
                        settingsState = 1;
                        settingsSubState = 0;
                        settingsFocus = 0;
                    }
                    // 返回
                    else if(Keys.isPressed(0x00020000)) {
if (Game.returnState == 19) {
    Game.setState(4);
} else {
    Game.setState(Game.returnState);
}
                    }
                    // 左
                    else if(Keys.isPressed(0x00000004)
                            || Keys.isPressed(0x00000020)) {
                        // Mirrors frame 1's keys: one side goes to frame 24, the other back to
                        // frame 1.
                        setFrame(24);
                    }
                    // 右
                    else if(Keys.isPressed(0x00000008)
                            || Keys.isPressed(0x00000080)) {
                        setFrame(1);
                    }
                    break;

                case 1:
                    switch(settingsSubState) {
                        // 设置
                        case 0:
                            // 上
                            if(Keys.isPressed(0x00000001)) {
                                // Moving up from focus 0 gives -1, which leaves the list;
                                // returning here skips the rest of the tick.
                                settingsFocus--;
                                if(settingsFocus == -1) {
                                    // 设置：主选单
                                    settingsState = 0;
                                    return;
                                }
                            }
                            // 下
                            else if(Keys.isPressed(0x00000002)) {
                                // Focus stops at the last settingFrames index (4) instead of
                                // wrapping.
                                if(settingsFocus < settingFrames.length -1) {
                                    settingsFocus++;
                                }
                            }
                            // 右
                            else if(Keys.isPressed(0x00000008)) {
                                // 自动喝药开关
                                if(settingsFocus == 2){
                                    settingsFocus++;
                                }
                            }
                            // 左
                            else if(Keys.isPressed(0x00000004)) {
                                // 自动喝药开关
                                if(settingsFocus == 3){
                                    settingsFocus--;
                                }
                            }
                            // 确定
                            else if(Keys.isPressed(0x00050000)) {
                                // Focus 1 has no case, so confirm does nothing there.
                                switch(settingsFocus) {
                                    case 0:
                                        // 提示信息
                                        pendingText = "左右键或*键、#键切换页面，上下选择，确认键确认，右软键返回。";
                                        settingsSubState = 5;
                                        break;
                                    case 2:
                                    case 3:
                                        // 自动喝药
                                        settingsSubState = 2;
                                        break;
                                    case 4:
                                        // 返回主菜单
                                        settingsSubState = 3;
                                        break;
                                }
                            }
                            // 返回：设置
                            else if(Keys.isPressed(0x00020000)) {
                                settingsState = 0;
                                settingsFocus = -1;
                            }
                            break;

                        // 开启/关闭 音乐
                        case 1:
                            if(Keys.isPressed(0x00050000)) {
                            }
                            // 设置：子选单
                            else if(Keys.isPressed(0x00020000)) {
                                settingsSubState = 0;
                            }
                            break;

                        // 开启/关闭 自动喝药
                        case 2:
                            // 确定
                            if(Keys.isPressed(0x00050000)) {
                                // 打开
                                if(settingsFocus == 2){
                                    Game.autoPotion = true;
                                    settingsSubState = 0;
                                }
                                // 关闭
                                else if(settingsFocus == 3){
                                    Game.autoPotion = false;
                                    settingsSubState = 0;
                                }
                            }
                            // 设置：子选单
                            else if(Keys.isPressed(0x00020000)) {
                                settingsSubState = 0;
                            }
                            break;

                        // 返回主菜单
                        case 3:
                            // 确定
                            if(Keys.isPressed(0x00050000)) {
                                // Game.cleanup runs before the move to state 2.
                                Game.cleanup();

                                // 标题
                                Game.setState(2);
                            }
                            // 设置：子选单
                            else if(Keys.isPressed(0x00020000)) {
                                settingsSubState = 0;
                            }
                            break;
                        // No input is read in sub-state 4; paintSettings also skips the base panel
                        // in that sub-state.
                        case 4:
                            break;
                        // 提示信息
                        case 5:
                            updatePendingPrompt();
                            break;
                    }
                    break;
            }
        }
            // 显示提示信息
            else {
                // 取消：返回
                if(Keys.isPressed(0x00020000) || Keys.isPressed(0x00050000)) {
                    messageShown = false;
                }
            }
    }

    /**
     * Paints frame 7: the base panel, tab focus and gold unless the sub-state is 4, then either
     * the tab arrows or the list focus with any open dialog.
     */
    public static final void paintSettings(Graphics g) {
        // 暂停 / 设置
        if (settingsSubState != 4) {
            paintFrameItems(g, 7);

            paintFrameItems(g, 0);
            Layout.drawFocus(g, 0, 7);

            Ui.drawNumber(g, Game.players[0].gold, 7, 13, true);
        }

        switch(settingsState) {
            // 主选单
            case 0:
                Ui.drawArrows(g, 0, 7);
                break;

            // 设置
            case 1:
                // Safe to index because settingsFocus is always 0..4 while settingsState is 1.
                Layout.drawFocus(g, 7, settingFrames[settingsFocus]);

                switch(settingsSubState) {
                    // 选择设置
                    case 0:
                        Ui.drawArrows(g, 7, settingFrames[settingsFocus]);
                        break;

                    // 开关音乐
                    case 1:
                        paintFrameItems(g, 29);
                        Layout.drawText(g,
                                // 提示
                                settingsFocus == 4 ? "确认打开音乐?"
                                : "确认关闭音乐?", 29, 4, 17,
                                0x0000F2FB, -1, 0);
                        break;

                    // 自动喝药开关
                    case 2:
                        paintFrameItems(g, 29);
                        Layout.drawText(g,
                                // 提示
                                settingsFocus == 2 ? "确认打开自动喝药?"
                                : "确认关闭自动喝药?",
                                29, 4, 17,
                                0x0000F2FB, -1, 0);
                        break;

                    // 返回主菜单
                    case 3:
                        paintFrameItems(g, 29);
                        Layout.drawText(g, "返回主菜单?", 29, 4, 17, 0x0000F2FB, -1, 0);
                        break;
                    // 提示信息
                    case 5:
                        paintPending(g);
                        break;
                }
                break;
        }
    }

    /**
     * Runs the current frame's exit hook without changing currentFrame, resets the list window,
     * and drops Game.cursorImage and Game.titleImage.
     */
    public static final void releaseListFrame() {
        exitFrame(currentFrame);
        // 清除光标位置和视图偏移
        listCursor = 0;
        scrollOffset = 0;
        Game.cursorImage = null;
        Game.titleImage = null;
    }

/**
 * Enter hook of frame 16: loads the type-7 list and starts at the top row.
 */
public static final void loadItemList() {
    // 清除上一次加载的列表
    itemList = null;
    // 加载宝石
    itemList = Item.listOfType((byte) 7);
    // 初始化光标位置和滚动偏移量
    listCursor = 0;
    scrollOffset = 0;
}

    public static final void clearItemList() {
        itemList = null;
        listCursor = 0;
        scrollOffset = 0;
    }

    /**
     * Frame 16 input. Up and down move the cursor within the 8-row window and scroll at the edges.
     * Confirm trades 10 of the highlighted gem for the gold in exchangePrices at that list
     * position, and reports success or failure through the message.
     */
    public static final void updateItemList() {
        // 显示提示信息
        if(messageShown) {
            // 确认/取消:返回
            if(Keys.isPressed(0x00050000) || Keys.isPressed(0x00020000)) {
                messageShown = false;
                messageText = "";
            }
        } else {

        if (Keys.isPressed(0x00020000)) {
            clearItemList();

        Game.setState(Game.returnState);
        }

        // 上/Up
        if(Keys.isPressed(0x00000001)) {
            // At the top row the cursor stays and the window scrolls up, if it can.
            if(listCursor > 0) {
                listCursor--;
            } else if (scrollOffset > 0) {
                scrollOffset--;
            }
        }

        // 下/Down
        else if(Keys.isPressed(0x00000002)) {
            // Example: cursor 7 with offset 0 scrolls to offset 1 because 0 + 8 < 9; after that, 1
            // + 8 = 9 stops further scrolling.
            if(listCursor < visibleRows - 1) {
                listCursor++;
            } else if (scrollOffset + visibleRows < exchangePrices.length) {
                scrollOffset++;
            }
        }

        else if (Keys.isPressed(0x00050000)) {
            // stackedItems is keyed by the item id as a string; a missing entry means the player
            // has none of that gem.
            Item item = (Item) GameMenu.stackedItems.get(selectedId + "");
            // 兑换失败
            if (item == null) {
                messageShown = true;
                messageText = exchangeFailure;
            } else {
                // 宝石数大于10
                if(item.values[2] >= 10) {
                    item.values[2] -= 10;

                    Game.hero.addGold(exchangePrices[scrollOffset + listCursor]);

                    if(item.values[2] <= 0) {
                        GameMenu.stackedItems.remove(selectedId + "");
                    }

                    // 兑换成功
                    messageShown = true;
                    messageText = exchangeSuccess;
                } else {
                    // 兑换失败
                    messageShown = true;
                    messageText = exchangeFailure;
                }
            }
            }
        }
    }

    /**
     * Paints frame 16: eight rows showing name with "x10", icon and price, then the owned count of
     * the highlighted gem and the current gold. It also refreshes selectedId for the exchange
     * step.
     */
    public static final void paintItemList(Graphics g) {
        paintFrameItems(g, 16);

        // 滚动条
        Ui.drawScrollBar(g, 16, 49,
                scrollOffset,
                exchangePrices.length - visibleRows + 1);

        // 选中框
        Layout.drawFocus(g, 16,
                7 + listCursor);
        Layout.drawItem(g, 16, 41 + listCursor);

        // 渲染物品图标和数量和兑换材料数
        StringBuffer s = new StringBuffer();

        for (int i = 0; i < visibleRows; i++) {
            // One StringBuffer is reused for every string, so it is emptied before each one.
            s.delete(0, s.length());
            // Name
            s.append(itemList[i + scrollOffset].getName());
            s.append("x10");

            // 物品图标
            Ui.drawIcon(g, 16, 15 + i,
                    itemList[i + scrollOffset].getIcon());

            short[] coords = Layout.rect(16, i + 23);

            // 宝石名字
            TextRenderer.drawText(g,
                    s.toString(),
                    coords[0] + (coords[2] >> 1) - Layout.offsetX,
                    coords[1] + coords[3] - Layout.offsetY,
                    33,
                    0x00FF_FFFF);

            // 兑换价格
            s.delete(0, s.length());
            s.append(exchangePrices[i + scrollOffset]);

            short[] coords2 = Layout.rect(16, i + 31);
            TextRenderer.drawText(g,
                    s.toString(),
                    coords2[0] + (coords2[2] >> 1) - Layout.offsetX,
                    coords2[1] + coords2[3] - Layout.offsetY,
                    33,
                    0x00FF_FFFF);
        }

        // 拥有宝石数
        selectedId = itemList[listCursor +
        scrollOffset].getId();

        s.delete(0, s.length());
        s.append(selectedId);

        Item item =
        (Item) GameMenu.stackedItems.get(s.toString());

        // A gem missing from stackedItems is shown as 0.
        short count = 0;
        if(item != null){
            count = item.values[2];
        }

        short[] coords = Layout.rect(16, 39);
        s.delete(0, s.length());
        s.append(count);

        TextRenderer.drawText(g,
                s.toString(),
                coords[0] + (coords[2] >> 1) - Layout.offsetX,
                coords[1] + coords[3] - Layout.offsetY,
                33,
                0x00FF_FFFF);

        // 当前金钱
        coords = Layout.rect(16, 40);
        s.delete(0, s.length());
        s.append(Game.hero.gold);

        TextRenderer.drawText(g,
                s.toString(),
                coords[0] + (coords[2] >> 1) - Layout.offsetX,
                coords[1] + coords[3] - Layout.offsetY,
                33,
                0x00FF_FFFF);

        // 显示提示信息
        if(messageShown) {
            Ui.showMessage(g, messageText);
        }
    }

    private static void clearPending() {
        pendingText = null;
    }

    /**
     * Confirm or back closes the help prompt and returns to the settings list.
     */
    private static void updatePendingPrompt() {
        // 返回：设置
        if(Keys.isPressed(0x00020000) || Keys.isPressed(0x00050000)) {
            settingsSubState = 0;
            clearPending();
        }
    }

    private static void paintPending(Graphics g) {
        paintFrameItems(g, 29);
        Layout.drawText(g , pendingText,
                29, 4, 20, 0x0000F2FB, -1, 0);
    }

    /**
     * Paints frame 25: the transition first, then the numbered treasure title and the summary
     * built on entry.
     */
    private static void paintTreasure(Graphics g) {
        switch (treasureState) {
            case 0:
                if (Ui.transition(g, 25, 0, 0, 0, 11)) {
                    treasureState = 1;
                }
                break;

            case 1:
                paintFrameItems(g, 25);
                // 显示宝藏说明（编号，内容）
                Layout.drawText(g , "获得宝藏:"
                        + treasureNumber + "号宝藏",
                        25, 3, 17, 0x0000F2FB, -1, 0);

                Layout.drawText(g, rewardSummary,
                        25, 4, 20, 0x0000F2FB, -1, 0);
                break;
        }
    }

    /**
     * Example: gold 100 and an equipment piece give "金钱 + 100&装备 + <name>&"; -1 gold and null
     * rewards add nothing, so with no reward the summary is empty.
     */
    private static void buildRewardSummary() {
        rewardSummary = "";
        if (goldAmount != -1) {
            rewardSummary = rewardSummary + "金钱 + " + goldAmount + "&";
        }
        if (itemReward != null) {
            rewardSummary = rewardSummary + "物品 + "
                    + itemReward.getName() + itemReward.describe(true) + "&";
        }
        if (equipReward != null) {
            rewardSummary = rewardSummary + "装备 + "
                    + equipReward.getName() + "&";
        }
    }

    /**
     * Grants all treasure parts in one confirm, marks the chest as used, and returns to the
     * previous state.
     */
    private static void applyReward() {
        if (treasureState == 1 && Keys.isPressed(0x00050000)) {
            // 金钱
            if (goldAmount != -1) {
                Game.players[0].addGold(goldAmount);
            }

            // 奖励物品
            if (itemReward != null) {
                // 放入背包
                Game.hero.addItem(itemReward, true);

                if (itemCount > 1) {
                    Game.hero.addItems(itemReward, itemCount - 1, false);
                }
            }

            // 奖励装备
            if (equipReward != null) {
                // Equipment is added equipCount times, one call each, always with the flag set to
                // true.
                for (int i = 0; i < equipCount; i++) {
                    Game.players[0].addEquipment(equipReward, true);
                }
            }

            // 清除箱子信息
            Game.players[0].chests[Game.players[0].chestIndex] = -1;

            // 返回游戏
            Game.setState(Game.returnState);
        }
    }

    /**
     * Enter hook of frame 25. The summary is built here, so the treasure fields must be filled
     * before setFrame(25) is called.
     */
    private static void prepareReward() {
        buildRewardSummary();

        treasureState = 0;
    }

    /**
     * Exit hook of frame 25: puts back the "none" markers so no reward carries over to the next
     * chest.
     */
    private static void resetTreasure() {
        // 宝藏数据
        goldAmount = -1;
        treasureNumber = -1;
        equipReward = null;
        rewardSummary = null;
        itemReward = null;
        itemCount = 0;
        equipCount = 0;
    }

    /**
     * Paints frame 29. The message is wrapped to 108 px on each paint and the lines are dropped
     * right after they are drawn.
     */
    public static final void paintDeath(Graphics g) {
        Game.paintMask(g, 0);

        paintFrameItems(g, 25);

        // 死亡回城
        Layout.drawText(g , "死亡回城", 25, 3, 17, 0x0000F2FB, -1, 0);

        Game.wrappedLines = Utils.wrapText("您已经负伤,现转移到诺亚海港接受治疗.", Fonts.standard, 108);
        Utils.drawLines(g, Game.wrappedLines, 64, 40, 0x00FF00FF, 0, 17);
        Game.wrappedLines = null;

        // 确认
        Game.paintSoftKeys(g, "确认", "", 0x0003ACFF, -1);
    }

    /**
     * Frame 29 input: confirm costs 10% of gold and exp, refills HP and teleports the hero.
     */
    public static final void updateRecovery() {
        // 确认：转移到诺亚海港
        if(Keys.isPressed(0x00050000)) {
            // 扣除10%
            Game.hero.addGold(-10
                    * Game.hero.gold /
                    100);
            Game.hero.addExp(-10
                    * Game.hero.exp / 100);
            // 回满HP
            Game.hero.stats[2] = Game.hero.stats[3];

            // Target is the center of tile (9, 15) on map 0: with 16 px tiles, x = 144 + 8 = 152
            // and y = 240 + 8 = 248.
            Game.teleport(0, (short)
                    (9 * Game.map.tileWidth
                            + (Game.map.tileWidth >> 1)),
                    (short)
                    (15 * Game.map.tileHeight
                            + (Game.map.tileHeight >> 1)),
                    1, true);
        }
    }

/**
 * Enter hook of frame 28, and also called to refresh after a claim or leaving the gift page. It
 * resets the cursor to 0, finds the next unclaimed gift, recomputes eligibility and rebuilds the
 * gift text.
 */
private static void initHelper() {
helperIndex = 0;
helperState = 0;

panelRect = Layout.rect(28, 3);

// 获得下一个礼包编号
nextGift = -1;
// Gifts are claimed in order, so the first false flag is the one offered.
for (byte i = 0; i < 3; i++) {
// 没领取礼包
    if (!Store.flags[i]) {
        nextGift = i;
        break;
    }
}

// 礼包领取条件
claimable[2] = Store.money >= 20
&& !Store.flags[2];
claimable[1] = Store.money >= 10
&& !Store.flags[1];
claimable[0] = Store.validFlags[0]
&& Store.stageDone[0]
&& !Store.flags[0];

// 是否存在可领取礼包
anyClaimable = claimable[0]
|| claimable[1]
|| claimable[2];

giftText = new StringBuffer();

if (nextGift == -1) {
    giftText.append("你已经领取了所有礼包!");
} else {
    if (nextGift == 1
    || nextGift == 2) {
        // The shortfall is nextGift * 10 - money: next gift 2 with money 13 reads "还需消费7元即可免费获得".
        // Gift 0 gets no money line.
        if (nextGift * 10 - Store.money <= 0) {
            giftText.append("点击即可领取");
        } else {
            giftText.append("还需消费");
            giftText.append(nextGift * 10
                    - Store.money);
            giftText.append("元即可免费获得");
        }
    }
    giftText.append(giftDescriptions[nextGift]);
}
}

/**
 * Frame 28 input. In the list, only the gift entry opens a page. On the gift page, confirm grants
 * the next gift if it is eligible, and back returns to the list.
 */
private static void updateHelper() {
    switch (helperState) {
        case 0:
            // 确定/Center
            if (Keys.isPressed(0x00050000)) {

            // 领取礼包
            if(helperIndex == 4) {
                // 刷新界面内容
                initHelper();
                helperState = 1;
            }
            } else
            // 返回/RSK
            if (Keys.isPressed(0x00020000)) {
                Game.setState(4);
            } else
            // 上
            if (Keys.isPressed(0x00000001)) {
                // Adding length - 1 and taking mod length steps up with wraparound: 0 becomes 4.
                helperIndex += helperItems.length - 1;
                helperIndex %= helperItems.length;
            } else
            // 下
            if (Keys.isPressed(0x00000002)) {
                helperIndex++;
                helperIndex %= helperItems.length;
            }
            break;
        case 1:
            // 确定/Center
            if (Keys.isPressed(0x00050000)) {
                // Only the lowest unclaimed gift can be claimed, even when a later one already
                // qualifies.
                if (
            nextGift != -1
            && claimable[nextGift]) {
                switch (nextGift) {
            case 0:
// 宝箱之石
    Item item = Item.create(
    (short) 1, (short) 29);
    Game.hero.addItem(item, false);

// 宠物口粮
    item = Item.create(
    (short) 1, (short) 47);
    Game.hero.addItems(item, 5, false);

    break;

// 宝石大礼包（10 * 攻击石，10 * 防御石，5 * 暴击石）
case 1:
    // 攻击石
    item = Item.create(
        (short) 1, (short) 26);
    Game.hero.addItems(item, 10, false);

    // 防御石
    item = Item.create(
        (short) 1, (short) 27);
    Game.hero.addItems(item, 10, false);

    // 暴击石
    item = Item.create(
        (short) 1, (short) 28);
    Game.hero.addItems(item, 5, false);

    break;

// 宝箱大礼包（5 * 终极宝箱）
case 2:
    item = Item.create(
    (short) 1, (short) 36);
    Game.hero.addItems(item, 5, false);

    break;

                }
                // The flag is set only after the items are added, then the toast is shown and the
                // page is rebuilt back to the list.
                Store.flags
                [nextGift] = true;

                // 领取礼包成功
                Game.toastText = "领取礼包成功!";
                Game.toastShown = true;

                // 刷新界面内容
                initHelper();
                helperState = 0;
            }
            } else
            // 返回/RSK
            if (Keys.isPressed(0x00020000)) {
                // 刷新界面内容
                initHelper();
                helperState = 0;
            }
            break;
    }
}

/**
 * Paints frame 28: the shared back label, then either the helper list with highlighting and cursor
 * images, or the gift text with a claim label.
 */
private static void paintHelper(Graphics g) {
paintFrameItems(g, 28);
// 返回
    Layout.drawText(
    g , "返回", 28, 5, 17,
    0x0000F2FB, -1, 0);

    switch (helperState) {
        case 0:
            blinkTick++;
    // 游戏辅助
    Layout.drawText(
    g , "游戏辅助", 28, 2, 17,
    0x0000F2FB, -1, 0);

    // 确定
    Layout.drawText(
    g , "确定", 28, 4, 17,
    0x0000F2FB, -1, 0);

    int length = helperItems.length;

    for (int i = 0; i < length; i++) {
        int color = claimColor;

        // 礼包闪烁提示
        if (i == 4) {
            if (anyClaimable) {
                if (blinkTick % 2 == 0
                && color != 0x00FF_FFFF) {
                    color = 0x00FF_FFFF;
                }
            }
        } else {
            color = itemColor;
        }

        if (i == helperIndex) {
            color = selectedColor;
        }

        // Rows are centered in the panel and spaced 22 px apart from y + 10; the cursor images sit
        // 5 px lower, on both panel edges.
        TextRenderer.drawText(g, helperItems[i],
        panelRect[0]
        + panelRect[2] / 2 - Layout.offsetX,
        panelRect[1]
        + 10 + i * 22 - Layout.offsetY,
        17, color);

        // 光标特效
        if (i == helperIndex) {
            g.drawImage(Game.cursorImage,
            panelRect[0] - Layout.offsetX,
            panelRect[1] + 15 + i * 22 - Layout.offsetY,
            Graphics.VCENTER | Graphics.LEFT);

            g.drawImage(Game.cursorImage,
            panelRect[0] + panelRect[2] - Layout.offsetX,
            panelRect[1] + 15 + i * 22 - Layout.offsetY,
            Graphics.VCENTER | Graphics.RIGHT);
        }
    }
    break;

case 1:
// 领取礼包
Layout.drawText(
g , "领取礼包", 28, 2, 17,
0x0000F2FB, -1, 0);

// 礼包说明
Layout.drawText(
g , giftText.toString(),
28, 3, 17, 0x0000F2FB, -1, 0);

// 确定
if (nextGift != -1
&& claimable[nextGift]) {
    Layout.drawText(
    g , "领取", 28, 4, 17,
    0x0000F2FB, -1, 0);
}
break;
}
}

}

// the hero: stats, gold and experience, the run's record and its place on the map
public final class Player {
    // per class (FrameManager.classNames): HP, MP, attack, defence, crit
    private static final short[][] START = {{120, 30, 12, 10, 5}, {80, 50, 8, 6, 10}, {100, 40, 10, 6, 15}};

    // 0 level, 2 HP, 3 max HP, 4 MP, 5 max MP, 6 attack, 7 defence, 8 crit, 20 class
    public short[] stats = new short[21];
    public short[] bonusStats = new short[21];
    // 0 the stage, 8 and 9 the position, kept with the save
    public short[] saved = new short[10];
    public int gold;
    public int exp;
    /**
     * Experience needed for the next level; updateLevel raises it to level times 100.
     */
    public int expToLevel = 100;
    public byte[] chests = new byte[16];
    public int chestIndex;
    public int maxCombo;
    public int elapsedFrames;
    public int damageTaken;
    public short posX;
    public short posY;

    public Player(int cls) {
        // Level 1 with current HP and MP equal to their maximums; cls must be 0 to 2 to index
        // START.
        stats[0] = 1;
        stats[2] = stats[3] = START[cls][0];
        stats[4] = stats[5] = START[cls][1];
        stats[6] = START[cls][2];
        stats[7] = START[cls][3];
        stats[8] = START[cls][4];
        stats[20] = (short) cls;
    }

    public void addGold(int amount) {
        gold += amount;
    }

    public void addExp(int amount) {
        exp += amount;
    }

    // a level for every expToLevel of experience
    public void updateLevel() {
        // Repeats while experience covers the need, carrying the rest: level 1 with 350 exp goes
        // to level 2 (250 left, 200 needed), then level 3 (50 left, 300 needed).
        while (exp >= expToLevel) {
            exp -= expToLevel;
            stats[0]++;
            expToLevel = stats[0] * 100;
        }
    }

    public void addItem(Item item, boolean notice) {
        addItems(item, 1, notice);
    }

    public void addItems(Item item, int count, boolean notice) {
        // Stacks go to GameMenu.addItem with their count; equipment goes to GameMenu.registerItem
        // instead, with no count.
        GameMenu.addItem(item, count);
        announce(item, notice);
    }

    public void addEquipment(Item item, boolean notice) {
        GameMenu.registerItem(item);
        announce(item, notice);
    }

    // a notice is Game's toast
    private void announce(Item item, boolean notice) {
        if (notice) {
            // Only one notice is kept, so a second gain before the first is cleared replaces its
            // text.
            Game.toastText = "获得" + item.getName();
            Game.toastShown = true;
        }
    }

    // its class's animations
    public AnimationGroup getSprite() {
        // Null until loadStage has loaded this class's animations.
        return Game.classSprites[stats[20]];
    }
}

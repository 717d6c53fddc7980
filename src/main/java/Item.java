/*
 * Holds one stack of an equipment piece or an item as three shorts, and looks up its name, kind
 * and text in fixed parallel tables. Items of type 1 are found by searching IDS for their id,
 * while equipment of type 0 uses its id directly as an index into EQUIPMENT.
 */
import javax.microedition.lcdui.Image;

// an item: values {type (0 equipment, 1 item), id, count}; names and kinds from a plain table
public final class Item {
    // the items by id: name and kind (7 gem)
    private static final short[] IDS = {26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 47};
    /**
     * NAMES and KINDS run in step with IDS: entry i of each describes id IDS[i].
     */
    private static final String[] NAMES = {"攻击石", "防御石", "暴击石", "宝箱之石", "生命石", "魔法石", "闪避石", "命中石", "速度石", "幸运石", "终极宝箱", "宠物口粮"};
    private static final byte[] KINDS = {7, 7, 7, 0, 7, 7, 7, 7, 7, 7, 0, 0};
    // the equipment by id
    private static final String[] EQUIPMENT = {"大剑", "双枪", "拳套"};
    private static Image icon;

    public short[] values = new short[3];

    // one of the item
    public static Item create(short type, short id) {
        Item item = new Item();
        item.values[0] = type;
        item.values[1] = id;
        item.values[2] = 1;
        return item;
    }

    // one of each item of the kind, in id order
    public static Item[] listOfType(byte kind) {
        // Counts first to size the array, then fills it in table order: kind 7 gives the nine ids
        // 26 to 35 except 29, and kind 0 gives ids 29, 36 and 47.
        int count = 0;
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i] == kind) {
                count++;
            }
        }
        Item[] items = new Item[count];
        for (int i = 0, k = 0; i < KINDS.length; i++) {
            if (KINDS[i] == kind) {
                items[k++] = create((short) 1, IDS[i]);
            }
        }
        return items;
    }

    // the same type and id
    public static boolean matches(Item a, Item b) {
        // The count is not compared, so two stacks of different sizes still match.
        return a.values[0] == b.values[0] && a.values[1] == b.values[1];
    }

    public int getId() {
        return values[1];
    }

    public String getName() {
        // Equipment ids must be 0 to 2; item ids must be in IDS.
        return values[0] == 0 ? EQUIPMENT[values[1]] : NAMES[row()];
    }

    // the count, then on a new line what the item is
    public String describe(boolean withCount) {
        // With the count, a stack of three id-26 stones reads "x3", then a line break from '&',
        // then the gem text.
        String text = values[0] == 0 ? "装备" : KINDS[row()] == 7 ? "宝石,十个可兑换金钱" : "道具";
        return withCount ? "x" + values[2] + "&" + text : text;
    }

    // the item's place in the table
    private int row() {
        // A linear search with no bound of its own, so values[1] must be one of IDS.
        int i = 0;
        while (IDS[i] != values[1]) {
            i++;
        }
        return i;
    }

    public Image getIcon() {
        // One icon image serves every item and is kept in the static field after the first call.
        return icon = Utils.loadImage("icon", icon);
    }
}

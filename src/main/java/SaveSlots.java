/*
 * Keeps three save slots in RMS, one record store each holding a single record, and mirrors them
 * in slots and labels. A record is the 21 stats and 10 saved values as shorts, then gold,
 * experience and the level need as ints, 74 bytes in all; readAll and save must keep this order in
 * step. Every change to a slot refreshes its label. Other hero fields, such as chests and the
 * run's record, are not part of the record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// the three save slots: record stores "slot1".."slot3" hold a hero each
public final class SaveSlots {
    /**
     * Index i holds slot i + 1; null marks an empty slot.
     */
    public static Player[] slots = new Player[3];
    // class and level, or empty
    public static String[] labels = {"", "", ""};
    // the chosen slot, 1..3
    public static byte current = 1;

    // read all slots from RMS
    public static void readAll() {
        for (int i = 0; i < 3; i++) {
            // Cleared first, so a slot whose read fails part way stays empty rather than keeping
            // an old hero.
            slots[i] = null;
            try {
                byte[] data = read("slot" + (i + 1));
                if (data != null) {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                    // Class 0 only gives the object its arrays; every stat, class included, is
                    // then overwritten from the record.
                    Player player = new Player(0);
                    for (int j = 0; j < player.stats.length; j++) {
                        player.stats[j] = in.readShort();
                    }
                    for (int j = 0; j < player.saved.length; j++) {
                        player.saved[j] = in.readShort();
                    }
                    player.gold = in.readInt();
                    player.exp = in.readInt();
                    player.expToLevel = in.readInt();
                    // Stored only after every field has been read.
                    slots[i] = player;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            label(i);
        }
    }

    // save Game.hero and its stage into the current slot
    public static void save() {
        Player hero = Game.hero;
        // The stage is stamped into saved[0] before writing, so the record always carries the
        // current Game.stage.
        hero.saved[0] = (short) Game.stage;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int j = 0; j < hero.stats.length; j++) {
                out.writeShort(hero.stats[j]);
            }
            for (int j = 0; j < hero.saved.length; j++) {
                out.writeShort(hero.saved[j]);
            }
            out.writeInt(hero.gold);
            out.writeInt(hero.exp);
            out.writeInt(hero.expToLevel);
            put("slot" + current, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set whether or not the write succeeded; the slot then holds this very hero object.
        slots[current - 1] = hero;
        label(current - 1);
    }

    public static void delete(int slot) {
        try {
            // A failed delete, such as for a store that does not exist, is printed and the slot is
            // still cleared.
            RecordStore.deleteRecordStore("slot" + slot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        slots[slot - 1] = null;
        label(slot - 1);
    }

    // an int record in the record store of that name
    public static void write(String name, int value) {
        // Big-endian: 258 is stored as {0, 0, 1, 2}.
        put(name, new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    // the first record of the store, or null where there is none
    private static byte[] read(String name) throws Exception {
        // Lists the stores first, so a missing store gives null instead of being opened.
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                RecordStore store = RecordStore.openRecordStore(name, false);
                // Record ids start at 1, and put keeps each store to that one record.
                byte[] data = store.getRecord(1);
                store.closeRecordStore();
                return data;
            }
        }
        return null;
    }

    private static void put(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // A new store gets its first record, id 1; an existing store has record 1 replaced.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void label(int i) {
        // Class 1 at level 5 reads as classNames[1], two spaces, the level word and 5.
        labels[i] = slots[i] == null ? "" : FrameManager.classNames[slots[i].stats[20]] + "  等级" + slots[i].stats[0];
    }
}

/*
 * Reads chosen sprites out of one packed resource into an array, marks each clip's sheet as wanted
 * in a shared cache, and later loads or drops those sheets. A cache entry whose value is still the
 * sheet name is wanted; prepare swaps it for the Image, and AnimationClip.draw shows nothing from
 * a sheet until then.
 */
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

// a sprite's actions, read from a packed file; their sheets come into the cache on prepare
public final class SpriteData {
    public AnimationClip[] actions;

    // file: count (short), count + 1 offsets (int), then per sprite its action count (short) and clips
    public static void load(String path, int[] indices, SpriteData[] out, Hashtable cache) {
        try {
            DataInputStream stream = new DataInputStream(SpriteData.class.getResourceAsStream(path));
            // One more offset than sprites, so sprite i spans offsets[i + 1] - offsets[i] bytes.
            int[] offsets = new int[stream.readShort() + 1];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = stream.readInt();
            }
            // indices must be ascending: with four sprites and {1, 3}, sprite 0 is skipped, 1
            // read, 2 skipped, 3 read; the loop stops once every index is done.
            for (int index = 0, k = 0; index < offsets.length - 1 && k < indices.length; index++) {
                if (index != indices[k]) {
                    stream.skip(offsets[index + 1] - offsets[index]);
                    continue;
                }
                SpriteData data = out[index] = new SpriteData();
                data.actions = new AnimationClip[stream.readShort()];
                for (int i = 0; i < data.actions.length; i++) {
                    data.actions[i] = AnimationClip.read(stream);
                    // An entry already present, wanted or loaded, is left as it is.
                    if (!cache.containsKey(data.actions[i].sheet)) {
                        cache.put(data.actions[i].sheet, data.actions[i].sheet); // wanted
                    }
                }
                k++;
            }
            stream.close();
        } catch (Exception e) {
            // A failure is printed; sprites read before it stay in out.
            e.printStackTrace();
        }
    }

    // drop the sprites and their sheets
    public static void release(int[] indices, SpriteData[] out, Hashtable cache) {
        for (int k = 0; k < indices.length; k++) {
            SpriteData data = out[indices[k]];
            for (int i = 0; data != null && i < data.actions.length; i++) {
                // Removes every sheet of the sprite, including sheets that other loaded sprites
                // use; AnimationClip.draw then marks such a sheet wanted again.
                cache.remove(data.actions[i].sheet);
            }
            out[indices[k]] = null;
        }
    }

    // load the sheets that are wanted and not loaded yet
    public static void prepare(Hashtable cache) {
        Enumeration names = cache.keys();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            // Only names still waiting are loaded and Images are left alone, so prepare can be
            // called repeatedly.
            if (cache.get(name) instanceof String) {
                cache.put(name, Utils.loadImage(name, null));
            }
        }
    }
}

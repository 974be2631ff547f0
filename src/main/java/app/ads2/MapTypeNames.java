/*
 * Maps the map type codes 0 to 10 to string resource ids in insertion order. It offers lookup of a
 * code by its position and a localized array of names indexed by code.
 */
package app.ads2;

import android.content.Context;

import com.sms.maps.R;

import java.util.LinkedHashMap;

public abstract class MapTypeNames {
    public static final LinkedHashMap<Integer, Integer> typeNames = new LinkedHashMap<>();

    static {
        typeNames.put(0, R.string.map_type_other);
        typeNames.put(1, R.string.map_type_1);
        typeNames.put(2, R.string.map_type_2);
        typeNames.put(3, R.string.map_type_3);
        typeNames.put(4, R.string.map_type_4);
        typeNames.put(5, R.string.map_type_5);
        typeNames.put(6, R.string.map_type_6);
        typeNames.put(7, R.string.map_type_7);
        typeNames.put(8, R.string.map_type_8);
        typeNames.put(9, R.string.map_type_9);
        typeNames.put(10, R.string.map_type_10);
    }

    /**
     * Walks the keys in insertion order, so idx 3 returns key 3. Any idx outside 0..10 returns 0,
     * the same value as the first key.
     */
    public static int keyAt(int idx) {
        int i = 0;
        for (int key : typeNames.keySet()) {
            if (i == idx) {
                return key;
            }
            i++;
        }
        return 0;
    }

    /**
     * Each name is written at the index equal to its key, which relies on the keys running from 0
     * to size minus 1. Key 10 lands in slot 10 of an 11-slot array.
     */
    public static String[] getNames(final Context context) {
        String[] result = new String[typeNames.size()];
        for (int key : typeNames.keySet()) {
            Integer valueId = typeNames.get(key);
            if (valueId != null) {
                result[key] = context.getString(valueId);
            }
        }
        return result;
    }

}

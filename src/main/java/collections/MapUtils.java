/*
 * Builds insertion-ordered maps from Pair varargs. When a later pair has an equal key,
 * LinkedHashMap keeps the key's first position but takes the later value.
 */
package collections;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import support.Pair;

/**
 * Map helpers over support.Pair entries; maps keep the order of the pairs.
 */
public final class MapUtils {

    public static <K, V> Map<K, V> mapOf(Pair... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        putAll(map, pairs);
        return map;
    }

    public static <K, V> Map<K, V> toMap(Pair... pairs) {
        return mapOf(pairs);
    }

    public static void putAll(Map map, Pair[] pairs) {
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }

    /**
     * The value for key; a missing key throws NoSuchElementException.
     */
    public static Object getValue(Map map, Object key) {
        Object value = map.get(key);
        // get alone cannot tell a missing key from a key mapped to null, so containsKey is asked
        // only when the value is null.
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    public static Object first(Object[] array) {
        // An empty array throws instead of returning null.
        if (array.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return array[0];
    }
}

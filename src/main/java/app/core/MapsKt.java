/*
 * Converts a list of pairs into a map, choosing the form by size: the shared empty map for none,
 * an immutable singleton map for one, and an insertion-ordered LinkedHashMap otherwise. In the
 * LinkedHashMap, a repeated first value keeps the later second value.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapsKt extends VersionUtils {
    public static Map pairsToMap(ArrayList arrayList) {
        EmptyMap emptyMap = EmptyMap.INSTANCE;
        int size = arrayList.size();
        if (size == 0) {
            return emptyMap;
        }
        if (size != 1) {
            LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity(arrayList.size()));
            for (Pair pair : (ArrayList<Pair>) arrayList) {
                linkedHashMap.put(pair.first, pair.second);
            }
            return linkedHashMap;
        }
        Pair pair = (Pair) arrayList.get(0);
        Preconditions.checkNotNullParameter(pair, "pair");
        Map singletonMap = Collections.singletonMap(pair.first, pair.second);
        Preconditions.checkNotNullExpressionValue(singletonMap, "singletonMap(...)");
        return singletonMap;
    }

    /**
     * Negative sizes are returned unchanged, and sizes below 3 get one added. Sizes below 2^30 are
     * divided by 0.75 and incremented, so 6 gives 9; larger sizes get Integer.MAX_VALUE.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) ((((float) expectedSize) / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Copies only the first entry in iteration order into a singleton map; an empty map makes
     * next() throw NoSuchElementException.
     */
    public static final Map firstEntryToMap(Map map) {
        Preconditions.checkNotNullParameter(map, "<this>");
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        Preconditions.checkNotNullExpressionValue(singletonMap, "with(...)");
        return singletonMap;
    }
}

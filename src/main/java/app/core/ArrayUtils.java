/*
 * Static helpers for arrays: range copies between typed arrays, bitmask variants that fall back to
 * default bounds, null and constant fills, an element search, list conversion and a line splitter.
 * Each range copy null-checks both arrays and then hands the work to System.arraycopy, so bad
 * bounds surface as that call's exceptions.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils extends VersionUtils {
    /**
     * Copies source[sourceStart, sourceEnd) to destination from destOffset, with count sourceEnd -
     * sourceStart: sourceStart 2 and sourceEnd 5 copy three longs into
     * destination[destOffset..destOffset+2]. The four copy helpers differ only in element type and
     * parameter order.
     */
    public static void copyLongRange(int destOffset, long[] source, int sourceStart, long[] destination, int sourceEnd) {
        Preconditions.checkNotNull(source, "<this>");
        Preconditions.checkNotNull(destination, "destination");
        System.arraycopy(source, sourceStart, destination, destOffset, sourceEnd - sourceStart);
    }

    public static void copyFloatRange(float[] source, int destOffset, float[] destination, int sourceStart, int sourceEnd) {
        Preconditions.checkNotNull(source, "<this>");
        Preconditions.checkNotNull(destination, "destination");
        System.arraycopy(source, sourceStart, destination, destOffset, sourceEnd - sourceStart);
    }

    public static void copyIntRange(int[] source, int[] destination, int destOffset, int sourceStart, int sourceEnd) {
        Preconditions.checkNotNull(source, "<this>");
        Preconditions.checkNotNull(destination, "destination");
        System.arraycopy(source, sourceStart, destination, destOffset, sourceEnd - sourceStart);
    }

    public static void copyObjectRange(Object[] source, int destOffset, Object[] destination, int sourceStart, int sourceEnd) {
        Preconditions.checkNotNull(source, "<this>");
        Preconditions.checkNotNull(destination, "destination");
        System.arraycopy(source, sourceStart, destination, destOffset, sourceEnd - sourceStart);
    }

    /**
     * Mask bit 2 resets destOffset to 0 and bit 8 widens the end to source.length, while the start
     * is always 0. Mask 10 copies all of source to the front of destination; mask 0 with sourceEnd
     * 3 copies source[0..2] to destOffset.
     */
    public static void copyIntRangeOptional(int[] source, int[] destination, int destOffset, int sourceEnd, int mask) {
        destOffset = (mask & 2) != 0 ? 0 : destOffset;
        int sourceStart = 0;
        int end = (mask & 8) != 0 ? source.length : sourceEnd;
        copyIntRange(source, destination, destOffset, sourceStart, end);
    }

    /**
     * Same defaults as the int variant, plus bit 4 resetting sourceStart to 0; clear bits keep the
     * caller's values.
     */
    public static void copyObjectRangeOptional(Object[] source, Object[] destination, int destOffset, int sourceStart, int sourceEnd, int mask) {
        destOffset = (mask & 2) != 0 ? 0 : destOffset;
        sourceStart = (mask & 4) != 0 ? 0 : sourceStart;
        sourceEnd = (mask & 8) != 0 ? source.length : sourceEnd;
        copyObjectRange(source, destOffset, destination, sourceStart, sourceEnd);
    }

    public static void fillNull(Object[] array, int fromIndex, int toIndex) {
        Preconditions.checkNotNull(array, "<this>");
        Arrays.fill(array, fromIndex, toIndex, null);
    }

    public static void fillDefaultLong(long[] array) {
        int length = array.length;
        Preconditions.checkNotNull(array, "<this>");
        // Every slot gets the same fixed constant; an empty array is left unchanged.
        Arrays.fill(array, 0, length, -9187201950435737472L);
    }

    /**
     * Null is matched by identity and anything else with element.equals(item); the result is the
     * first matching index, or -1 when nothing matches or the array is empty.
     */
    public static int indexOfObject(Object[] array, Object element) {
        Preconditions.checkNotNull(array, "<this>");
        int i = 0;
        if (element == null) {
            for (Object item : array) {
                if (item == null) {
                    return i;
                }
                i ++;
            }
        } else {
            for (Object item : array) {
                if (element.equals(item)) {
                    return i;
                }
                i ++;
            }
        }
        return -1;
    }

    public static List asListOf(Object[] array) {
        int length = array.length;
        // Zero elements give the shared EmptyList.INSTANCE and one element goes to
        // DrawableUtils.listOf; longer arrays are copied into a new ArrayList through the
        // ArrayAsList view.
        return length != 0 ? length != 1 ? new ArrayList(new ArrayAsList(array)) : DrawableUtils.listOf(array[0]) : EmptyList.INSTANCE;
    }

    /**
     * The fields of a line, separated by commas or white space ("0,58 117" gives 0, 58 and 117).
     */
    public static String[] split(String line) {
        // Trimming first stops leading white space from producing an empty first field.
        return line.trim().split("[,\\s]+");
    }
}

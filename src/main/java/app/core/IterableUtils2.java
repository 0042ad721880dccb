/*
 * Returns an Iterable's size when it is a Collection and 10 otherwise. A null argument fails
 * checkNotNull first.
 */
package app.core;

import java.util.Collection;

public abstract class IterableUtils2 {
    public static int sizeOrDefault(Iterable iterable) {
        Preconditions.checkNotNull(iterable, "<this>");
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        }
        return 10;
    }
}

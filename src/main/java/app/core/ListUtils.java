package app.core;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A pass over a list's elements (none for a null list).
 */
public final class ListUtils {
    public final Iterator iterator;

    public ListUtils(Iterator iterator) {
        this.iterator = iterator;
    }

    public static ListUtils of(List list) {
        return new ListUtils(list == null ? Collections.emptyIterator() : list.iterator());
    }
}

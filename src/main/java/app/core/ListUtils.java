package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * A pass over a list's elements (none for a null list).
 */
public final class ListUtils {
    public final Iterator iterator;

    public ListUtils(Iterator iterator) {
        this.iterator = iterator;
    }

    public static ListUtils of(List list) {
        // A null list gives an empty pass instead of failing.
        return new ListUtils(list == null ? Collections.emptyIterator() : list.iterator());
    }

    /**
     * The rest of the pass, with only the elements the predicate keeps.
     */
    public ListUtils filter(Predicate predicate) {
        // Runs the predicate over all remaining elements now, leaving this instance's iterator
        // used up.
        ArrayList kept = new ArrayList();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (predicate.test(element)) {
                kept.add(element);
            }
        }
        return new ListUtils(kept.iterator());
    }
}

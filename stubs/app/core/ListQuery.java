package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Kotlin's sequence over a list (renamed copy): its elements that a predicate keeps,
 * and the first of them (value, null when none).
 */
public final class ListQuery {
    public final List items;
    public final Object value;

    public ListQuery(List items) {
        this.items = items;
        this.value = items.isEmpty() ? null : items.get(0);
    }

    public static ListQuery of(List list) {
        return new ListQuery(list);
    }

    /**
     * Filters at once, where Kotlin's sequence filter is lazy.
     */
    public ListQuery filter(java.util.function.Predicate predicate) {
        ArrayList kept = new ArrayList();
        for (Object item : items) {
            if (predicate.test(item)) {
                kept.add(item);
            }
        }
        return new ListQuery(kept);
    }

    public ListQuery first() {
        return this;
    }
}

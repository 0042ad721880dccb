package app.core;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A read-only list view over an array, used to copy the array into another collection.
 */
public final class ArrayAsList extends AbstractList<Object> implements RandomAccess {
    private final Object[] values;

    public ArrayAsList(Object[] values) {
        // Not copied: later changes to the array show in the list.
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public Object[] toArray() {
        // Always an Object[] even when values has a narrower array type, so callers can store any
        // object in the result.
        return java.util.Arrays.copyOf(values, values.length, Object[].class);
    }
}

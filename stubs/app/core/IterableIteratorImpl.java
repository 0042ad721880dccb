package app.core;

import java.util.Iterator;

/**
 * Stand-in for Kotlin's iterator of a sequence (renamed copy): it iterates the wrapper.
 */
public final class IterableIteratorImpl implements Iterator {
    public final Iterator iterator;

    public IterableIteratorImpl(IterableWrapper2 wrapper) {
        this.iterator = wrapper.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}

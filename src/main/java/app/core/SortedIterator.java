/*
 * Iterator that yields the source's elements in comparator order. Nothing is read until the first
 * hasNext or next, when advance drains the whole source into a list, sorts it and keeps one
 * element of lookahead in current and hasCurrent; next hands that element out and advances again.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SortedIterator implements Iterator {
    public Object current;
    public boolean hasCurrent;
    public final SortKeyComparator comparator;
    /**
     * While false, advance rebuilds the sorted list; hasNext sets it after the first advance so
     * later calls reuse the list.
     */
    public boolean started;
    public Iterator sorted;
    public final Iterator source;

    public SortedIterator(Iterator source, SortKeyComparator comparator) {
        this.source = source;
        this.comparator = comparator;
    }

    public final void advance() {
        if (!this.started) {
            ArrayList list = new ArrayList();
            while (true) {
                Iterator iterator = this.source;
                if (!iterator.hasNext()) {
                    break;
                } else {
                    list.add(iterator.next());
                }
            }
            Collections.sort(list, this.comparator);
            this.sorted = list.iterator();
        }
        // For a source 3, 1, 2 in natural order, the list sorts to 1, 2, 3 and current becomes 1;
        // after the third next, hasCurrent is false and current is cleared.
        this.hasCurrent = this.sorted.hasNext();
        if (this.hasCurrent) {
            this.current = this.sorted.next();
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (!this.started) {
            advance();
            this.started = true;
        }
        return this.hasCurrent;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!this.started) {
            hasNext();
        }
        if (!this.hasCurrent) {
            throw new NoSuchElementException();
        }
        Object result = this.current;
        advance();
        if (!this.hasCurrent) {
            this.current = null;
        }
        return result;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}

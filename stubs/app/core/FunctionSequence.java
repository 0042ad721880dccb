package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in for Kotlin's generated and transforming sequences (renamed copy): from a first value,
 * each next value is the function of the one before until it gives null; over a sequence, each
 * element is the function of the source's.
 */
public final class FunctionSequence implements IterableSource {
    public final ValueSupplier first;
    public final IterableSource source;
    public final FunctionInterface function;

    public FunctionSequence(ValueSupplier first, FunctionInterface next) {
        this.first = first;
        this.source = null;
        this.function = next;
    }

    public FunctionSequence(IterableSource source, FunctionInterface transform) {
        this.first = null;
        this.source = source;
        this.function = transform;
    }

    @Override
    public Iterator iterator() {
        if (source != null) {
            final Iterator elements = source.iterator();
            return new Iterator() {
                public boolean hasNext() {
                    return elements.hasNext();
                }

                public Object next() {
                    return function.invoke(elements.next());
                }
            };
        }
        return new Iterator() {
            Object next = first.value;

            public boolean hasNext() {
                return next != null;
            }

            public Object next() {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                Object value = next;
                next = function.invoke(value);
                return value;
            }
        };
    }
}

/*
 * Static helpers for the app's iterable sources: start one from a seed and a step function, map
 * one with a transform, take the first element, or collect every element into a list.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IterableUtils extends AbstractHolder {

    public static Object firstOrNull(IterableWrapper2 iteratorWrapper) {
        IterableIteratorImpl iterator = new IterableIteratorImpl(iteratorWrapper);
        if (!iterator.hasNext()) {
            return null;
        }
        return iterator.next();
    }

    public static IterableSource generate(FunctionInterface nextFunction, Object seed) {
        Preconditions.checkNotNull(nextFunction, "nextFunction");
        // A null seed yields the shared EmptyIterable, and nextFunction is not passed on at all;
        // otherwise the seed is wrapped in a ValueSupplier as the first value.
        return seed == null ? EmptyIterable.INSTANCE : new FunctionSequence(new ValueSupplier(seed), nextFunction);
    }

    public static IterableWrapper2 mapSource(IterableSource iterableSource, FunctionInterface transform) {
        Preconditions.checkNotNull(transform, "transform");
        return new IterableWrapper2(new FunctionSequence(iterableSource, transform), 0);
    }

    /**
     * The list type depends on the element count: none gives the shared EmptyList.INSTANCE, one
     * gives DrawableUtils.listOf, and two or more give a new ArrayList in iteration order.
     */
    public static List toList(IterableSource iterableSource) {
        Iterator iterator = iterableSource.iterator();
        if (!iterator.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = iterator.next();
        if (!iterator.hasNext()) {
            return DrawableUtils.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return arrayList;
    }
}

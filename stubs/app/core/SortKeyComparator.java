package app.core;

import java.util.Comparator;

/**
 * Stand-in for Kotlin's sort-key comparator (minified, not served): a Comparator.
 */
public interface SortKeyComparator extends Comparator {
}

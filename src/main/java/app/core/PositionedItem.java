/*
 * Immutable holder that pairs a list entry with its index; the constructor takes the entry first.
 */
package app.core;

public final class PositionedItem {
    public final int index;
    public final ListEntry item;

    public PositionedItem(ListEntry entry, int index) {
        this.index = index;
        this.item = entry;
    }
}

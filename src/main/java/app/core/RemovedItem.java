/*
 * Wraps a RemovableItem to mark it removed, and prints it as Removed[item].
 */
package app.core;

public final class RemovedItem
{
    public final RemovableItem item;

    public RemovedItem(RemovableItem item)
    {
        this.item = item;
    }

    @Override
    public final String toString()
    {
        return "Removed[" + item + "]";
    }
}

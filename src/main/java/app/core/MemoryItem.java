package app.core;

/**
 * One row of the memory and storage lists: a total and free size, the folders whose usage the
 * row's detail breaks down, and the ids of the views that show each part.
 */
public final class MemoryItem {
    public long free;
    public long total;
    public String path;
    public String[] paths;
    public String[] underlyingPaths;
    public int titleRes;
    public int iconRes;
    public boolean hasRoot;
    /**
     * This defaults to true, so a row opens its detail unless a caller clears it.
     */
    public boolean expandable = true;
    public int[] textIds;
    public int[] viewIds;
    public int layoutRes;
    public ExclusionStore processes;
}

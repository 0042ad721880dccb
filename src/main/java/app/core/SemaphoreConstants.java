package app.core;

public abstract class SemaphoreConstants {
    /**
     * Both tunables read system properties, defaulting to 100 spin cycles and a segment size of
     * 16.
     */
    public static final int MAX_SPIN_CYCLES = DrawableUtils.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
    /**
     * Distinct symbols mark semaphore cell states and are compared by identity.
     */
    public static final NamedSymbol PERMIT = new NamedSymbol("PERMIT", 4);
    public static final NamedSymbol TAKEN = new NamedSymbol("TAKEN", 4);
    public static final NamedSymbol BROKEN = new NamedSymbol("BROKEN", 4);
    public static final NamedSymbol CANCELLED = new NamedSymbol("CANCELLED", 4);
    public static final int SEGMENT_SIZE = DrawableUtils.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}

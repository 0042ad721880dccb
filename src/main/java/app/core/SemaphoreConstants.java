/*
 * Semaphore tuning values read through system properties, defaulting to 100 spin cycles and a
 * segment size of 16. It also defines four named Decision constants.
 */
package app.core;

public abstract class SemaphoreConstants {
    public static final int MAX_SPIN_CYCLES = DrawableUtils.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
    public static final Decision PERMIT = new Decision("PERMIT", 4);
    public static final Decision TAKEN = new Decision("TAKEN", 4);
    public static final Decision BROKEN = new Decision("BROKEN", 4);
    public static final Decision CANCELLED = new Decision("CANCELLED", 4);
    public static final int SEGMENT_SIZE = DrawableUtils.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}

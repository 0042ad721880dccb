package app.core;

/**
 * A value computed by its initializer on first use, once, under a lock.
 */
public final class LazyValue {
    public Initializer initializer;
    public Object value;
    public boolean initialized;

    public LazyValue(Initializer initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (!initialized) {
            value = initializer.invoke();
            initialized = true;
            // Dropped after use so that whatever it holds can be freed. If invoke throws, nothing
            // is set and the next call tries again.
            initializer = null;
        }
        return value;
    }
}

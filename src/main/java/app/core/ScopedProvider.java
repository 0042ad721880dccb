/*
 * Computes one value from a wrapped provider on first use and returns that cached value on every
 * later get. It uses double-checked locking on volatile fields.
 */
package app.core;

public final class ScopedProvider implements Supplier2 {

    /**
     * A private sentinel that no provider can return, so a null result is also cached.
     */
    public static final Object UNINITIALIZED;

    static {
        UNINITIALIZED = new Object();
    }

    public volatile Object instance;
    public volatile RawProvider provider;

    public static Supplier2 scopedOf(RawProvider provider) {
        // An input that is already scoped is returned as is, so it is not wrapped twice.
        if ((Object) provider instanceof ScopedProvider) {
            return (Supplier2) provider;
        }
        ScopedProvider delegate = new ScopedProvider();
        delegate.instance = UNINITIALIZED;
        delegate.provider = provider;
        return delegate;
    }

    @Override public Object get() {
        // Fast path: once cached, the value is read without taking the lock.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored the value
                // since the first check.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // The provider may call back into get on this thread, since the lock is
                    // reentrant, and store a value first. The same value is accepted; a different
                    // one throws.
                    Object currentInstance = instance;

                    // Verify the instance has not been set recursively.
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + currentInstance + " & " + result + ". "
                                + "This is likely due to a circular dependency.");
                    }

                    instance = result;
                    // The provider is no longer needed once the instance is cached.
                    provider = null;
                }
            }
        }
        return result;
    }
}

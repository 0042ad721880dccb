package app.core;

/**
 * Stand-in for Dagger's InstanceFactory as the datatransport's providers use it (renamed copy):
 * the instance it provides.
 */
public final class InstanceFactory implements RawProvider {
    public final Object value;

    /**
     * Null is kept here, though Dagger's InstanceFactory.create rejects it.
     */
    public InstanceFactory(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}

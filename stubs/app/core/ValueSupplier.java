package app.core;

/**
 * Stand-in for the Kotlin function that gives a generated sequence's first value (renamed copy).
 */
public final class ValueSupplier {
    public final Object value;

    public ValueSupplier(Object value) {
        this.value = value;
    }
}

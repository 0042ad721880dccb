/*
 * Holds one WrappedItem in a final field set at construction.
 */
package app.core;

public final class WrapperHolder {
    public final WrappedItem wrapped;

    public WrapperHolder(WrappedItem wrapped) {
        this.wrapped = wrapped;
    }
}

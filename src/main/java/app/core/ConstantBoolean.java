/*
 * ActiveState with fixed answers: it is never pending, always satisfied, and normalized() returns
 * the same instance.
 */
package app.core;

public final class ConstantBoolean extends RemovableItem implements ActiveState {
    @Override
    public final ConstantBoolean normalized() {
        return this;
    }

    @Override
    public final boolean isPending() {
        return false;
    }

    @Override
    public final boolean isSatisfied() {
        return true;
    }
}

/*
 * Adapts a function into a cancellation handler. invoke casts its argument to Throwable, hands it
 * to the wrapped delegate and returns the Unit instance. toString names the delegate's class and
 * this wrapper's identity hash.
 */
package app.core;

public final class CancelInvoker implements Observable, FunctionInterface {
    public final FunctionBase delegate;

    public CancelInvoker(FunctionInterface delegate) {
        this.delegate = (FunctionBase) delegate;
    }

    @Override
    public final Object invoke(Object throwable) {
        ((FunctionInterface) this.delegate).invoke((Throwable) throwable);
        return UnitValue.INSTANCE;
    }

    @Override
    public final String toString() {
        String prefix = "InvokeOnCancel[";
        String delegateName = this.delegate.getClass().getSimpleName();
        return prefix + delegateName + '@' + FileAccess.identityHash(this) + ']';
    }
}

package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Play Core's binder stub base (minified, not served): a Binder that is its own
 * interface; kind tells which stub it is.
 */
public abstract class BinderBase extends Binder implements IInterface {
    public BinderBase(int kind) {
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

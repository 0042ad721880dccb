/*
 * Registers itself as the local implementation for the split install callback descriptor, so
 * transactions on that interface resolve in-process. It keeps the service and the callback it was
 * given.
 */
package app.core;

/**
 * Binder stub for the split install service callback interface.
 */
public final class SplitInstallCallbackStub extends BinderBase {

    public final SplitInstallService service;

    public SplitInstallCallbackStub(SplitInstallService service, SplitCallback callback) {
        super(1);
        this.service = service;
        attachInterface(this, "com.google.android.play.core.splitinstall.protocol.ISplitInstallServiceCallback");
        this.callback = callback;
    }

    public final SplitCallback callback;

}

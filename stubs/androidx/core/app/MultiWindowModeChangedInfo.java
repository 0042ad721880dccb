// Stand-in for androidx.core's MultiWindowModeChangedInfo (core 1.7, newer than the served core).
package androidx.core.app;

public final class MultiWindowModeChangedInfo {
    private final boolean inMultiWindowMode;

    public MultiWindowModeChangedInfo(boolean inMultiWindowMode) {
        this.inMultiWindowMode = inMultiWindowMode;
    }

    public boolean isInMultiWindowMode() {
        return inMultiWindowMode;
    }
}

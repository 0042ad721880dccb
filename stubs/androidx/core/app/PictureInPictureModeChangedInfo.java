// Stand-in for androidx.core's PictureInPictureModeChangedInfo (core 1.7, newer than the served
// core).
package androidx.core.app;

public final class PictureInPictureModeChangedInfo {
    private final boolean inPictureInPictureMode;

    public PictureInPictureModeChangedInfo(boolean inPictureInPictureMode) {
        this.inPictureInPictureMode = inPictureInPictureMode;
    }

    public boolean isInPictureInPictureMode() {
        return inPictureInPictureMode;
    }
}

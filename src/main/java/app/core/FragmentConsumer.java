/*
 * Every event goes to each fragment that the manager lists at the moment of the call. The value is
 * cast according to the type chosen at construction, so a value of the wrong kind throws
 * ClassCastException.
 */
package app.core;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Forwards configuration, trim-memory, multi-window and picture-in-picture changes to the fragment
 * manager's fragments. The constructor's type selects which one.
 */
public final class FragmentConsumer implements Consumer {
    public final FragmentManager manager;
    /**
     * Chooses the event: 0 configuration, 1 trim memory, 2 multi-window, and any other value
     * picture-in-picture.
     */
    public final int type;

    public FragmentConsumer(FragmentManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final void accept(Object newValue) {
        switch (type) {
            case 0:
                for (Fragment fragment : manager.getFragments()) fragment.onConfigurationChanged((Configuration) newValue);
                break;
            case 1:
                // Only TRIM_MEMORY_COMPLETE becomes onLowMemory; every lower trim level is dropped
                // without reaching the fragments.
                if ((Integer) newValue == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) for (Fragment fragment : manager.getFragments()) fragment.onLowMemory();
                break;
            case 2:
                // Only the boolean mode flag is passed on, not the rest of the info object.
                for (Fragment fragment : manager.getFragments()) fragment.onMultiWindowModeChanged(((MultiWindowModeChangedInfo) newValue).isInMultiWindowMode());
                break;
            default:
                for (Fragment fragment : manager.getFragments()) fragment.onPictureInPictureModeChanged(((PictureInPictureModeChangedInfo) newValue).isInPictureInPictureMode());
                break;
        }
    }
}

package app.core;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

/**
 * Forwards configuration, integer, multi-window and picture-in-picture changes to the fragment
 * manager. The constructor's type selects which one.
 */
public final class FragmentConsumer implements Consumer {
    public final FragmentManager manager;
    public final int type;

    public FragmentConsumer(FragmentManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final void accept(Object newValue) {
        switch (type) {
            case 0:
                FragmentManager.e(manager, (Configuration) newValue);
                break;
            case 1:
                FragmentManager.a(manager, (Integer) newValue);
                break;
            case 2:
                FragmentManager.d(manager, (MultiWindowModeChangedInfo) newValue);
                break;
            // Any type other than 0 to 2 is treated as a picture-in-picture change, so the value
            // must be PictureInPictureModeChangedInfo.
            default:
                FragmentManager.c(manager, (PictureInPictureModeChangedInfo) newValue);
                break;
        }
    }
}

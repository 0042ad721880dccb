package com.google.android.gms.ads.internal.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's ad overlay close frame (minified, not served): zza gives its close
 * control, which here is the frame itself.
 */
public class zzu extends FrameLayout {

    public zzu(Context context) {
        super(context);
    }

    public static View zza(zzu overlay) {
        return overlay;
    }
}

/*
 * Touch listener with two behaviours picked by id. Both return false, so the event is not consumed
 * and the view's own handling still runs.
 */
package app.core;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.zzu;

import lib3c.notifications.activities.lib3c_notification_packs;

public final class ViewTouchListener implements View.OnTouchListener {
    // Selects which of the two touch behaviours this instance provides
    public final int id;
    public final Object target;

    public ViewTouchListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.id) {
            case 0:
                lib3c_notification_packs packs = (lib3c_notification_packs) this.target;
                View previous = packs.selectedView;
                // Only a different previously selected view is reset to transparent; the touched
                // view then gets the translucent white highlight, with alpha 0x40.
                if (previous != null && previous != view) {
                    previous.setBackgroundColor(Color.TRANSPARENT);
                }
                packs.selectedView = view;
                view.setBackgroundColor(0x40FFFFFF);
                return false;
            default:
                zzu adTarget = (zzu) this.target;
                // The event is passed on only when zzu.zzf returns a non-null object.
                if (zzu.zzf(adTarget) != null) {
                    zzu.zzf(adTarget).zzd(motionEvent);
                }
                return false;
        }
    }
}

/*
 * Disables the overlay, and the view that zzu.zza returns for it, when an animation starts. Both
 * are enabled again when the animation ends or is cancelled.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.gms.ads.internal.overlay.zzu;

public final class OverlayAnimatorListener extends AnimatorListenerAdapter {
    public OverlayAnimatorListener(zzu overlay) {
        this.overlay = overlay;
    }

    public final zzu overlay;

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Cancel re-enables as well, so a cancelled animation does not leave both views disabled.
        overlay.setEnabled(true);
        zzu.zza(overlay).setEnabled(true);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        overlay.setEnabled(true);
        zzu.zza(overlay).setEnabled(true);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        overlay.setEnabled(false);
        zzu.zza(overlay).setEnabled(false);
    }
}

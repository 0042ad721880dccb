/*
 * Animator update listener that passes each animation frame, with its animator, to one of two
 * static Protection methods for a single Protection instance.
 */
package app.core;

import android.animation.ValueAnimator;

import androidx.core.view.insets.Protection;

public final class ProtectionAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which Protection update is applied
    public final int id;
    public final Protection protection;

    public ProtectionAnimationListener(Protection protection, int id) {
        this.id = id;
        this.protection = protection;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // An id of 0 selects Protection.b; any other value selects Protection.a.
        switch (this.id) {
            case 0:
                Protection.b(this.protection, valueAnimator);
                return;
            default:
                Protection.a(this.protection, valueAnimator);
                return;
        }
    }
}

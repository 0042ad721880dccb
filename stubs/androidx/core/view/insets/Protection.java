// Stand-in for androidx.core's system-bar Protection (core 1.16, newer than the served core): its
// two animation steps under their minified names; no protection is drawn here.
package androidx.core.view.insets;

import android.animation.ValueAnimator;

public abstract class Protection {

    public static void a(Protection protection, ValueAnimator animator) {
    }

    public static void b(Protection protection, ValueAnimator animator) {
    }
}

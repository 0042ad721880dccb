// Stand-in for constraintlayout's ViewTransition (constraintlayout 2, not served here): the step
// run when a transition ends, which sets and clears the view tags it names.
package androidx.constraintlayout.motion.widget;

import android.view.View;

public final class ViewTransition {
    public int mSetsTag = -1;
    public int mClearsTag = -1;

    public static void a(ViewTransition transition, View[] views) {
        if (transition.mSetsTag != -1) {
            for (View view : views) {
                view.setTag(transition.mSetsTag, System.nanoTime());
            }
        }
        if (transition.mClearsTag != -1) {
            for (View view : views) {
                view.setTag(transition.mClearsTag, null);
            }
        }
    }
}

// Stand-in for androidx.fragment's FragmentStrictMode (fragment 1.4+, not in the served 1.3.6):
// the two steps posted when a violation is found.
package androidx.fragment.app.strictmode;

import android.util.Log;

public final class FragmentStrictMode {
    public interface OnViolationListener {
        void onViolation(Violation violation);
    }

    public static final class Policy {
        public final OnViolationListener listener;

        public Policy(OnViolationListener listener) {
            this.listener = listener;
        }
    }

    /** Tells the policy's listener of the violation. */
    public static void a(Policy policy, Violation violation) {
        policy.listener.onViolation(violation);
    }

    /** The death penalty: log the violation and throw it. */
    public static void b(String fragmentName, Violation violation) {
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
        throw violation;
    }
}

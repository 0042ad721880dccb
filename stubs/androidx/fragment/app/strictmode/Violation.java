// Stand-in for androidx.fragment's strict-mode Violation (fragment 1.4+, not in the served 1.3.6).
package androidx.fragment.app.strictmode;

public class Violation extends RuntimeException {
    public Violation(String message) {
        super(message);
    }
}

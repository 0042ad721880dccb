package app.core;

/**
 * Stand-in for Play Core's split-install session listener registry (needs the Play store): no
 * session reports here.
 */
public final class SessionCallback {

    public static SessionCallback create(Object context) {
        return new SessionCallback();
    }

    public void onStateUpdate(SplitInstallState state) {
    }
}

package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Core's fake split-install session reporter (needs the Play store): its session
 * listener, and a session's languages as a list.
 */
public final class SessionManager {
    public final SessionCallback callback = new SessionCallback();

    public static ArrayList toLanguageList(List languages) {
        return new ArrayList(languages);
    }
}

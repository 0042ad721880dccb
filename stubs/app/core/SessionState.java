package app.core;

import java.util.ArrayList;

/** Stand-in for Play Core's split-install session request (needs the Play store): its modules and languages. */
public final class SessionState {
    public final ArrayList moduleNames = new ArrayList();
    public final ArrayList languages = new ArrayList();
}

package app.core;

import java.util.List;

/** Stand-in for Play Billing's minified response listener with a list (not in the served build). */
public interface AcknowledgeCallback {
    void onResult(AppInfo result, List items);
}

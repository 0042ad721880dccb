// Stand-in for androidx.browser's TrustedWebActivityServiceConnectionPool (browser library, not
// served here): the connections by service scope, and the step that forgets a failed one.
package androidx.browser.trusted;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class TrustedWebActivityServiceConnectionPool {
    public final Map<Uri, Object> mConnections = new HashMap<>();

    /** A connection attempt failed: drop it so the next request connects anew. */
    public static void a(TrustedWebActivityServiceConnectionPool pool, Uri scope) {
        pool.mConnections.remove(scope);
    }
}

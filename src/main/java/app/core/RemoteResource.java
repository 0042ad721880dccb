/*
 * Immutable triple of a URL, a Callback and a string tag, all fixed in the constructor.
 */
package app.core;

import java.net.URL;

public final class RemoteResource {

    public final URL url;

    public final Callback callback;

    public final String tag;

    public RemoteResource(URL url, Callback callback, String tag) {
        this.url = url;
        this.callback = callback;
        this.tag = tag;
    }
}

/*
 * Static helper that returns a new WebView TracingConfig builder on each call.
 */
package app.core;

import android.webkit.TracingConfig;

public abstract class TracingConfigs {
    public static TracingConfig.Builder newBuilder() {
        return new TracingConfig.Builder();
    }
}

package app.core;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' telemetry client builder (minified, not served): it builds no client
 * of its own.
 */
public final class GoogleClientBuilder extends Api.AbstractClientBuilder {
}

package app.core;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;

/**
 * Stand-in for Play services' telemetry logging call (minified, not served): no telemetry service
 * is bound here, so there is nothing to send the data to.
 */
public final class RemoteCallHandler implements RemoteCall {
    public final TelemetryData data;

    public RemoteCallHandler(TelemetryData data, int kind) {
        this.data = data;
    }

    @Override
    public void accept(Object client, Object completion) {
    }
}

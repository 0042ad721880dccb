/*
 * A Google Play services API client that sends TelemetryData as a best-effort write. The static
 * block builds the shared telemetryApi descriptor, named ClientTelemetry.API, from a new client
 * key and GoogleClientBuilder. sendTelemetry wraps the data in a RemoteCallHandler created with
 * 11, declares zaf.zaa as the required features and turns off auto-resolving of missing features.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi implements TelemetryOps {
    
    public static final Api telemetryApi;

    public TelemetryClient(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }

    public final Task sendTelemetry(final TelemetryData telemetryData) {
        final TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(zaf.zaa);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new RemoteCallHandler(telemetryData, 11));
        return doBestEffortWrite(builder.build());
    }

    static {
        final Api.ClientKey clientKey = new Api.ClientKey();
        final GoogleClientBuilder clientBuilder = new GoogleClientBuilder();
        telemetryApi = new Api("ClientTelemetry.API", clientBuilder, clientKey);
    }

}

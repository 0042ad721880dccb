/*
 * Supplies the Play services API layer with its client: buildClient returns a zzg bound to the
 * caller's context, looper and connection callbacks.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzg;

public final class ActivityRecognitionClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Any options object other than NoOptions or null makes this cast throw
        // ClassCastException.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) options;
        // Client settings come from a new GoogleApiClient.Builder for this context through zaa(),
        // not from the clientSettings argument.
        return new zzg(context, looper, new GoogleApiClient.Builder(context).zaa(), connectionCallbacks, onConnectionFailedListener);
    }
}

/*
 * Abstract base for a Google Play services API call, bound to an Api and a GoogleApiClient.
 */
package app.core;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class ApiClientBase extends BaseImplementation.ApiMethodImpl {

    public ApiClientBase(Api api, GoogleApiClient googleApiClient) {
        super(api, googleApiClient);
    }

    /**
     * A failed call's result is the Status itself, which works because Status implements Result.
     */
    @Override // com.google.android.gms.common.api.internal.BasePendingResult
    public final Result createFailedResult(Status status) {
        return status;
    }
}

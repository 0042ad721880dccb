/*
 * Base for Common API calls on a GoogleApiClient. Its untyped setResult casts its argument to
 * Result and forwards it to the typed overload, so anything that is not a Result throws
 * ClassCastException.
 */
package app.core;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.service.Common;
import com.google.android.gms.common.api.internal.BaseImplementation;

/** @noinspection NullableProblems*/
public abstract class ResultMethodImpl extends BaseImplementation.ApiMethodImpl {
    public ResultMethodImpl(GoogleApiClient googleApiClient) {
        super(Common.API, googleApiClient);
    }

    @Override 
    public final void setResult(Object result) {
        setResult((Result) result);
    }
}

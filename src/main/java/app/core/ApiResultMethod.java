/*
 * Adapts the Play services ApiMethodImpl so that an untyped setResult call reaches the typed one.
 * The argument must be a Result, or the cast throws ClassCastException.
 */
package app.core;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class ApiResultMethod extends BaseImplementation.ApiMethodImpl
{
    @Override
    public final void setResult(Object object)
    {
        super.setResult((Result) object);
    }

    public ApiResultMethod(Api api, GoogleApiClient googleApiClient)
    {
        super(api, googleApiClient);
    }
}

/*
 * Binder interface whose single method, onResult, delivers a zak response.
 */
package app.core;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface ResultCallback extends IInterface {
    void onResult(zak response);
}

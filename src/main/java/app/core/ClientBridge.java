/*
 * Final class that joins zzcai's inherited behavior with the zzaqg interface and adds nothing.
 */
package app.core;

import com.google.android.gms.internal.ads.zzaqg;
import com.google.android.gms.internal.ads.zzcai;

public final class ClientBridge extends zzcai implements zzaqg {
}

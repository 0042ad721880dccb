/*
 * Forwards an ad info object to the helper: for non-null info it calls helper.zzi with the stored
 * context, the object's zzb field and two true flags, and ignores null.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzdm;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.util.zzay;

public final class AdInfoCallback extends zzdm {
	public final Context context;
	public final zzay helper;

	@Override
	public final void zze(zze info) {
		if (info == null) return;

		helper.zzi(context, info.zzb, true, true);
	}
	public AdInfoCallback(zzay helper, Context context) {
		this.context = context;
		this.helper = helper;
	}
}

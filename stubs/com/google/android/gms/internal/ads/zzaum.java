package com.google.android.gms.internal.ads;

import android.content.pm.PackageManager;

/**
 * Stand-in for an ads-SDK checksum listener (minified, not served).
 */
public interface zzaum extends PackageManager.OnChecksumsReadyListener {
}

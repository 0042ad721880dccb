package app.core;

import android.content.Context;

/** Stand-in for Play services' minified module version source (the served one names them zza, zzb). */
public interface VersionSource {
    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);

    int getLocalVersion(Context context, String moduleId);
}

/*
 * Acts as both a version source and a state mapper, built around one integer, backend. mapState
 * builds a new split-install state from an incoming one, passing 6 and backend to create and
 * keeping the session id and byte counts. The version lookups return 0 for the remote version and
 * backend for the local one.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ConfigTransform implements VersionSource, StateMapper {
    public final int backend;

    public ConfigTransform(int backend) {
        this.backend = backend;
    }

    @Override
    public SplitInstallState mapState(SplitInstallState splitInstallState) {
        // The read of SchedulerConfig.state is not used further in this method.
        int state = SchedulerConfig.state;
        if (splitInstallState == null) {
            return null;
        }
        List moduleNames = splitInstallState.moduleNames;
        // Null lists become empty ArrayLists, so the created state always gets fresh, non-null
        // copies of the module and language lists.
        ArrayList moduleList = moduleNames != null ? new ArrayList(moduleNames) : new ArrayList();
        List languages = splitInstallState.languages;
        return SplitInstallState.create(splitInstallState.sessionId, 6, this.backend, splitInstallState.bytesDownloaded, splitInstallState.totalBytesToDownload, moduleList, languages != null ? new ArrayList(languages) : new ArrayList());
    }

    @Override
    public int getRemoteVersion(Context context, String moduleId, boolean forceStaging) {
        return 0;
    }

    @Override
    public int getLocalVersion(Context context, String moduleId) {
        return this.backend;
    }
}

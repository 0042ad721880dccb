/*
 * Runs one of five small background jobs chosen by kind, with a matching UI step in onPostExecute.
 * The jobs are refreshing the notification and shortcut settings, deleting a script as root,
 * locating an app's install folder for a folder picker, clearing the settings provider cache, and
 * reloading a memory list. The target object and the result field are set by the constructor, and
 * doInBackground and onPostExecute both cast them to the types their kind expects. The result
 * field also carries data from the background step to the UI step.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import ccc71.kt.R;

import java.io.File;

import lib3c.lib3c_root;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

public final class BackgroundTask3 extends BackgroundTask {
    /**
     * Starts as the constructor's Context, or null for the memory-list constructor; case 2 and the
     * default case overwrite it in doInBackground, and onPostExecute casts it back according to
     * kind.
     */
    public Object result;
    public final Object target;
    public final int kind;

    @Override
    public final Object doInBackground(Object[] params) {
        // Kinds 0 to 3 name specific jobs; any other value falls through to the memory-list
        // reload, which needs target to be a MemoryListAdapter.
        switch (this.kind) {
            case 0:
                // For kind 0 the Context handed to the constructor must itself be a
                // lib3c_ui_settings, because it is cast here.
                lib3c_ui_settings settings = (lib3c_ui_settings) this.result;
                AppUtils.setNotificationState(settings, -1);
                lib3c_shortcut_service.state = -1;
                try {
                    // updateSettings is found by reflection and invoked as a static method; any
                    // failure is swallowed so the shortcut update below still runs.
                    BaseServiceConnection.class.getMethod("updateSettings", Context.class).invoke(null, ((lib3c_base_notification_fragment) this.target).getContext());
                } catch (Exception e) {
                    // ignored
                }
                lib3c_shortcut_service.update(settings);
                return null;
            case 1:
                // Holding paramLock keeps the validity check and the root removal of the script
                // together against other code that uses the same lock.
                synchronized (ScriptInstaller.paramLock) {
                    StorageFile scriptFile = FileAccess.fromPath(((ScriptInstaller) this.target).scriptName);
                    if (scriptFile.isValid()) {
                        lib3c_root.removeAsRoot(((ScriptInstaller) this.target).scriptName);
                    }
                }
                return null;
            case 2:
                AppDialog appDialog = (AppDialog) this.target;
                ApplicationInfo appInfo = VersionUtils.getAppInfo(appDialog.packageName, appDialog.userId);
                if (appInfo != null) {
                    // The parent of the app's source directory becomes the result, and
                    // onPostExecute opens the folder picker there.
                    this.result = FileAccess.fromPath(VersionUtils.getSourceDir(appInfo)).getParent();
                }
                return null;
            case 3:
                ThemeUtils.getSettingsProvider().clearCache(((lib3c_general_fragment) this.target).getActivity());
                return null;
            default:
                // params must be a View array; its first element is kept so onPostExecute can
                // refresh that view after the store reloads.
                this.result = ((View[]) params)[0];
                ExclusionStore store = ((MemoryListAdapter) this.target).processes;
                store.setFilters(true, true, true);
                store.load();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object unused) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                // If the script still exists after the root removal, the delete did not take
                // effect, so a failure toast is shown.
                if (new File(((ScriptInstaller) this.target).scriptName).exists()) {
                    ShellUtils.showToast((Context) this.result, R.string.text_op_failed);
                    return;
                }
                return;
            case 2:
                StorageFile storageFile = (StorageFile) this.result;
                AppDialog appDialog = (AppDialog) this.target;
                // A null result dismisses the dialog instead of opening the picker.
                if (storageFile != null) {
                    FileAccess.pickFolder(appDialog.context, storageFile, new ActionCallback(this, 1));
                    return;
                } else {
                    appDialog.dismiss();
                    return;
                }
            case 3:
                ShellUtils.showToast((lib3c_ui_settings) this.result, R.string.text_op_success);
                return;
            default:
                View view = (View) this.result;
                MemoryListAdapter adapter = (MemoryListAdapter) this.target;
                adapter.updateMemoryViews(view, adapter.processes, adapter.totals);
                return;
        }
    }

    /**
     * Used for the memory-list kind; result stays null until doInBackground takes the view from
     * params.
     */
    public BackgroundTask3(int kind, MemoryListAdapter adapter) {
        this.kind = kind;
        this.target = adapter;
    }

    /**
     * Used for kinds 0 to 3, which read the Context back from result; kinds 0 and 3 cast it to
     * lib3c_ui_settings.
     */
    public BackgroundTask3(Object target, Context context, int kind) {
        this.kind = kind;
        this.target = target;
        this.result = context;
    }
}

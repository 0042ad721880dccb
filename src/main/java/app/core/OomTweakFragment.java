/*
 * Screen for tuning the low-memory killer limits, built on BootToggleFragment. A context menu of
 * presets writes scaled values into the list adapter's limits and saves them. A refresh starts
 * MemoryRefreshTask and then SwitchTask, both passed to trackTask, while the clean button runs
 * MemoryCleanTask. getStateCount derives a boot toggle state from the stored boot profile, and
 * getStateLabel writes a chosen state back to that profile, applying the limits immediately when
 * asked. onDestroy closes the settings store and releases the adapter's child groups.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ccc71.kt.R;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;

@SuppressLint("InlinedApi")
public class OomTweakFragment extends BootToggleFragment implements ExpandableListView.OnChildClickListener, View.OnClickListener {
    public SwipeRefreshLayout refreshLayout;
    public SettingsEditor appDatabase;
    public String autoKillLimit;
    /**
     * Static, so every instance shares this flag; it gates both the preset menu and the on-boot
     * menu item.
     */
    public static boolean bootEnabled;

    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?page_id=239";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // We have additional menu items!
        setHasOptionsMenu(true);
        // Opened here and closed and nulled in onDestroy.
        appDatabase=new SettingsEditor(getAppContext(), 0);
    }


    @Override
    public final void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The presets menu is added only for the memory list view; other views get only the
        // parent's items.
        if (v.getId() == R.id.elv_memory) {
            Activity activity = getActivity();
            if (activity != null) {
                MenuInflater inflater = activity.getMenuInflater();
                inflater.inflate(R.menu.pmw_menu_memory_presets, menu);
            }
        }
    }

    @Override
    public final boolean handleContextItem(MenuItem item) {
        // Each preset item maps to a fixed array in AppUtils. Items not matched here return false
        // so other handlers can take them.
        if (item.getItemId() == R.id.menu_preset_very_light) {
            applyPreset(AppUtils.veryLightPreset);
            return true;
        } else if (item.getItemId()== R.id.menu_preset_light) {
            applyPreset(AppUtils.lightPreset);
            return true;
        } else if (item.getItemId()== R.id.menu_preset_medium) {
            applyPreset(AppUtils.mediumPreset);
            return true;
        } else if (item.getItemId()== R.id.menu_preset_aggressive) {
            applyPreset(AppUtils.aggressivePreset);
            return true;
        } else if (item.getItemId()== R.id.menu_preset_very_aggressive) {
            applyPreset(AppUtils.veryAggressivePreset);
            return true;
        } else if (item.getItemId()== R.id.menu_preset_extreme1_aggressive) {
            applyPreset(AppUtils.extreme1Preset);
            return true;
        } else if (item.getItemId()== R.id.menu_preset_extreme2_aggressive) {
            applyPreset(AppUtils.extreme2Preset);
            return true;
        }
        return false;
    }

    @Override
    public final void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        // The preset menu is added only when root is available and bootEnabled is set.
        if (lib3c_root.rootAvailable && bootEnabled) {
            inflater.inflate(R.menu.at_menu_preset, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
        // Runs after super.onCreateOptionsMenu, so it also removes the boot item when the parent
        // added it.
        if (!lib3c_root.rootAvailable ||  !bootEnabled) {
            menu.removeItem(R.id.menu_on_boot);
        }
    }

    @Override
    public final boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId() == R.id.menu_preset) {
            Activity activity = getActivity();
            if (activity != null) {
                View view = rootView.findViewById(R.id.elv_memory);
                // The list is registered only while the menu is being shown, and unregistered
                // right after.
                registerForContextMenu(view);
                // From API 24 the menu is shown through a helper at the view's origin; older
                // versions use the plain showContextMenu.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CompatUtils.showContextMenuAtOrigin(view);
                } else {
                    view.showContextMenu();
                }
                unregisterForContextMenu(view);
            }
        }
        // Control falls through to super even after the preset item has been handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(inflater, container, R.layout.at_oom_tweak);

        // The clean button is routed to onClick; the pull-to-refresh listener is set later, in
        // refreshMemory.
        rootView.findViewById(R.id.menu_clean_memory).setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (appDatabase != null) {
            appDatabase.close();
            appDatabase=null;
        }
        // Each child group is released and the adapter's arrays are nulled once the fragment is
        // destroyed.
        ExpandableListView elv = rootView.findViewById(R.id.elv_oom);
        MemoryTweakAdapter adapter = (MemoryTweakAdapter) elv.getExpandableListAdapter();
        if (adapter != null) {
            ExclusionStore[] items = adapter.childGroups;
            if (items != null) {
                for (ExclusionStore groupItem : items) {
                    if (groupItem != null) {
                        groupItem.release();
                    }
                }
                adapter.childGroups = null;
                adapter.primaryCounts = null;
                adapter.secondaryCounts = null;
            }
        }
    }


    @Override
    public final boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Child views carry a ProcessInfo tag whose string form is opened as a URL. Returning
        // false reports the click as not handled.
        ProcessInfo processInfo = (ProcessInfo) v.getTag();
        if (processInfo != null) {
            ThemeUtils.openUrl(getActivity(), processInfo.toString());
        }
        return false;
    }

    @Override
    public final void applyFilter() {
        // Only a dirty fragment reloads. refreshMemory clears dirty, so repeated calls do not
        // restart the tasks.
        if (dirty) {
            refreshMemory();
            cleanMemoryAsync();
        }
        super.applyFilter();
    }

    public final void applyPreset(int[] config) {
        ExpandableListView elv = rootView.findViewById(R.id.elv_oom);
        MemoryTweakAdapter adapter = (MemoryTweakAdapter) elv.getExpandableListAdapter();
        if (adapter != null) {
            // Copy the preset in reverse order
            for (int i=0; i<config.length; i++) {
                // Preset entry i goes into limit slot length-1-i and is multiplied by 256. For
                // example, a 6-entry preset puts config[0]*256 into slot 5 and config[5]*256 into
                // slot 0. Entries whose slot lies past the adapter's array are skipped.
                int pos = config.length - i - 1;
                if (pos < adapter.memoryLimits.length)
                    adapter.memoryLimits[pos] = config[i] * 256;
            }

            // save new settings
            adapter.saveLimits();

            // refresh the list
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.menu_clean_memory) {
            FragmentActivity activity = getActivity();
            // Nothing happens when the activity is gone or finishing, since the task is built on
            // that activity.
            if (activity != null && !activity.isFinishing()) {
                // The fragment and code 2 go into the callback that MemoryCleanTask receives.
                ActionCallback callback = new ActionCallback(this, 2);
                MemoryCleanTask task = new MemoryCleanTask(activity, activity.getString(R.string.text_preparing), callback);
                task.execute(new Void[0]);
            }
        }
    }

    public final void refreshMemory() {
        dirty = false;

        refreshLayout = rootView.findViewById(R.id.pullToRefresh);
        // Pull-to-refresh is wired to a DelayedAction with code 17, and the spinner is switched on
        // at once.
        refreshLayout.setOnRefreshListener(new DelayedAction(this,17));
        refreshLayout.setRefreshing(true);

        TextView menu = rootView.findViewById(R.id.menu_clean_memory);
        // The clean button is disabled and its label gets a trailing ellipsis while the refresh
        // runs.
        menu.setEnabled(false);
        menu.setText(getString(R.string.clean_memory) + "\u2026");

        BackgroundTask task = new MemoryRefreshTask(this);
        task.execute(new Void[0]);
        trackTask(task);
    }

    public final void cleanMemoryAsync() {
        BackgroundTask task = new SwitchTask(this);
        task.execute(new Void[0]);
        trackTask(task);
    }

    /**
     * True when root was asked for and not granted.
     */
    public final boolean isRootDenied() {
        return !lib3c_root.rootAvailable;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode==Activity.RESULT_OK && data!=null) {
                    // For request 100, an OK result with data triggers a refresh only when root is
                    // available. Other request codes go to the parent.
                    if (isRootDenied()) return;

                    refreshMemory();
                    cleanMemoryAsync();
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final int getStateCount() {
        // State 0 means the boot profile has no autokill limits, 1 means limits are stored, and 2
        // means they are stored with flag 0x100 set.
        int newState=0;
        Context context = getAppContext();
        // The profile database is opened just for this lookup and closed before the result is
        // used.
        ProfileDatabase database = new ProfileDatabase(context, 0);
        ProfileEntry entry = database.getBootProfile();
        database.close();

        if (entry != null && entry.config.memory_autokill_limits != null) {
            newState=1;
            if ((entry.flags & 0x100L)!=0)
                newState=2;

            // get the params or defaults
            LowMemoryKillerControl mgr = new LowMemoryKillerControl(context);
            String minfree = mgr.getDefaultMinfree();
            // The state is negated when the default minfree differs from the stored limits. For
            // example, limits stored with the flag give 2, but a mismatch returns -2; a null
            // default leaves the state positive.
            if (minfree != null && !minfree.equals(entry.config.memory_autokill_limits)) {
                newState = -newState;
            }
        }

        return newState;
    }

    @Override
    public final int getStateLabel(int state) {
        // Nothing is saved and the state comes back unchanged until autoKillLimit is set.
        if (autoKillLimit != null) {
            Context context = getAppContext();
            ScriptInstaller mgr = new LowMemoryKillerControl(context);
            ProfileDatabase dbProfiles = new ProfileDatabase(context, 0);
            ProfileEntry newProfile = dbProfiles.getBootProfileOrDefault();
            // Any nonzero state stores the limit in the boot profile, and 0 clears it.
            if (state != 0) {
                newProfile.config.memory_autokill_limits = autoKillLimit;
            } else {
                newProfile.config.memory_autokill_limits = null;
            }

            if (state == 2) {
                // enable boot and apply now
                if (mgr.writeParamAndRun(context, autoKillLimit)) {
                    newProfile.flags|=0x100L;
                } else {
                    state = 1;
                }
            }

            // writing failed, don't apply at boot
            if (state != 2) {
                // For any state other than 2, the script is installed in the background and the
                // flag is cleared, so the returned state matches the saved flags.
                mgr.installScriptAsync(context);
                newProfile.flags&=~0x100L;
            }
            dbProfiles.saveProfile(newProfile);
            dbProfiles.close();
            // Runs only after the profile has been saved and the database closed.
            lib3c_boot_service.updateReceiverState(context);
        }

        return state;
    }
}

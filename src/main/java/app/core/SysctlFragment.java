/*
 * Screen for viewing and editing sysctl entries. It shows a flat list or an expandable list
 * depending on advancedMode, with buttons for backup, restore and switching between the two.
 * reloadList shows only the list for the current mode, saves that list's scroll state and starts a
 * tracked SysctlLoadTask. An edit in progress is held in pendingView; clearPendingView commits it
 * before pausing, closing search or switching mode. getStateCount and getStateLabel read and write
 * the boot mode kept in the sysCtlBoot preference and in the boot column of the sysctl table. Mode
 * 2 also installs a boot script with root.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_edit_text;

public class SysctlFragment extends BootToggleFragment implements SearchableFragment, View.OnClickListener {
    public static final int DEFAULT_MODE = 0;
    public Button advancedButton;
    public Button backupButton;
    public LinearLayout.LayoutParams buttonLayoutParams;
    /**
     * Each row holds a button id followed by two drawable ids, the second being the light variant.
     * getPaddingRects returns this table as is.
     */
    public final int[][] buttonTable = new int[][]{new int[]{R.id.button_backup, R.drawable.content_save, R.drawable.content_save_light}, new int[]{R.id.button_restore, R.drawable.collections_collection, R.drawable.collections_collection_light}, new int[]{R.id.button_advanced, R.drawable.content_paste, R.drawable.content_paste_light}};
    public final HashMap<String, Integer> cache = new HashMap<>();
    public boolean advancedMode = false;
    /**
     * The EditText being edited, or null when no edit is open.
     */
    public View pendingView = null;
    public final ArrayList<ConfigEntry> items = new ArrayList<>();
    public final TreeMap<String, ArrayList<ConfigEntry>> sortedItems = new TreeMap<>();
    public Button restoreButton;

    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?page_id=242";
    }

    @Override
    public final int[][] getPaddingRects() {
        return this.buttonTable;
    }

    @Override
    public final void dismissSearch() {
        // Commits the open edit first, so closing search does not lose typed text.
        clearPendingView();
        super.dismissSearch();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        FragmentActivity activity;
        if (id == R.id.button_advanced) {
            // Tasks are cancelled and the edit is committed while the old list is still in place,
            // before reloadList swaps which list is visible.
            cancelPendingTasks();
            clearPendingView();
            this.advancedMode = !this.advancedMode;
            this.advancedButton.setEnabled(false);
            // The label names the mode the next tap switches to: "simple" while the advanced view
            // is showing.
            if (this.advancedMode) {
                this.advancedButton.setText(R.string.button_simple);
            } else {
                this.advancedButton.setText(R.string.button_advanced);
            }
            reloadList(true);
        } else if (id == R.id.button_backup) {
            activity = getActivity();
            if (activity != null) {
                lib3c_edit_text nameField = new lib3c_edit_text(activity);
                nameField.setText(R.string.text_sysctl_newname);
                // The visible-password variation and the no-suggestions flag stop the keyboard
                // from autocorrecting the backup name.
                nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                nameField.setSelectAllOnFocus(true);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                alertDialogBuilder.setTitle(R.string.text_save_name);
                alertDialogBuilder.setView(nameField);
                alertDialogBuilder.setPositiveButton(R.string.text_yes, new DialogClickHandler(this, nameField, 0));
                alertDialogBuilder.setNegativeButton(R.string.text_no, null);
                alertDialogBuilder.showDialog(true, null);
                // The keyboard is requested after the dialog is shown, so the name field already
                // exists on screen.
                ThemeUtils.showKeyboard(getAppContext(), nameField);
            }
        } else if (id == R.id.button_restore) {
            FragmentActivity activity2 = getActivity();
            if (activity2 != null) {
                ScreenController screenController = new ScreenController(this, 1);
                // The file browser opens on the sysctl folder under the app data path and is given
                // a ScreenController created with mode 1.
                BrowseModel browseModel = new BrowseModel(activity2, getString(R.string.text_sysctl_select), AppUtils.getDataPath(activity2) + "/sysctl/", false, screenController);
                browseModel.prepare();
                browseModel.show();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Because the layout is replaced, the old button references point to views that are gone.
        // The buttons must be bound again and the list reloaded, here without forcing.
        replaceLayout(R.layout.at_sysctl);
        bindButtons();
        reloadList(false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Without root or pseudo root, the fragment starts in the expandable view.
        if (!lib3c_root.rootAvailable && !lib3c_root.pseudoRootActive) {
            this.advancedMode = true;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if (lib3c_root.rootAvailable) {
            menuInflater.inflate(R.menu.at_menu_reset, menu);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        inflateLayout(layoutInflater, viewGroup, R.layout.at_sysctl);
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f).gravity = Gravity.CENTER_VERTICAL;
        // Button width is (base text size + 6) times the density, and the right margin is 10 times
        // the density. Example: base 14 at density 2 gives a width of 40 px and a margin of 20 px.
        this.buttonLayoutParams = new LinearLayout.LayoutParams((int) (((AppUtils.getBaseTextSize() + 6.0f) * getResources().getDisplayMetrics().density)), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.buttonLayoutParams.rightMargin = (int) (getResources().getDisplayMetrics().density * 10.0f);
        this.buttonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        bindButtons();
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        // Releases the loaded entries and view references before the base class tears down.
        this.items.clear();
        this.sortedItems.clear();
        this.advancedButton = null;
        this.buttonLayoutParams = null;
        this.pendingView = null;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_reset) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Reset goes through a confirmation dialog, which receives a PairBuilder created
                // with mode 8.
                PairBuilder pairBuilder = new PairBuilder(this, activity, 8, false);
                new ConfirmDialog(activity, PromptType.RESET_SYSCTL, activity.getString(R.string.text_confirm_reset), pairBuilder, true);
            }
            return true;
        } else if (super.onOptionsItemSelected(menuItem)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onPause() {
        clearPendingView();
        super.onPause();
    }

    @Override
    public final void applyFilter() {
        // Only a list marked dirty is reloaded, with force, before the base class applies the
        // filter.
        if (this.dirty) {
            reloadList(true);
        }
        super.applyFilter();
    }

    // Negative result: boot mode is set but some values differ from what is applied at boot
    @Override
    public final int getStateCount() {
        Context appContext = getAppContext();
        // The mode is stored as a string. Mode 0 skips the database check and returns 0.
        int bootMode = Integer.parseInt(AppUtils.getPrefs().getString("sysCtlBoot", "0", false));
        if (bootMode != 0) {
            SettingsEditor settingsEditor = new SettingsEditor(appContext, 2);
            // Counts rows whose boot value is null or differs from the current value, ignoring
            // rows whose value is the literal '(null)'. Example: mode 2 with one such row returns
            // -2.
            Cursor cursor = settingsEditor.getDb().query("sysctl", new String[]{"name", "boot"}, "( boot is null or boot != value ) and value != '(null)'", null, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            settingsEditor.close();
            if (count != 0) {
                return -bootMode;
            }
        }
        return bootMode;
    }

    /**
     * Applies the requested boot mode and returns the mode that was actually stored, which can be
     * lower than requested: mode 2 may drop to 1.
     */
    @Override
    public final int getStateLabel(int state) {
        Context appContext = getAppContext();
        PreferenceUtils customPreferences = new PreferenceUtils(appContext, 0);
        if (state == 2) {
            // Install the boot script; fall back to mode 1 when it cannot be used
            String script = customPreferences.getScript("boot");
            // Writing, copying and removing the temp file all happen while
            // ScriptInstaller.scriptLock is held, so other blocks that lock it cannot run in
            // between.
            synchronized (ScriptInstaller.scriptLock) {
                if (script != null) {
                    // The script is first written to a temp file in the app data directory, then
                    // copied into place with root.
                    File file = new File(appContext.getApplicationInfo().dataDir + "/at_script.tmp");
                    try {
                        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file), 256)) {
                            bufferedWriter.write(script);
                        }
                        // When suAvailable is false, the target path is remounted around the copy:
                        // remountFs is called with true before and with false after.
                        if (!ScriptInstaller.suAvailable) {
                            lib3c_root.remountFs(customPreferences.scriptPath, true);
                        }
                        lib3c_root.copyFile(file.getAbsolutePath(), customPreferences.scriptPath);
                        // Mode 755 makes the installed script executable.
                        lib3c_root.chmodPath(false, true, "755", customPreferences.scriptPath);
                        lib3c_root.removeAsRoot(file.getAbsolutePath());
                        if (!ScriptInstaller.suAvailable) {
                            lib3c_root.remountFs(customPreferences.scriptPath, false);
                        }
                    } catch (IOException e) {
                        // An older script left in place is not what boot should run.
                        file.delete();
                        state = 1;
                    }
                }
            }
            // A missing or unwritten script or no root lowers mode 2 to mode 1.
            if (!FileAccess.fromPath(customPreferences.scriptPath).isValid() || !lib3c_root.rootAvailable) {
                state = 1;
            }
        }
        // SettingsAsyncTask with mode 5 runs for every mode except 2.
        if (state != 2) {
            new SettingsAsyncTask(customPreferences, 5).execute(new Void[0]);
        }
        SettingsEditor settingsEditor = new SettingsEditor(appContext, 2);
        // A non-zero mode copies every current value into boot; mode 0 clears every boot value.
        // Both first delete the rows whose value is '(null)'. As a result, after a non-zero mode
        // getStateCount finds no differing rows and returns the positive mode.
        if (state != 0) {
            settingsEditor.getDb().delete("sysctl", "value = '(null)'", null);
            settingsEditor.getDb().execSQL("update sysctl set boot = value where value != '(null)';");
        } else {
            settingsEditor.getDb().delete("sysctl", "value = '(null)'", null);
            settingsEditor.getDb().execSQL("update sysctl set boot = null;");
        }
        settingsEditor.close();
        DbPreferencesEditor editor = AppUtils.getEditor();
        // The mode is stored after any drop from 2 to 1, so the preference matches what was
        // applied.
        editor.storeValue("sysCtlBoot", String.valueOf(state));
        AppUtils.commit(editor);
        lib3c_boot_service.updateReceiverState(appContext);
        return state;
    }

    /**
     * Does nothing without a context or an open edit. Otherwise it commits the edit through the
     * adapter, hides the keyboard and blocks further typing in the field.
     */
    public final void clearPendingView() {
        Context appContext = getAppContext();
        if (appContext != null) {
            Context applicationContext = appContext.getApplicationContext();
            if (this.pendingView != null) {
                // The adapter is read from the expandable list. reloadList sets that adapter to
                // null in simple mode, and the null check then skips the commit.
                SysctlAdapter sysctlAdapter = (SysctlAdapter) ((ExpandableListView) this.rootView.findViewById(R.id.elv_sysctl)).getExpandableListAdapter();
                if (sysctlAdapter != null) {
                    sysctlAdapter.commitEdit(this.pendingView);
                }
                ShortcutHelper.hideKeyboard(applicationContext, this.pendingView);
                ((EditText) this.pendingView).setInputType(InputType.TYPE_NULL);
                this.pendingView = null;
            }
        }
    }

    /**
     * Looks up the three buttons in the current rootView; this must run again after each layout
     * replacement.
     */
    public final void bindButtons() {
        this.advancedButton = (Button) this.rootView.findViewById(R.id.button_advanced);
        this.backupButton = (Button) this.rootView.findViewById(R.id.button_backup);
        this.restoreButton = (Button) this.rootView.findViewById(R.id.button_restore);
        this.advancedButton.setOnClickListener(this);
        // Backup and restore may be missing from the layout. With root they get click listeners;
        // without root they are hidden. Once the activity is gone, only the advanced button has a
        // listener.
        if (!isActivityGone()) {
            if (lib3c_root.rootAvailable) {
                if (this.backupButton != null) {
                    this.backupButton.setOnClickListener(this);
                }
                if (this.restoreButton != null) {
                    this.restoreButton.setOnClickListener(this);
                }
            } else {
                if (this.backupButton != null) {
                    this.backupButton.setVisibility(View.GONE);
                }
                if (this.restoreButton != null) {
                    this.restoreButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void reloadList(boolean force) {
        // Clears dirty and shows the progress indicator until the load task updates the list.
        this.dirty = false;
        this.rootView.findViewById(R.id.progress_indicator).setVisibility(View.VISIBLE);
        ListView listView = (ListView) this.rootView.findViewById(R.id.lv_sysctl);
        ExpandableListView expandableListView = (ExpandableListView) this.rootView.findViewById(R.id.elv_sysctl);
        if (this.advancedMode) {
            listView.setVisibility(View.GONE);
            // The hidden list loses its adapter, so only the visible list holds entries.
            listView.setAdapter(null);
            expandableListView.setVisibility(View.VISIBLE);
            // The scroll state is captured before the load starts and is passed to the task along
            // with force and mode 0 for the expandable list.
            Bundle listState = ThemeUtils.saveListState(expandableListView);
            BackgroundTask loadTask = new SysctlLoadTask(this, force, listState, 0);
            loadTask.execute(new Void[0]);
            trackTask(loadTask);
            return;
        }
        expandableListView.setVisibility(View.GONE);
        expandableListView.setAdapter((ExpandableListAdapter) null);
        listView.setVisibility(View.VISIBLE);
        Bundle listState = ThemeUtils.saveListState(listView);
        // Mode 1 marks a load for the flat list.
        BackgroundTask loadTask = new SysctlLoadTask(this, force, listState, 1);
        loadTask.execute(new Void[0]);
        // Tracked so that cancelPendingTasks can reach this load when the view mode is switched.
        trackTask(loadTask);
    }
}

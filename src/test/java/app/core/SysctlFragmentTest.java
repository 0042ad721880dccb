/*
 * Drives SysctlFragment in a one-tab TabbedActivity with root checked. Keys are edited through
 * both lists, and the test checks what reaches /proc/sys and what SettingsEditor stores in its
 * sysctl table. It also covers backup and restore and the three boot states with their script and
 * boot receiver. setUp points ScriptInstaller at a temporary folder and marks su as available.
 * tearDown puts vm.swappiness back to 60, empties the table, drops the sysCtlBoot preference and
 * resets those statics, so each test starts from the same values. Helpers find a key's row, type a
 * value into its dialog and read one saved column as a map.
 */
package app.core;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ccc71.kt.R;
import ccc71.kt.Settle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sysctl tab on the stand-in device (stubs/device): its /proc/sys files are the keys listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SysctlFragmentTest {
    /**
     * The smallest host for the fragment: a single "sysctl" tab and no help page.
     */
    public static class Tweaks extends TabbedActivity {
        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(R.layout.at_fragment_tabs);
            addTab("sysctl", "Sysctl", SysctlFragment.class, null);
            viewPager.setAdapter(new TabPagerAdapter(this, tabs));
            tabStrip.setViewPager(viewPager);
        }

        @Override
        public String getHelpUrl() {
            return null;
        }
    }

    Tweaks activity;
    SysctlFragment sysctl;

    @Before
    public void setUp() throws Exception {
        assertTrue(lib3c_root.checkRoot());
        Settle.tasks(5, 800); // the application's start picks the script folder in the background
        // These flags are set before the activity is built, so the fragment reads them when it is
        // created.
        AppState.initialized = true;
        AppState.threeStates = true;
        // the boot script goes to a folder of the test, not to /system
        ScriptInstaller.scriptDir = Files.createTempDirectory("initd").toString() + "/";
        ScriptInstaller.suAvailable = true;
        activity = Robolectric.buildActivity(Tweaks.class).setup().get();
        Settle.tasks(5, 800);
        // The only tab's fragment, created by the pager during setup.
        sysctl = (SysctlFragment) activity.tabs.get(0).fragment;
    }

    @After
    public void tearDown() {
        // Puts the key back to 60, since tests change it to 10, 20 or 30.
        lib3c_root.writeSysctl("vm.swappiness", "60");
        SettingsEditor editor = new SettingsEditor(activity, 2);
        // Emptying the table keeps saved values and boot values from carrying into the next test.
        editor.getDb().delete("sysctl", null, null);
        editor.close();
        // The remove is committed, so the next test starts with no boot state.
        AppUtils.getPrefs().edit().remove("sysCtlBoot").commit();
        ScriptInstaller.scriptDir = null;
        ScriptInstaller.suAvailable = false;
    }

    private static String read(String path) throws Exception {
        // trim drops any trailing newline the /proc file ends with.
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    /**
     * One column of the sysctl table as key to value, read through a fresh editor that is closed
     * again; a null get means the key has no saved row.
     */
    private HashMap<String, String> saved(String column) {
        SettingsEditor editor = new SettingsEditor(activity, 2);
        HashMap<String, String> values = editor.getValues(column);
        editor.close();
        return values;
    }

    /**
     * The row of a key in the simple list.
     */
    private View simpleRow(String key) {
        ListView list = sysctl.rootView.findViewById(R.id.lv_sysctl);
        SysctlListAdapter adapter = (SysctlListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only keys in the simple list have rows, so any other key throws.
            if (((ConfigEntry) adapter.getItem(i)).key.equals(key)) return adapter.getView(i, null, list);
        }
        throw new AssertionError(key + " not listed");
    }

    /**
     * Types the value in the row's edit dialog and confirms it.
     */
    private void editInDialog(View row, String value) throws InterruptedException {
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a LinearLayout whose second child is the value field.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(1)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.tasks(5, 800);
    }

    @Test
    public void bothListsShowTheDeviceKeysAndAnEditIsAppliedKeptAndReset() throws Exception {
        // simple list: the chosen keys the device has
        View row = simpleRow("vm.swappiness");
        assertEquals("60", ((TextView) row.findViewById(R.id.et_value)).getText().toString());

        editInDialog(row, "10");
        // The value reached the kernel file, the row and the table; the table also keeps 60 as the
        // original for a later reset.
        assertEquals("10", read("/proc/sys/vm/swappiness"));
        assertEquals("10", ((TextView) row.findViewById(R.id.et_value)).getText().toString());
        assertEquals("10", saved("value").get("vm.swappiness"));
        assertEquals("60", saved("original").get("vm.swappiness"));

        // advanced list: every key, grouped by prefix; the edited one shows its saved value
        sysctl.advancedButton.performClick();
        Settle.tasks(5, 800);
        ExpandableListView elv = sysctl.rootView.findViewById(R.id.elv_sysctl);
        SysctlAdapter adapter = (SysctlAdapter) elv.getExpandableListAdapter();
        ArrayList<String> groups = new ArrayList<>(java.util.Arrays.asList(adapter.groups));
        assertTrue(groups.containsAll(java.util.Arrays.asList("fs", "fs.inotify", "kernel", "kernel.random", "net.core", "net.ipv4", "vm")));
        int vm = groups.indexOf("vm");
        ConfigEntry swappiness = null;
        int child = 0;
        for (; child < adapter.getChildrenCount(vm); child++) {
            swappiness = (ConfigEntry) adapter.getChild(vm, child);
            if (swappiness.key.equals("vm.swappiness")) break;
        }
        assertEquals("swappiness", swappiness.name);
        assertEquals("10", swappiness.value);
        assertEquals("60", swappiness.defaultValue);
        // vm counts one changed key, swappiness, and the count falls to 0 once the change is
        // undone below.
        assertEquals(1, (int) adapter.groupCounts.get("vm"));

        // its cancel image puts the saved value back and forgets the change
        View childRow = adapter.getChildView(vm, child, false, null, elv);
        childRow.findViewById(R.id.img).performClick();
        Settle.tasks(5, 800);
        assertEquals("60", read("/proc/sys/vm/swappiness"));
        assertNull(saved("value").get("vm.swappiness"));
        assertEquals(0, (int) adapter.groupCounts.get("vm"));
    }

    @Test
    public void aValueTheKernelDoesNotReadBackIsRolledBack() throws Exception {
        View row = simpleRow("vm.swappiness");
        // the kernel keeps "10" where "10 " was asked
        editInDialog(row, "10 ");
        // "10 " differs from the "10" read back, so the write counts as failed: a toast, the old
        // value in the row and no saved row.
        assertEquals("Operation failed", ShadowToast.getTextOfLatestToast());
        assertEquals("60", ((TextView) row.findViewById(R.id.et_value)).getText().toString());
        assertNull(saved("value").get("vm.swappiness"));

        // advanced list: a key the kernel no longer has reads nothing back
        sysctl.advancedButton.performClick();
        Settle.tasks(5, 800);
        ExpandableListView elv = sysctl.rootView.findViewById(R.id.elv_sysctl);
        SysctlAdapter adapter = (SysctlAdapter) elv.getExpandableListAdapter();
        int group = java.util.Arrays.asList(adapter.groups).indexOf("fs.inotify");
        ConfigEntry entry = (ConfigEntry) adapter.getChild(group, 0);
        String before = entry.value;
        EditText value = adapter.getChildView(group, 0, false, null, elv).findViewById(R.id.et_value);
        Path folder = Paths.get("/proc/sys/fs/inotify"), gone = Paths.get("/proc/sys/fs/inotify.gone");
        // With the folder moved away, its keys cannot be written or read. The finally moves it
        // back even if the commit throws, so later tests keep the folder.
        Files.move(folder, gone);
        try {
            value.setText("12345");
            adapter.commitEdit(value);
            Settle.tasks(5, 800);
        } finally {
            Files.move(gone, folder);
        }
        // Both the entry and its field keep the value read before, and nothing is saved for the
        // key.
        assertEquals(before, entry.value);
        assertEquals(before, value.getText().toString());
        assertNull(saved("value").get(entry.key));
    }

    @Test
    public void aNamedBackupRestoresAfterTheValuesChanged() throws Exception {
        editInDialog(simpleRow("vm.swappiness"), "10");

        // Confirming the dialog with its default name writes the backup into the data path's
        // sysctl folder.
        sysctl.backupButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.tasks(5, 800);
        String backup = AppUtils.getDataPath(activity) + "/sysctl/sysctl_backup";
        assertTrue(new File(backup).exists());

        editInDialog(simpleRow("vm.swappiness"), "30");
        assertEquals("30", read("/proc/sys/vm/swappiness"));

        // the folder browser hands the picked file to the screen's controller
        new ScreenController(sysctl, 1).open(backup);
        Settle.tasks(5, 800);
        assertEquals("10", read("/proc/sys/vm/swappiness"));
        assertEquals("10", saved("value").get("vm.swappiness"));
        assertEquals("Sysctl backup restored", ShadowToast.getTextOfLatestToast());

        // a backup that is not there restores nothing and says so
        new ScreenController(sysctl, 1).open(backup + "_gone");
        Settle.tasks(5, 800);
        assertEquals("Sysctl backup could not be restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootStatesAreKeptAndTheReceiverFollowsThem() throws Exception {
        editInDialog(simpleRow("vm.swappiness"), "10");
        ComponentName receiver = new ComponentName(activity, lib3c_boot_receiver.class);
        PackageManager pm = activity.getPackageManager();

        // getStateLabel returns the state it ends in, here 1. State 1 keeps the preference, the
        // boot column and an enabled receiver.
        assertEquals(1, sysctl.getStateLabel(1));
        assertEquals("1", AppUtils.getPrefs().getString("sysCtlBoot", null));
        assertEquals("10", saved("boot").get("vm.swappiness"));
        assertEquals(1, sysctl.getStateCount());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));

        // a later change is not yet what boot applies, until the state is applied again
        editInDialog(simpleRow("vm.swappiness"), "20");
        // The count is -1 once the current value differs from the one kept for boot, here 20
        // against 10.
        assertEquals(-1, sysctl.getStateCount());
        assertEquals(1, sysctl.getStateLabel(1));
        // Choosing state 1 again stores 20 for boot, and the count returns to 1.
        assertEquals(1, sysctl.getStateCount());
        Settle.tasks(5, 800); // mode 1 removes the script in the background

        // init.d: the script writing the boot values is put in place
        assertEquals(2, sysctl.getStateLabel(2));
        String script = read(ScriptInstaller.scriptDir + "99_at_sysctl");
        assertTrue(script, script.contains("echo '20' > /proc/sys/vm/swappiness"));
        Set<PosixFilePermission> mode = Files.getPosixFilePermissions(Paths.get(ScriptInstaller.scriptDir + "99_at_sysctl"));
        assertFalse(mode.toString(), mode.contains(PosixFilePermission.OTHERS_WRITE));
        assertEquals(2, sysctl.getStateCount());

        // State 0 undoes the rest: the preference becomes "0", the boot column is emptied, the
        // script is deleted and the receiver is disabled; the settle lets the removal finish.
        assertEquals(0, sysctl.getStateLabel(0));
        Settle.tasks(5, 800);
        assertEquals("0", AppUtils.getPrefs().getString("sysCtlBoot", null));
        assertNull(saved("boot").get("vm.swappiness"));
        assertFalse(new File(ScriptInstaller.scriptDir + "99_at_sysctl").exists());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
    }

    @Test
    public void theEditorReadsStoredOriginalsAfterASaveAndTheAppsDatabaseUpgrades() {
        SettingsEditor editor = new SettingsEditor(activity, 2);
        // Stores 60 as the original and 10 as the value for swappiness.
        editor.saveValue("vm.swappiness", "60", "10");
        editor.close();
        // a save on a fresh editor does not stop it reading the originals stored before
        editor = new SettingsEditor(activity, 2);
        editor.saveValue("vm.dirty_ratio", "20", "30");
        // getOriginal finds each stored original, including the one saved by the editor already
        // closed.
        assertEquals("60", editor.getOriginal("vm.swappiness", "10"));
        assertEquals("20", editor.getOriginal("vm.dirty_ratio", "30"));
        editor.close();

        // the apps database of version 2 gets its tags table with the updated column
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Upgrading from version 2 must create the tags table; the query throws if the table or
        // any of the three columns is missing.
        new ProfileDbOptions(12).onUpgradeSchema(db, 2);
        db.query("tags", new String[]{"package", "tags", "updated"}, null, null, null, null, null).close();
        db.close();
    }
}

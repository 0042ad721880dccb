/*
 * Checks what the boot broadcast does on the device. When values were saved for boot from the
 * sysctl tab, the memory tab and a gamma setting, boot writes them back after the device has reset
 * its own values. When nothing was saved, boot changes nothing and disables its receiver. setUp
 * rebuilds the preference store and handle tables as a new process would, and points boot scripts
 * at a temporary folder. boot() sends the broadcast to this package and returns the services
 * Start.Run.host ran, in start order.
 */
package lib3c.service.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppUtils;
import app.core.ClosableResource;
import app.core.DbPreferencesEditor;
import app.core.OomTweakFragment;
import app.core.ScriptInstaller;
import app.core.SettingsEditor;
import app.core.SysctlFragment;
import ccc71.kt.Start;
import lib3c.lib3c_root;
import lib3c.profiles.lib3c_profile_service;

/**
 * Boot on the stand-in device (stubs/device): the boot broadcast, hosted as Android would, puts back
 * what the tabs saved for boot.
 */
@RunWith(RobolectricTestRunner.class)
public class lib3c_boot_receiverTest {
    static final String SWAPPINESS = "/proc/sys/vm/swappiness";
    static final String MINFREE = "/sys/module/lowmemorykiller/parameters/minfree";
    static final String KCAL = "/sys/devices/platform/kcal_ctrl.0/kcal";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The receiver whose enabled state tells whether boot work is still pending.
     */
    final ComponentName receiver = new ComponentName(app, lib3c_boot_receiver.class);

    @Before
    public void setUp() throws Exception {
        // a fresh process: no database handle or preference store that an earlier test left open
        ClosableResource.helpers.clear();
        ClosableResource.openCounts.clear();
        // Nulling prefs before initContext makes AppUtils open a new store for this test.
        AppUtils.prefs = null;
        AppUtils.initContext(app);
        assertTrue(lib3c_root.checkRoot());
        Start.Run.host(app); // the application's background start picks the script folder
        // boot scripts go to a folder of the test, not to /system
        ScriptInstaller.scriptDir = Files.createTempDirectory("initd").toString() + "/";
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    private List<Service> boot() throws Exception {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        return Start.Run.host(app);
    }

    @Test
    public void valuesSavedForBootAreRestored() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SysctlFragment sysctl = new SysctlFragment();
        OomTweakFragment oom = new OomTweakFragment();
        // The sysctl fragment is added without a view and the memory fragment into the content
        // view. commitNow attaches both before the steps below use them.
        activity.getSupportFragmentManager().beginTransaction().add(sysctl, "sysctl").add(android.R.id.content, oom, "oom").commitNow();
        oom.applyFilter();
        Start.Run.host(app);
        String minfree = read(MINFREE);

        // the sysctl tab's edit, then its boot state
        lib3c_root.writeSysctl("vm.swappiness", "10");
        SettingsEditor editor = new SettingsEditor(activity, 2);
        editor.saveValue("vm.swappiness", "60", "10");
        editor.close();
        assertEquals(1, sysctl.getStateLabel(1));
        // the memory tab's preset, then its boot state
        oom.applyPreset(AppUtils.mediumPreset);
        Start.Run.host(app);
        assertEquals(1, oom.getStateLabel(1));
        // a gamma set kept for boot
        DbPreferencesEditor prefs = AppUtils.getEditor();
        prefs.storeValue("gammaBoot", "1");
        // Pipe-separated fields, whose "200 210 220" entry is what boot later writes to kcal.
        prefs.storeValue("gammaCfg", "332 64 68 118 1 0 0 48 32 1|332 64 68 118 1 0 0 48 32 1|332 64 68 118 1 0 0 48 32 1|1|200 210 220|1|1");
        AppUtils.commit(prefs);
        // By this point, saving values for boot has enabled the receiver.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        // the device starts again with its own values
        lib3c_root.writeSysctl("vm.swappiness", "60");
        lib3c_root.echoToFile(minfree, MINFREE, false);
        lib3c_root.echoToFile("255 255 255", KCAL, false);

        // The boot service runs first and stops itself, and the profile service starts second.
        List<Service> services = boot();
        assertEquals("10", read(SWAPPINESS));
        assertEquals("2048,3072,4096,8192,12288,16384", read(MINFREE));
        assertEquals("200 210 220", read(KCAL));
        assertEquals(lib3c_boot_service.class, services.get(0).getClass());
        assertTrue(shadowOf(services.get(0)).isStoppedBySelf());
        assertEquals(lib3c_profile_service.class, services.get(1).getClass());
    }

    @Test
    public void withNothingSavedBootChangesNothingAndDisablesTheReceiver() throws Exception {
        // The three files are read first so the test compares against whatever the device held,
        // without assuming values.
        String swappiness = read(SWAPPINESS), minfree = read(MINFREE), kcal = read(KCAL);
        List<Service> services = boot();
        // Only the boot service runs, and no profile service follows it.
        assertEquals(1, services.size());
        assertTrue(shadowOf(services.get(0)).isStoppedBySelf());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        assertEquals(swappiness, read(SWAPPINESS));
        assertEquals(minfree, read(MINFREE));
        assertEquals(kcal, read(KCAL));
    }
}

/*
 * Covers three things: the screen that lists downloadable notification icon packs and installs or
 * removes them, the screen that lists installed packs, and the settings entry that starts the
 * notification. A local pack server process runs for the whole class and must print "ready" before
 * any test runs. Installed packs are modelled as "package version" lines in packages.list under
 * the device root, and that file is deleted before and after each test. Screens are polled with
 * waitFor while the main looper idles. Rows are found by position: each pack has a row of icon,
 * label and button, followed by its progress view.
 */
package lib3c.notifications.activities;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.core.ActionClickListener;
import app.core.PackInfo;
import app.core.RootShell2;

import ccc71.kt.R;
import ccc71.kt.Start;

import lib3c.lib3c_root;
import lib3c.notifications.lib3c_notification_receiver;
import lib3c.notifications.lib3c_notification_service;
import lib3c.ui.settings.lib3c_ui_settings;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification icon packs, from the stand-in pack server (stubs/packserver/serve.py) that this
 * test starts on 127.0.0.1, installed and removed through the device's pm (stubs/device/bin/pm).
 */
@RunWith(RobolectricTestRunner.class)
public class lib3c_download_packsTest {
    /**
     * Started once for the class and destroyed after the last test.
     */
    private static Process server;
    /**
     * DEVICE_ROOT must be set in the environment, because Paths.get fails on a null first part and
     * the class then cannot initialize.
     */
    private static final Path PACKAGES = Paths.get(System.getenv("DEVICE_ROOT"), "data/system/packages.list");

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ProcessBuilder("python3", "stubs/packserver/serve.py").redirectErrorStream(true).start();
        // Error output is merged into standard output, so a startup error shows up as this first
        // line and fails the comparison.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertEquals("ready", line);
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.destroy();
        // Waiting after destroy makes sure the process has exited before the class finishes.
        server.waitFor();
    }

    /**
     * Runs both before and after each test, so no installed pack carries into or out of a test.
     */
    @Before
    @After
    public void noPacks() throws IOException {
        Files.deleteIfExists(PACKAGES);
    }

    private static void installed(String... lines) throws IOException {
        Files.createDirectories(PACKAGES.getParent());
        // One "package version" entry per line, with a trailing newline ending the last one.
        Files.write(PACKAGES, String.join("\n", lines).concat("\n").getBytes());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about 10 seconds in all, and idles the main
        // looper each round so posted UI updates run. The final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static lib3c_download_packs open() throws InterruptedException {
        lib3c_download_packs activity = Robolectric.buildActivity(lib3c_download_packs.class).setup().get();
        TableLayout table = activity.findViewById(R.id.package_list);
        // Four children means two packs, each a row plus a progress view. A PackInfo tag on the
        // second button shows the pack state has been filled in.
        waitFor(() -> table.getChildCount() == 4 && button(activity, 1).getTag() != null);
        return activity;
    }

    private static View button(lib3c_download_packs activity, int pack) {
        // Pack n's row is child 2n, and its button is the row's third child.
        return ((TableRow) ((TableLayout) activity.findViewById(R.id.package_list)).getChildAt(2 * pack)).getChildAt(2);
    }

    private static View progress(lib3c_download_packs activity, int pack) {
        // A pack's progress view sits right after its row, at child 2n+1.
        return ((TableLayout) activity.findViewById(R.id.package_list)).getChildAt(2 * pack + 1);
    }

    @Test
    public void listDropsTheAppAndMarksInstalledAndOutdatedPacks() throws Exception {
        // Blue is installed at version 3. Green is installed at 1 while its required version is 2,
        // so green is outdated.
        installed("ccc71.kt.pack.blue 3", "ccc71.kt.pack.green 1");
        lib3c_download_packs activity = open();

        // Blue's row holds the icon and then the label. The installed blue gets the remove
        // listener, while the outdated green keeps the download listener.
        TableRow blue = (TableRow) ((TableLayout) activity.findViewById(R.id.package_list)).getChildAt(0);
        assertEquals("Blue icons", ((TextView) blue.getChildAt(1)).getText().toString());
        assertNotNull(((android.widget.ImageView) blue.getChildAt(0)).getDrawable());
        assertEquals(3, ((PackInfo) button(activity, 0).getTag()).installedVersion);
        assertSame(activity.removeListener, shadowOf(button(activity, 0)).getOnClickListener());
        PackInfo green = (PackInfo) button(activity, 1).getTag();
        assertEquals(1, green.installedVersion);
        assertEquals(2, green.requiredVersion);
        assertSame(activity.downloadClickListener, shadowOf(button(activity, 1)).getOnClickListener());
    }

    @Test
    public void downloadInstallsThePackAndRemoveUninstallsIt() throws Exception {
        lib3c_download_packs activity = open();
        View button = button(activity, 0);
        // The tap starts a download. The first wait sees the progress view shown with some
        // progress, and the second sees the install recorded at version 3.
        button.performClick();
        waitFor(() -> progress(activity, 0).getVisibility() == View.VISIBLE && ((android.widget.ProgressBar) progress(activity, 0)).getProgress() > 0);
        waitFor(() -> button(activity, 0).getTag() != null && ((PackInfo) button(activity, 0).getTag()).installedVersion == 3);
        assertEquals("ccc71.kt.pack.blue 3", Files.readAllLines(PACKAGES).get(0));
        assertSame(activity.removeListener, shadowOf(button(activity, 0)).getOnClickListener());

        // The same button now removes the pack. Once it falls back to the download listener, pm
        // has emptied packages.list.
        button(activity, 0).performClick();
        waitFor(() -> shadowOf(button(activity, 0)).getOnClickListener() == activity.downloadClickListener);
        assertTrue(Files.readAllLines(PACKAGES).isEmpty());
    }

    @Test
    public void secondTapCancelsTheDownload() throws Exception {
        lib3c_download_packs activity = open();
        View button = button(activity, 1);
        button.performClick();
        // While a download runs, the button carries an ActionClickListener, so the second tap
        // reaches the cancel path.
        assertTrue(shadowOf(button).getOnClickListener() instanceof ActionClickListener);
        waitFor(() -> ((android.widget.ProgressBar) progress(activity, 1)).getProgress() > 0);
        button.performClick();

        assertSame(activity.downloadClickListener, shadowOf(button).getOnClickListener());
        assertEquals(View.GONE, progress(activity, 1).getVisibility());
        assertEquals(0, ((android.widget.ProgressBar) progress(activity, 1)).getProgress());
        // Waits 1.5 s, long enough for a download still running to have installed the pack or left
        // its file, before the checks.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Passes when packages.list is absent or empty.
        assertFalse(Files.exists(PACKAGES) && !Files.readAllLines(PACKAGES).isEmpty());
        assertFalse(new File(activity.getCacheDir(), "green.apk").exists());
    }

    @Test
    public void notificationPacksListTheInstalledPacks() throws Exception {
        installed("ccc71.kt.pack.green 2");
        lib3c_notification_packs activity = Robolectric.buildActivity(lib3c_notification_packs.class).setup().get();
        TableLayout list = activity.findViewById(R.id.package_list);
        assertEquals(2, list.getChildCount());
        assertEquals("ccc71.kt.pack.green (2)", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutRootTheInstallersResultRemovesTheDownloadedPack() throws Exception {
        // The root state is saved here and put back in finally, because other tests expect root.
        boolean root = lib3c_root.rootAvailable;
        int attempts = RootShell2.loadAttempts;
        // su refused as often as the root shell tries it: lib3c_root sees no root
        lib3c_root.rootAvailable = false;
        RootShell2.loadAttempts = 5;
        // each test is a new process of the app: FileProvider finds its roots in this test's folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        try {
            lib3c_download_packs activity = open();
            button(activity, 0).performClick();
            // Without root the activity hands the APK to the system installer as an activity
            // started for a result.
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult installer = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("application/vnd.android.package-archive", installer.intent.getType());
            // packPaths maps the request code to the downloaded file, which is how the result
            // finds the file to delete.
            File pack = new File(activity.packPaths.get(installer.requestCode));
            assertTrue(pack.exists());

            // An OK result from the installer makes the activity delete the APK, which the wait
            // confirms once the file is gone.
            shadowOf(activity).receiveResult(installer.intent, Activity.RESULT_OK, null);
            waitFor(() -> !pack.exists());
        } finally {
            lib3c_root.rootAvailable = root;
            RootShell2.loadAttempts = attempts;
        }
    }

    @Test
    public void aPackChosenFromTheSettingsPostsTheNotificationAndChosenAgainRemovesIt() throws Exception {
        installed("ccc71.kt.pack.blue 3");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<lib3c_ui_settings> settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup();
        ((PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentById(R.id.settings_frame)).findPreference("notifications").performClick();
        // Runs the fragment change from the notifications click before the next lookup reads the
        // settings frame.
        settings.get().getSupportFragmentManager().executePendingTransactions();
        Preference entry = ((PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentById(R.id.settings_frame)).findPreference(app.getString(R.string.PREFSKEY_NOTIF_PACKAGE));
        entry.performClick();
        // Tapping the pack preference starts the installed-packs screen, which the test then
        // builds itself from the captured intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(lib3c_notification_packs.class.getName(), opened.getComponent().getClassName());
        lib3c_notification_packs packs = Robolectric.buildActivity(lib3c_notification_packs.class, opened).setup().get();
        View blue = ((TableLayout) packs.findViewById(R.id.package_list)).getChildAt(0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ComponentName receiver = new ComponentName(app, lib3c_notification_receiver.class);

        // Choosing the installed blue pack starts the notification service. Start.Run.host runs
        // it, and it posts the notification and enables the receiver.
        blue.performClick();
        List<Service> services = Start.Run.host(app);
        assertNotNull(shadowOf(notifications).getNotification(lib3c_notification_service.NOTIFICATION_ID));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        // Taking the settings activity through pause, stop, restart and resume makes the
        // preference show its summary again, now naming the chosen package.
        settings.pause().stop().restart().start().resume();
        assertEquals("ccc71.kt.pack.blue", entry.getSummary());

        // Choosing the same pack a second time turns the notification off by stopping the service.
        blue.performClick();
        assertEquals(lib3c_notification_service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Android destroys the service that the app stopped
        services.get(0).onDestroy();
        assertNull(shadowOf(notifications).getNotification(lib3c_notification_service.NOTIFICATION_ID));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }
}

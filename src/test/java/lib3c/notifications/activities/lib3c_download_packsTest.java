package lib3c.notifications.activities;

import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.core.ActionClickListener;
import app.core.PackInfo;

import ccc71.kt.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification icon packs, from the stand-in pack server (stubs/packserver/serve.py) that this
 * test starts on 127.0.0.1, installed and removed through the device's pm (stubs/device/bin/pm).
 */
@RunWith(RobolectricTestRunner.class)
public class lib3c_download_packsTest {
    private static Process server;
    private static final Path PACKAGES = Paths.get(System.getenv("DEVICE_ROOT"), "data/system/packages.list");

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ProcessBuilder("python3", "stubs/packserver/serve.py").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertEquals("ready", line);
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    @Before
    @After
    public void noPacks() throws IOException {
        Files.deleteIfExists(PACKAGES);
    }

    private static void installed(String... lines) throws IOException {
        Files.createDirectories(PACKAGES.getParent());
        Files.write(PACKAGES, String.join("\n", lines).concat("\n").getBytes());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static lib3c_download_packs open() throws InterruptedException {
        lib3c_download_packs activity = Robolectric.buildActivity(lib3c_download_packs.class).setup().get();
        TableLayout table = activity.findViewById(R.id.package_list);
        waitFor(() -> table.getChildCount() == 4 && button(activity, 1).getTag() != null);
        return activity;
    }

    private static View button(lib3c_download_packs activity, int pack) {
        return ((TableRow) ((TableLayout) activity.findViewById(R.id.package_list)).getChildAt(2 * pack)).getChildAt(2);
    }

    private static View progress(lib3c_download_packs activity, int pack) {
        return ((TableLayout) activity.findViewById(R.id.package_list)).getChildAt(2 * pack + 1);
    }

    @Test
    public void listDropsTheAppAndMarksInstalledAndOutdatedPacks() throws Exception {
        installed("ccc71.kt.pack.blue 3", "ccc71.kt.pack.green 1");
        lib3c_download_packs activity = open();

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
        button.performClick();
        waitFor(() -> progress(activity, 0).getVisibility() == View.VISIBLE && ((android.widget.ProgressBar) progress(activity, 0)).getProgress() > 0);
        waitFor(() -> button(activity, 0).getTag() != null && ((PackInfo) button(activity, 0).getTag()).installedVersion == 3);
        assertEquals("ccc71.kt.pack.blue 3", Files.readAllLines(PACKAGES).get(0));
        assertSame(activity.removeListener, shadowOf(button(activity, 0)).getOnClickListener());

        button(activity, 0).performClick();
        waitFor(() -> shadowOf(button(activity, 0)).getOnClickListener() == activity.downloadClickListener);
        assertTrue(Files.readAllLines(PACKAGES).isEmpty());
    }

    @Test
    public void secondTapCancelsTheDownload() throws Exception {
        lib3c_download_packs activity = open();
        View button = button(activity, 1);
        button.performClick();
        assertTrue(shadowOf(button).getOnClickListener() instanceof ActionClickListener);
        waitFor(() -> ((android.widget.ProgressBar) progress(activity, 1)).getProgress() > 0);
        button.performClick();

        assertSame(activity.downloadClickListener, shadowOf(button).getOnClickListener());
        assertEquals(View.GONE, progress(activity, 1).getVisibility());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Files.exists(PACKAGES) && !Files.readAllLines(PACKAGES).isEmpty());
        assertEquals(0, ((android.widget.ProgressBar) progress(activity, 1)).getProgress());
        assertFalse(new File(activity.getCacheDir(), "green.apk").exists());
    }

    @Test
    public void notificationPacksListTheInstalledPacks() throws Exception {
        installed("ccc71.kt.pack.green 2");
        lib3c_notification_packs activity = Robolectric.buildActivity(lib3c_notification_packs.class).setup().get();
        TableLayout list = activity.findViewById(R.id.package_list);
        assertEquals(1, list.getChildCount());
        assertEquals("ccc71.kt.pack.green (2)", ((TextView) list.getChildAt(0)).getText().toString());
    }
}

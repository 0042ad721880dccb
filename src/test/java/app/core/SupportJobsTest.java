/*
 * Runs the app's support jobs under Robolectric: a support request from the Help screen, a
 * translation export, the version notes screen and the crash handler. Mail jobs are checked
 * through the chooser intent they start. nextStarted() idles the main looper until a matching
 * activity starts, and attached() opens each URI the mail carries. FileProvider's static root
 * cache is cleared before and after each test. tearDown waits for BackgroundTask's pool to go
 * idle, so work from one test does not run into the next.
 */
package app.core;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceFragmentCompat;

import ccc71.kt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;

import lib3c.app.kernel_tweaker.activities.at_tweaks;
import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.lib3c_ui_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The support jobs: the support request from the Help page, the translation export, the version
 * notes and the crash handler.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {
    /**
     * sCache is private, so it is emptied by reflection; left filled, it would map URIs to an
     * earlier test's folders.
     */
    @Before
    public void freshFileProviderRoots() {
        // each test is a new process of the app: FileProvider finds its roots in this test's folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() throws InterruptedException {
        // the app's background work (root checks, the tabs) ends within the test
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundTask.executor;
        // At most 150 waits of 100 ms, 15 s in all; the loop stops early once no task is active
        // and does not fail if some still are.
        for (int i = 0; i < 150 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(100);
        }
        freshFileProviderRoots();
    }

    /** Runs the main looper until an activity is started (the e-mail chooser, a screen), or 15 s. */
    private static Intent nextStarted(String className) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each intent started so far is taken in turn; those that do not match are dropped,
            // not kept for a later call.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                // A null className takes the first started intent. Otherwise the component's class
                // name must match, and an intent without a component is skipped.
                if (className == null || started.getComponent() != null && className.equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
            Thread.sleep(100);
        }
        // Returns null after 15 s; callers assert on the result.
        return null;
    }

    /** The files the e-mail intent in the chooser carries, by name, each read through its URI. */
    private static TreeSet<String> attached(Intent chooser) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        TreeSet<String> names = new TreeSet<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            // Each URI must open through the content resolver and yield at least one byte, which
            // fails if FileProvider cannot map it.
            assertTrue(uri.toString(), app.getContentResolver().openInputStream(uri).readAllBytes().length > 0);
            // A TreeSet ignores the order of attachment and any repeated name.
            names.add(uri.getLastPathSegment());
        }
        return names;
    }

    @Test
    public void theSupportRequestMailsEachSupportFileBuiltInTheAppsStorage() throws Exception {
        AppUtils.setPref("lastTweaksScreen", "sysctl");
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame)).findPreference("help").performClick();
        // The help click replaces the fragment in settings_frame; running the pending transactions
        // makes findFragmentById return the Help fragment.
        settings.getSupportFragmentManager().executePendingTransactions();
        PreferenceFragmentCompat help = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
        // the debug log first, sent as debug.zip
        help.findPreference("support_debug").performClick();
        help.findPreference("support_request").performClick();

        Intent chooser = nextStarted(null);
        assertNotNull(chooser);
        List<String> names = Arrays.asList("app_extra_info.txt", "app_info.txt", "debug.zip", "logcat.txt", "mount_info.txt", "prefs.txt");
        for (String name : names) {
            // A missing file has length 0, so each of the six must exist in the support folder and
            // hold data.
            assertTrue(name, new File(AppUtils.getStoragePath(settings) + "/support/" + name).length() > 0);
        }
        // The attachments must be exactly these six names, no more and no fewer.
        assertEquals(new TreeSet<>(names), attached(chooser));
    }

    @Test
    public void anEditedTranslationIsMailedAsAStringsXmlOfTheChangedStringsOnly() throws Exception {
        lib3c_translate translate = Robolectric.buildActivity(lib3c_translate.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) translate.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(0);
        // The position of the key's row, used to build that row's view.
        int row = Arrays.asList(translate.adapter.keys).indexOf("text_whats_new");
        // the user taps the string's translation and types a new one
        ((ViewGroup) translate.adapter.getView(row, null, list)).getChildAt(1).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(R.id.custom)).getChildAt(0)).setText("Nouveautés d'une version...");
        // The new text goes into the first child of the dialog's custom view before the dialog is
        // confirmed.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second child of the screen's layout sends the export.
        layout.getChildAt(1).performClick();

        Intent chooser = nextStarted(null);
        assertNotNull(chooser);
        // Only one file is attached, so the first name is the exported one.
        String file = attached(chooser).first();
        // The apostrophe is written as \' and the typed three dots as the single ellipsis
        // character. The comment counts 1 because only the edited string is written.
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n<!-- update 1 translations -->\n"
                + "<string name=\"text_whats_new\">Nouveautés d\\'une version\u2026</string>\n</resources>\n",
                new String(java.nio.file.Files.readAllBytes(new File(AppUtils.getStoragePath(translate) + "/support/" + file).toPath()), "UTF-8"));
    }

    @Test
    public void theVersionNotesShowAtTheFirstStartAfterAnUpdateOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storing a version code one below the current one makes this start the first after an
        // update.
        AppUtils.putInt(lib3c_versioning.getVersionCode(app) - 1, lib3c_versioning.PREFSKEY_VERSION);
        // Clearing the flag makes at_tweaks redo its start-up, as in a new process.
        ThemeUtils.initialized = false;
        Robolectric.buildActivity(at_tweaks.class).setup();
        Intent notes = nextStarted(lib3c_versioning.class.getName());
        assertNotNull(notes);
        // The notes screen runs with the intent that started it.
        Robolectric.buildActivity(lib3c_versioning.class, notes).setup();

        // the next start of the app (a new process)
        ThemeUtils.initialized = false;
        Robolectric.buildActivity(at_tweaks.class).setup();
        // Waits up to 15 s for the start-up to finish, idling the main looper every 100 ms.
        for (int i = 0; i < 150 && !ThemeUtils.initialized; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ThemeUtils.initialized);
        // The stored version now matches, so no intent started in this run may name
        // lib3c_versioning.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(lib3c_versioning.class.getName(), started.getComponent() != null ? started.getComponent().getClassName() : null);
        }
    }

    /**
     * An exception known only by its class name; the crash handler must not pass it on.
     */
    static class CannotDeliverBroadcastException extends RuntimeException {
    }

    @Test
    public void aCrashOnAWorkerThreadReachesThePreviousHandlerButAnUndeliveredBroadcastDoesNot() throws Exception {
        // The app has installed CrashHandler as the default handler at start.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Thread.UncaughtExceptionHandler previous = Preconditions.defaultHandler;
        ArrayList<Throwable> reached = new ArrayList<>();
        // A recorder replaces the previous handler, so whatever is forwarded is collected here.
        Preconditions.defaultHandler = (thread, e) -> reached.add(e);
        try {
            RuntimeException crash = new IllegalStateException("worker crash");
            for (RuntimeException e : new RuntimeException[]{new CannotDeliverBroadcastException(), crash}) {
                Thread worker = new Thread(() -> {
                    throw e;
                });
                worker.start();
                // join makes each worker's uncaught exception be handled before the next worker
                // starts and before the checks run.
                worker.join();
            }
            assertEquals(1, reached.size());
            assertSame(crash, reached.get(0));
        } finally {
            // Restored even if an assertion fails, so later tests see the original handler.
            Preconditions.defaultHandler = previous;
        }
    }
}

/*
 * Checks SettingsPrefs, the store behind AppUtils.getPrefs(). An editor's puts stay pending until
 * commit, a remove shows at once, and clear or remove in the same editor cancel earlier puts. Each
 * test reads results back through a second SettingsPrefs on the same name, so only what reached
 * storage counts.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SettingsPrefsTest {
    @Test
    public void valuesPutOnTheMainThreadAreKeptOnceCommitted() {
        Context context = RuntimeEnvironment.getApplication();
        // the store stays open across tests in one JVM: reopen it in this test's data folder
        AppUtils.prefs = null;
        AppUtils.initContext(context);
        SettingsPrefs prefs = AppUtils.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sysCtlBoot", "1").putInt("count", 3);
        // the main thread only queues the change
        assertEquals("1", prefs.getString("sysCtlBoot", "0", false));
        assertEquals("0", prefs.getString("sysCtlBoot", "0", true));
        editor.commit();

        // A second instance on the same name sees only what was written, so "1" and 3 here prove
        // that the one commit stored both puts.
        SettingsPrefs reopened = new SettingsPrefs(context, AppUtils.getPrefsName(context));
        assertEquals("1", reopened.getString("sysCtlBoot", "0", false));
        assertEquals(3, reopened.getInt("count", 0));

        prefs.edit().remove("sysCtlBoot");
        assertFalse(prefs.contains("sysCtlBoot"));
        // No commit follows this remove, yet a fresh instance already reads null.
        assertNull(new SettingsPrefs(context, AppUtils.getPrefsName(context)).getString("sysCtlBoot", null, false));
    }

    @Test
    public void valuesClearedOrRemovedBeforeTheCommitAreNotWrittenBack() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsPrefs prefs = new SettingsPrefs(context, "wiped");
        // "cleared" is dropped by clear() and "removed" by remove() before the commit, so the
        // single commit writes neither key.
        prefs.edit().putString("cleared", "1").clear().putString("removed", "1").remove("removed").commit();

        SettingsPrefs reopened = new SettingsPrefs(context, "wiped");
        assertNull(reopened.getString("cleared", null, false));
        assertNull(reopened.getString("removed", null, false));
    }
}

/*
 * Drives the shortcut picker, the launch of a picked shortcut and the notification shortcut
 * through real activities under Robolectric. The helper pick clicks the picker row whose shortcut
 * id matches and returns the picker's result intent. The tests then feed that intent into the
 * tweaks activity, or back into the settings screen as an activity result. Settle.rounds follows
 * each setup and result so that queued work finishes before anything is checked. The notification
 * state and the shortcut service's static state are shared across tests, so both are reset after
 * each one.
 */
package lib3c.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.preference.PreferenceFragmentCompat;

import app.core.AppUtils;
import app.core.AppUtils2;
import app.core.ShortcutInfo2;

import ccc71.kt.R;
import ccc71.kt.Settle;

import lib3c.app.kernel_tweaker.activities.at_tweaks;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.shortcuts.lib3c_shortcut_create;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's shortcuts (lib3c_shortcuts) as the picker, a shortcut launch and the shortcut
 * notification use them.
 */
@RunWith(RobolectricTestRunner.class)
public class lib3c_shortcutsTest {
    /**
     * Shortcut id matched against each picker group's ShortcutInfo2.id; the notification test also
     * expects it back as the stored notification shortcut id.
     */
    private static final int SYSCTL = 24;

    @After
    public void tearDown() {
        // Both values outlive a single test, so without setting them back to -1 a posted
        // notification or service state from one test would leak into the next.
        AppUtils.setNotificationState(RuntimeEnvironment.getApplication(), -1);
        lib3c_shortcut_service.state = -1;
    }

    /**
     * Taps the picker's row of the shortcut and returns what the picker answers.
     */
    private static Intent pick(lib3c_shortcut_create picker, int id) {
        ExpandableListView list = picker.listView;
        // Only groups whose id matches are clicked; if none matches, no result is set and the
        // RESULT_OK check below fails.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (((ShortcutInfo2) list.getExpandableListAdapter().getGroup(i)).id == id) {
                // The position and the shortcut id are passed so the list's item click handler
                // receives both for the matching group.
                list.performItemClick(list.getChildAt(i), i, id);
            }
        }
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void theLaunchersSysctlShortcutOpensTheSysctlTab() throws Exception {
        lib3c_shortcut_create picker = Robolectric.buildActivity(lib3c_shortcut_create.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        Settle.rounds(50);
        // The picker answers in the launcher shortcut format, with the intent to launch stored
        // under EXTRA_SHORTCUT_INTENT.
        Intent shortcut = pick(picker, SYSCTL).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        // Starting at_tweaks with that intent is what a launcher does when the shortcut is tapped.
        at_tweaks tweaks = Robolectric.buildActivity(at_tweaks.class, shortcut).setup().get();
        Settle.rounds(50);
        // tabs is indexed by pager position, so the tab at the current item must carry the
        // "sysctl" tag.
        assertEquals("sysctl", tweaks.tabs.get(tweaks.viewPager.getCurrentItem()).tag);
    }

    @Test
    public void aSiblingAppThatIsNotInstalledIsOfferedForInstall() {
        // as on a phone, starting an activity that no app holds fails
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.buildActivity(lib3c_shortcut_create.class).setup().get();
        // the id the app asks for the CPU shortcut is the listed CPU Manager's
        AppUtils2.startShortcutActivity(activity, new lib3c_shortcuts().getShortcutForCPU());
        // The message names the sibling app, which shows the CPU shortcut resolved to that app's
        // activity and that the failed start was caught and turned into an install offer.
        assertEquals("CPU Manager is not installed. Install it now?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theShortcutPickedInTheNotificationSettingsIsPostedUntilRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first, because on newer platforms posting a notification requires this runtime
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        lib3c_ui_settings settings = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        lib3c_header_fragment header = (lib3c_header_fragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
        // Opens the notifications page the way a header tap does; both the pending fragment
        // transaction and the main looper must be flushed before the new page sits in
        // settings_frame.
        settings.onPreferenceStartFragment(header, header.findPreference("notifications"));
        settings.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
        // The click makes settings start the picker; Robolectric records the started intent
        // instead of launching it, so it is read back next.
        page.findPreference(settings.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT)).performClick();

        Intent asked = shadowOf(settings).getNextStartedActivity();
        lib3c_shortcut_create picker = Robolectric.buildActivity(lib3c_shortcut_create.class, asked).setup().get();
        Settle.rounds(50);
        // The picker's answer is returned to settings as the result of that exact intent, the same
        // path a real pick would take.
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, pick(picker, SYSCTL));
        Settle.rounds(50);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Looked up by the service's fixed NOTIFICATION_ID; its title shows that the sysctl
        // shortcut was the one posted.
        Notification shown = notifications.getNotification(lib3c_shortcut_service.NOTIFICATION_ID);
        assertEquals("Open sysctl tweaks", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SYSCTL, AppUtils.getShortcutNotificationId(app));

        // the same preference now removes it
        page.findPreference(settings.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT)).performClick();
        // Removal also runs through queued work, so the rounds must run before the notification
        // can be seen as gone.
        Settle.rounds(50);
        assertNull(notifications.getNotification(lib3c_shortcut_service.NOTIFICATION_ID));
        assertEquals(-1, AppUtils.getShortcutNotificationId(app));
    }
}

/*
 * Exercises the settings activity's pages and the jobs they start. These include opening each
 * header's page and storing a text size or theme from a list dialog that at_tweaks then applies.
 * They also cover export followed by import, a language change that fails, and the navigation bar
 * reset. open clicks a header and flushes fragment transactions and the main looper before reading
 * the fragment in settings_frame, and pick taps a row's radio view in the latest list dialog. Each
 * test sets the preferences it wrote back to null, and tearDown undoes the purchase and the
 * default night mode.
 */
package lib3c.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.core.ActionHandler;
import app.core.AppUtils;
import app.core.ProLicense;
import app.core.ThemeUtils;

import ccc71.kt.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;

import lib3c.app.kernel_tweaker.activities.at_tweaks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Before
    public void setUp() throws ReflectiveOperationException {
        // a fresh process: the screens that earlier tests left open are not this one's, so a night mode change recreates none of them
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The field is private, so it must be made accessible; being static, it is then read with
        // a null receiver.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @After
    public void tearDown() {
        // The purchase set is static and shared by every test, so removing the item keeps the paid
        // sizes locked for later tests; night mode returns to following the system because several
        // tests change it.
        ProLicense.purchasedItems.remove("advanced_theming");
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Opens the settings and taps the header keyed key; returns its page. */
    private static PreferenceFragmentCompat open(lib3c_ui_settings settings, String key) {
        // The header list occupies settings_frame until a page replaces it.
        PreferenceFragmentCompat header = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
        header.findPreference(key).performClick();
        // Without both the transaction flush and the looper idle, the lookup below would still
        // find the header fragment.
        settings.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
    }

    private static lib3c_ui_settings start() {
        return Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
    }

    /** Taps the row at position in the list dialog that is showing. */
    private static void pick(int position) {
        // getView builds the row for the given zero-based position, so its rb_item can be clicked
        // without depending on which rows the list has laid out.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.getAdapter().getView(position, null, list).findViewById(R.id.rb_item).performClick();
        // Lets the work the click posts to the main looper run before the caller checks the stored
        // value.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachHeaderOpensItsPage() {
        // Keys and page class names pair by index, and each round starts a fresh settings activity
        // so every header is opened from the header list.
        String[] keys = {"general", "theme", "theme_colors", "notifications", "help"};
        String[] pages = {"lib3c_general_fragment", "lib3c_theme_fragment", "lib3c_theme_colors_fragment", "lib3c_notification_fragment", "lib3c_help_fragment"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(pages[i], open(start(), keys[i]).getClass().getSimpleName());
        }
    }

    @Test
    public void aTextSizePickedInTheListIsShownOnTheMainScreensNextStart() {
        // the sizes are a paid feature: the test's own purchase unlocks them
        ProLicense.purchasedItems.add("advanced_theming");
        lib3c_ui_settings settings = start();
        open(settings, "theme").findPreference(settings.getString(R.string.PREFSKEY_TAB_FONT_SIZE)).performClick();
        // Position 4, the fifth row, must be stored as the string "4".
        pick(4);
        assertEquals("4", AppUtils.getPrefs().getString(settings.getString(R.string.PREFSKEY_TAB_FONT_SIZE), null));

        // Built after the preference is written, so the new main screen reads the size while it is
        // created; 22.5f is compared with no tolerance.
        at_tweaks main = Robolectric.buildActivity(at_tweaks.class).setup().get();
        assertEquals(22.5f, main.tabStrip.textSize, 0f);
        AppUtils.setPref(settings.getString(R.string.PREFSKEY_TAB_FONT_SIZE), null);
    }

    @Test
    public void aThemeChangeIsAppliedWhenTheMainScreenReturns() {
        ActivityController<at_tweaks> main = Robolectric.buildActivity(at_tweaks.class).setup();
        at_tweaks before = main.get();
        // Paused and stopped, as when the settings screen opens over the main screen.
        main.pause().stop();
        lib3c_ui_settings settings = start();
        open(settings, "theme").findPreference(settings.getString(R.string.PREFSKEY_LIGHT_THEME)).performClick();
        pick(2);
        assertEquals("2", AppUtils.getPrefs().getString(settings.getString(R.string.PREFSKEY_LIGHT_THEME), null));

        // Returning to the main screen; the idle lets any recreation the theme change posted run,
        // after which the controller's get() returns the new instance.
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // the main screen is built anew in the dark theme
        assertNotSame(before, main.get());
        assertEquals(R.style.AT_Theme, ThemeUtils.getThemeId());
        AppUtils.setPref(settings.getString(R.string.PREFSKEY_LIGHT_THEME), null);
    }

    @Test
    public void theStoredDarkChoiceIsAppliedAtTheNextStart() {
        String key = RuntimeEnvironment.getApplication().getString(R.string.PREFSKEY_LIGHT_THEME);
        AppUtils.setPref(key, "2");
        // Night mode is reset so that only the stored "2", read by the application's onCreate, can
        // make the next screen dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // the app starts again
        RuntimeEnvironment.getApplication().onCreate();
        at_tweaks main = Robolectric.buildActivity(at_tweaks.class).setup().get();
        // uiMode also holds the UI type bits, so only the night bits are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(R.style.AT_Theme, ThemeUtils.getThemeId());
        AppUtils.setPref(key, null);
    }

    @Test
    public void anImportAfterAChangeGivesBackTheExportedValue() throws Exception {
        lib3c_ui_settings settings = start();
        PreferenceFragmentCompat help = open(settings, "help");
        String key = settings.getString(R.string.PREFSKEY_TEMPERATURE);
        // Set to "1" before the export and to "0" after it, so only the import can bring "1" back.
        AppUtils.setPref(key, "1");
        help.findPreference("support_export").performClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        AppUtils.setPref(key, "0");

        help.findPreference("support_import").performClick();
        // peek leaves the request queued; receiveResult must be given this same intent for the
        // result to reach the activity.
        Intent pickFile = shadowOf(settings).peekNextStartedActivityForResult().intent;
        // The export is expected to have written settings.txt under the app's storage path.
        File exported = new File(AppUtils.getStoragePath(settings), "settings.txt");
        shadowOf(settings).receiveResult(pickFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The import does not finish on the spot: this polls up to 50 times, 100 ms apart (about
        // five seconds), idling the looper each time, and stops early once "1" is read.
        for (int i = 0; i < 50 && !"1".equals(AppUtils.getPrefs().getString(key, null)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", AppUtils.getPrefs().getString(key, null));
        AppUtils.setPref(key, null);
    }

    @Test
    public void aLanguageChangeAsksForItsInstallAndAFailurePutsThePreviousOneBack() {
        lib3c_ui_settings settings = start();
        ListPreference language = open(settings, "general").findPreference(settings.getString(R.string.PREFSKEY_LANGUAGE));
        // A user pick runs through the change listener first and stores the value only if the
        // listener accepts it; this repeats that order.
        if (language.callChangeListener("pt-BR")) {
            language.setValue("pt-BR");
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the feature-delivery stand-in installs nothing: ActionHandler 9 puts the language in use before back
        assertEquals("Operation failed", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.getLanguage(settings));
    }

    @Test
    public void theNavigationBarResetForgetsHiddenItemsAndPositions() {
        // commit writes synchronously, so the settings screen already sees both values when it
        // starts.
        AppUtils.getEditor().putString("PREFS.NAV.BAR.HIDDEN.ITEMS", "3").putInt("PREFS.NAV.BAR.ITEM.POSITIONS", 5).commit();
        lib3c_ui_settings settings = start();
        open(settings, "general").findPreference(settings.getString(R.string.PREFSKEY_RESET_NAV_BAR)).performClick();
        assertNull(AppUtils.getPrefs().getString("PREFS.NAV.BAR.HIDDEN.ITEMS", null));
        // The default of -1 means the 0 read here was actually written by the reset, not just left
        // unset.
        assertEquals(0, AppUtils.getPrefs().getInt("PREFS.NAV.BAR.ITEM.POSITIONS", -1));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }
}

package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ccc71.kt.R;
import ccc71.kt.Settle;

import lib3c.app.kernel_tweaker.activities.at_tweaks;
import lib3c.lib3c_root;
import lib3c.ui.lib3c_boot;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_seek_value_bar;

/**
 * The entropy, misc, gamma and sound tabs of the main screen on the stand-in device
 * (stubs/device): each is opened as a shortcut opens it, and its controls write the device's files.
 */
@RunWith(RobolectricTestRunner.class)
public class KernelTabsTest {
    File scripts;
    at_tweaks activity;

    @Before
    public void setUp() throws Exception {
        // The tabs write the device files through the root helpers, so root must be available.
        assertTrue(lib3c_root.checkRoot());
        Settle.tasks(5, 800); // the application's start picks the script folder in the background
        // Marks the app as set up and allows the third boot state, the init.d script, which the
        // getStateLabel(2) checks use.
        AppState.initialized = true;
        AppState.threeStates = true;
        // the boot scripts go to a folder of the test, not to /system
        scripts = Files.createTempDirectory("initd").toFile();
        // The trailing slash matters because script names are appended straight to scriptDir.
        ScriptInstaller.scriptDir = scripts + "/";
        ScriptInstaller.suAvailable = true;
    }

    @After
    public void tearDown() {
        if (activity != null) activity.finish();
        // Static fields are reset so later tests neither write scripts into this folder nor assume
        // su.
        ScriptInstaller.scriptDir = null;
        ScriptInstaller.suAvailable = false;
    }

    private static String read(String path) throws Exception {
        // trim drops the trailing newline, so values compare as bare text.
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    /**
     * The main screen opened on a tab, as its shortcut does; null when the tab is not offered.
     */
    private FilterFragment open(String tab) throws Exception {
        // Only one main screen is kept at a time, so the one before is finished first.
        if (activity != null) activity.finish();
        Intent intent = new Intent().putExtra("ccc71.at.tweak_id", tab);
        activity = Robolectric.buildActivity(at_tweaks.class, intent).setup().get();
        // The tabs load their values in background tasks, so the test settles before reading them.
        Settle.tasks(5, 800);
        for (TagEntry entry : activity.tabs) {
            if (entry.tag.equals(tab)) return entry.fragment;
        }
        return null;
    }

    @Test
    public void entropyThresholdIsWrittenRestoredAndKeptForBoot() throws Exception {
        EntropyFragment entropy = (EntropyFragment) open("entropy");
        assertEquals("4096", entropy.poolSizeText.getText().toString());
        // the user drags the read threshold to 10% of the pool
        entropy.readSeekBar.setProgress(10);
        // The listener is called by hand with fromUser true, as a drag would call it. The write
        // only comes on stop tracking.
        entropy.onProgressChanged(entropy.readSeekBar, 10, true);
        entropy.onStopTrackingTouch(entropy.readSeekBar);
        Settle.tasks(5, 800);
        // 10% of the 4096 pool is 409.6, cut down to 409.
        assertEquals("409", read("/proc/sys/kernel/random/read_wakeup_threshold"));
        assertEquals("409", entropy.readValueText.getText().toString());

        // Boot state 2 writes the init.d script, and the call returns the state it set.
        assertEquals(2, entropy.getStateLabel(2));
        assertTrue(read(scripts + "/99_at_entropy").contains("echo 409 > /proc/sys/kernel/random/read_wakeup_threshold"));
        // reset writes back the thresholds read when the tab opened
        entropy.rootView.findViewById(R.id.button_reset).performClick();
        Settle.tasks(5, 800);
        // 64 is what the file held when the tab opened.
        assertEquals("64", read("/proc/sys/kernel/random/read_wakeup_threshold"));
        assertEquals("64", entropy.readValueText.getText().toString());
        assertEquals(-2, entropy.getStateCount());
        assertEquals(0, entropy.getStateLabel(0));
        // The script is removed in the background, so the test settles before checking that it is
        // gone.
        Settle.tasks(5, 800);
        assertFalse(new File(scripts, "99_at_entropy").exists());
    }

    @Test
    public void miscControlsWriteTheirFiles() throws Exception {
        MiscFragment misc = (MiscFragment) open("misc");
        CheckBox fastCharge = misc.rootView.findViewById(R.id.misc_fast_charge);
        assertFalse(fastCharge.isChecked());
        fastCharge.performClick();
        Settle.tasks(5, 800);
        assertEquals("1", read("/sys/devices/platform/htc_battery/fast_charge"));
        lib3c_seek_value_bar limit = misc.rootView.findViewById(R.id.misc_blx);
        // applyValue moves the bar as a user would, and the label then shows the value with its %
        // unit.
        limit.applyValue(80);
        Settle.tasks(5, 800);
        assertEquals("80", read("/sys/class/misc/battery/batterylifeextender/charging_limit"));
        assertEquals("80 %", limit.valueView.getText().toString());

        assertEquals(2, misc.getStateLabel(2));
        assertTrue(read(scripts + "/99_at_fastcharge").contains("echo \"1\""));
        assertTrue(read(scripts + "/99_at_blx").contains("echo \"80\""));
        assertEquals(0, misc.getStateLabel(0));
        Settle.tasks(5, 800);
        assertFalse(new File(scripts, "99_at_fastcharge").exists());

        // fsync (the SD cache tab's box) writes the module parameter once, as Y or N
        new SysfsTweak(activity, 3).applyValues(false);
        assertEquals("N", read("/sys/module/sync/parameters/fsync_enabled"));
    }

    @Test
    public void gammaSlidersWriteTheCalibrationAndAPresetKeepsIt() throws Exception {
        GammaFragment gamma = (GammaFragment) open("gamma");
        GammaColorsFragment colors = (GammaColorsFragment) gamma.tabs.get(0).fragment;
        int[] ids = {R.id.color_red, R.id.color_green, R.id.color_blue};
        for (int i = 0; i < 3; i++) {
            ((lib3c_seek_value_bar) colors.rootView.findViewById(ids[i])).applyValue(200 - 20 * i);
            Settle.tasks(5, 800);
        }
        // kcal holds the three channels separated by spaces, in red, green, blue order.
        assertEquals("200 180 160", read("/sys/devices/platform/kcal_ctrl.0/kcal"));
        assertEquals("200 180 160", gamma.valuesText.getText().toString());

        // saved under a name from the menu's name dialog
        assertTrue(gamma.onOptionsItemSelected(new androidx.appcompat.view.menu.MenuBuilder(activity).add(0, R.id.menu_preset, 0, "")));
        lib3c_edit_text name = new lib3c_edit_text(activity);
        name.setText("day light");
        new InputDialogClickListener(gamma, name).onClick(null, DialogInterface.BUTTON_POSITIVE);
        Settle.tasks(5, 800);
        // The space in the typed name becomes an underscore in the file name.
        String preset = AppUtils.getDataPath(activity) + "/gammas/day_light";
        assertTrue(read(preset).contains("200 180 160"));

        // linked, one slider moves all three; the preset keeps what was saved
        gamma.linkBox.setChecked(true);
        ((lib3c_seek_value_bar) colors.rootView.findViewById(R.id.color_green)).applyValue(100);
        Settle.tasks(5, 800);
        assertEquals("100 100 100", read("/sys/devices/platform/kcal_ctrl.0/kcal"));
        assertTrue(read(preset).contains("200 180 160"));
        // the save offers to open the preset (ActionHandler kind 4)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.tasks(5, 800);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(preset, view.getData().getPath());

        // kept in gammaCfg, the calibration comes back at boot
        assertEquals(1, gamma.getStateLabel(1));
        // kcal is overwritten so the boot run has to put the kept value back.
        lib3c_root.echoToFile("1 2 3", "/sys/devices/platform/kcal_ctrl.0/kcal", true);
        // Nothing is settled after this, so the assert relies on kcal being written before
        // backgroundBoot returns.
        new lib3c_boot().backgroundBoot(activity);
        assertEquals("100 100 100", read("/sys/devices/platform/kcal_ctrl.0/kcal"));
        assertEquals(2, gamma.getStateLabel(2));
        assertTrue(read(scripts + "/99_at_gamma").contains("echo \"100 100 100\" > /sys/devices/platform/kcal_ctrl.0/kcal"));
        assertEquals(0, gamma.getStateLabel(0));
        Settle.tasks(5, 800);
        assertFalse(new File(scripts, "99_at_gamma").exists());
    }

    @Test
    public void gammaKeepsWorkingWhenItsFilesAreGone() throws Exception {
        GammaFragment gamma = (GammaFragment) open("gamma");
        GammaColorsFragment colors = (GammaColorsFragment) gamma.tabs.get(0).fragment;
        File kcal = new File("/sys/devices/platform/kcal_ctrl.0");
        File kcalAway = new File(kcal + ".away");
        File kgamma = new File("/sys/devices/platform/mipi_lgit.1537");
        File kgammaAway = new File(kgamma + ".away");
        // Renaming the sysfs folders hides them from the tab. The finally block puts them back
        // even when an assert fails, so later tests still find them.
        assertTrue(kcal.renameTo(kcalAway));
        assertTrue(kgamma.renameTo(kgammaAway));
        try {
            // the calibration cannot be read back: the slider keeps the value asked for
            lib3c_seek_value_bar red = colors.rootView.findViewById(R.id.color_red);
            red.applyValue(150);
            Settle.tasks(5, 800);
            assertEquals(150, red.value);
            // with none of the gamma files, a preset is not written
            KernelControl.cache.remove("99_at_gamma");
            assertFalse(new GammaControl(activity).writeGammaFile("gammas/none", true));
            assertFalse(new File(AppUtils.getDataPath(activity) + "/gammas/none").exists());
        } finally {
            KernelControl.cache.remove("99_at_gamma");
            assertTrue(kgammaAway.renameTo(kgamma));
            assertTrue(kcalAway.renameTo(kcal));
        }
        // once the files are back, the next slider writes all three channels
        ((lib3c_seek_value_bar) colors.rootView.findViewById(R.id.color_green)).applyValue(120);
        Settle.tasks(5, 800);
        // 150 is from the earlier red move and 120 is green. Blue is not checked.
        assertTrue(read(kcal + "/kcal").startsWith("150 120 "));
    }

    @Test
    public void soundGainIsWrittenWithItsChecksum() throws Exception {
        SoundTweaksFragment sound = (SoundTweaksFragment) open("sound");
        // the amplifier's file holds 36 less the gain
        assertEquals("-2 db", sound.headphonePaLeft.valueView.getText().toString());
        // on boot, the script writes each gain with its checksum
        assertEquals(2, sound.getStateLabel(2));
        // Gain 0 gives checksum ~(0 + 0) & 0xff = 255.
        assertTrue(read(scripts + "/99_at_sound").contains("echo \"0 0 255\" > /sys/kernel/sound_control_3/gpl_headphone_gain"));
        assertEquals(0, sound.getStateLabel(0));
        Settle.tasks(5, 800);
        assertFalse(new File(scripts, "99_at_sound").exists());

        sound.headphoneLeft.applyValue(5);
        Settle.tasks(5, 800);
        // 5 and 0 sum to 5; the checksum is ~5 & 0xff
        assertEquals("5 0 250", read("/sys/kernel/sound_control_3/gpl_headphone_gain"));
        assertEquals("1", read("/sys/kernel/sound_control_3/gpl_sound_control_locked"));
        assertEquals("5 db", sound.headphoneLeft.valueView.getText().toString());
    }

    @Test
    public void soundGainsAreSavedLoadedAndReset() throws Exception {
        String gain = "/sys/kernel/sound_control_3/gpl_headphone_gain";
        SoundTweaksFragment sound = (SoundTweaksFragment) open("sound");
        String opened = sound.headphoneLeft.valueView.getText().toString();
        sound.headphoneLeft.applyValue(7);
        Settle.tasks(5, 800);
        // saved under the name typed in the save button's dialog
        sound.rootView.findViewById(R.id.button_save).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(dialog).getView()).setText("loud left");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Settle.tasks(5, 800);
        // 7 and 0 sum to 7, and ~7 & 0xff = 248.
        assertTrue(read(AppUtils.getDataPath(activity) + "/sounds/loud_left").contains("7 0 248"));

        sound.headphoneLeft.applyValue(-3);
        Settle.tasks(5, 800);
        // -3 is written as the byte 253, and ~253 & 0xff = 2.
        assertEquals("253 0 2", read(gain));
        // the load button's browser lists the parent folder first, the saved file last
        sound.rootView.findViewById(R.id.button_load).performClick();
        Settle.tasks(5, 800);
        // Child 1 of the dialog's view holds the list as its last child.
        ViewGroup refresh = (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
        ListView list = (ListView) refresh.getChildAt(refresh.getChildCount() - 1);
        // The last row is the saved file. Loading it writes 7 back.
        list.performItemClick(null, list.getCount() - 1, 0);
        Settle.tasks(5, 800);
        assertEquals("7 0 248", read(gain));
        assertEquals("7 db", sound.headphoneLeft.valueView.getText().toString());

        // reset writes back the gains read when the tab opened
        sound.rootView.findViewById(R.id.button_reset).performClick();
        Settle.tasks(5, 800);
        // The shown gain is the file's first number followed by " db".
        assertEquals(opened, read(gain).split(" ")[0] + " db");
        assertEquals(opened, sound.headphoneLeft.valueView.getText().toString());
    }

    @Test
    public void soundTabIsNotOfferedWithoutItsFiles() throws Exception {
        File control = new File("/sys/kernel/sound_control_3");
        File away = new File("/sys/kernel/sound_control_3.away");
        assertTrue(control.renameTo(away));
        try {
            // Without its sysfs folder the sound tab is left out, while the other tabs are still
            // offered.
            assertNull(open("sound"));
            assertNotNull(open("misc"));
        } finally {
            assertTrue(away.renameTo(control));
        }
    }
}

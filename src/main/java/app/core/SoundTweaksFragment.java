/*
 * Shows nine gain sliders, each from -20 to 20 dB in 1 dB steps, and applies each change right
 * away through a background task. The speaker sliders use SpeakerGainTask, and the headphone,
 * headphone PA and microphone sliders use AdjustTask, each with its own channel number.
 * applyFilter and the reset button both run LoadSoundTask, and reset hands it the gains stored in
 * openValues. Save and load go through a name dialog and a file browser on the data folder's
 * sounds/ directory. getStateCount reports whether the boot profile holds sound gains and whether
 * they are applied at boot, and getStateLabel writes that choice back.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.kt.R;

import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_seek_value_bar;

public class SoundTweaksFragment extends BootToggleFragment implements SeekValueListener, View.OnClickListener {

    /**
     * The slider fields are set in onCreateView and stay null until the view is created.
     */
    public lib3c_seek_value_bar speakerLeft;
    public lib3c_seek_value_bar speakerRight;
    public lib3c_seek_value_bar headphoneLeft;
    public lib3c_seek_value_bar headphoneRight;
    public lib3c_seek_value_bar headphonePaLeft;
    public lib3c_seek_value_bar headphonePaRight;
    public lib3c_seek_value_bar camMic;
    public lib3c_seek_value_bar mic;
    public lib3c_seek_value_bar speakerFront;
    /**
     * The gains read when the tab opened (SoundControl.getValues), which reset writes back.
     */
    public String[] openValues;

    /**
     * Returned by getPaddingRects; each row is a button id followed by two drawables, the second
     * one the _light variant of the first.
     */
    public final int[][] buttonTable = {
            {R.id.button_reset, R.drawable.navigation_cancel, R.drawable.navigation_cancel_light},
            {R.id.button_save, R.drawable.content_save, R.drawable.content_save_light},
            {R.id.button_load, R.drawable.collections_view_as_list, R.drawable.collections_view_as_list_light}
    };

    @Override
    public void onValueChanged(lib3c_seek_value_bar seekValueBar, int value) {
        // The slider id chooses task and channel: speakers go to SpeakerGainTask with front 0,
        // left 1, right 2; AdjustTask gets cam mic 0, headphone left 1 and right 2, PA left 3 and
        // right 4, mic 5; any other id is ignored.
        int id = seekValueBar.getId();

        if (id == R.id.svb_speaker_front) {
            // Each change starts its own task, so dragging through several values can start
            // several writes.
            new SpeakerGainTask(this, value, 0).execute();
        }
        else if (id == R.id.svb_speaker_left) {
            new SpeakerGainTask(this, value, 1).execute();
        }
        else if (id == R.id.svb_speaker_right) {
            new SpeakerGainTask(this, value, 2).execute();
        }
        else if (id == R.id.svb_headphone_left) {
            new AdjustTask(this, value, 1).execute();
        }
        else if (id == R.id.svb_headphone_right) {
            new AdjustTask(this, value, 2).execute();
        }
        else if (id == R.id.svb_headphone_pa_left) {
            new AdjustTask(this, value, 3).execute();
        }
        else if (id == R.id.svb_headphone_pa_right) {
            new AdjustTask(this, value, 4).execute();
        }
        else if (id == R.id.svb_mic) {
            new AdjustTask(this, value, 5).execute();
        }
        else if (id == R.id.svb_cam_mic) {
            new AdjustTask(this, value, 0).execute();
        }
    }

    @Override
    public String getHelpUrl() {
        return "https://vendor.example/wp/?page_id=285";
    }

    @Override
    public int[][] getPaddingRects() {
        return buttonTable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateLayout must run first, since every lookup below goes through rootView.
        inflateLayout(inflater, container, R.layout.at_tweaks_sound);

        speakerFront = rootView.findViewById(R.id.svb_speaker_front);
        speakerFront.setUnit("db");
        speakerFront.setValueRange(-20, 20);
        speakerFront.setStep(1);
        // setValue comes before setOnValueChanged on every slider, so this initial 0 dB does not
        // start a gain task.
        speakerFront.setValue(0);
        speakerFront.setOnValueChanged(this);
        speakerFront.setDialogContext(getActivity());

        speakerLeft = rootView.findViewById(R.id.svb_speaker_left);
        speakerLeft.setUnit("db");
        speakerLeft.setValueRange(-20, 20);
        speakerLeft.setStep(1);
        speakerLeft.setValue(0);
        speakerLeft.setOnValueChanged(this);
        speakerLeft.setDialogContext(getActivity());

        speakerRight = rootView.findViewById(R.id.svb_speaker_right);
        speakerRight.setUnit("db");
        speakerRight.setValueRange(-20, 20);
        speakerRight.setStep(1);
        speakerRight.setValue(0);
        speakerRight.setOnValueChanged(this);
        speakerRight.setDialogContext(getActivity());

        headphoneLeft = rootView.findViewById(R.id.svb_headphone_left);
        headphoneLeft.setUnit("db");
        headphoneLeft.setValueRange(-20, 20);
        headphoneLeft.setStep(1);
        headphoneLeft.setValue(0);
        headphoneLeft.setOnValueChanged(this);
        headphoneLeft.setDialogContext(getActivity());

        headphoneRight = rootView.findViewById(R.id.svb_headphone_right);
        headphoneRight.setUnit("db");
        headphoneRight.setValueRange(-20, 20);
        headphoneRight.setStep(1);
        headphoneRight.setValue(0);
        headphoneRight.setOnValueChanged(this);
        headphoneRight.setDialogContext(getActivity());

        headphonePaLeft = rootView.findViewById(R.id.svb_headphone_pa_left);
        headphonePaLeft.setUnit("db");
        headphonePaLeft.setValueRange(-20, 20);
        headphonePaLeft.setStep(1);
        headphonePaLeft.setValue(0);
        headphonePaLeft.setOnValueChanged(this);
        headphonePaLeft.setDialogContext(getActivity());

        headphonePaRight = rootView.findViewById(R.id.svb_headphone_pa_right);
        headphonePaRight.setUnit("db");
        headphonePaRight.setValueRange(-20, 20);
        headphonePaRight.setStep(1);
        headphonePaRight.setValue(0);
        headphonePaRight.setOnValueChanged(this);
        headphonePaRight.setDialogContext(getActivity());

        camMic = rootView.findViewById(R.id.svb_cam_mic);
        camMic.setUnit("db");
        camMic.setValueRange(-20, 20);
        camMic.setStep(1);
        camMic.setValue(0);
        camMic.setOnValueChanged(this);
        camMic.setDialogContext(getActivity());

        mic = rootView.findViewById(R.id.svb_mic);
        mic.setUnit("db");
        mic.setValueRange(-20, 20);
        mic.setStep(1);
        mic.setValue(0);
        mic.setOnValueChanged(this);
        mic.setDialogContext(getActivity());

        // All three buttons share onClick, which tells them apart by id.
        rootView.findViewById(R.id.button_save).setOnClickListener(this);
        rootView.findViewById(R.id.button_reset).setOnClickListener(this);
        rootView.findViewById(R.id.button_load).setOnClickListener(this);

        return rootView;
    }

    /**
     * Reset writes back the gains read when the tab opened; save keeps the current gains under a
     * name in the data folder's sounds/; load writes the gains of a file picked there.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Activity activity = getActivity();
        // The dialog and the browser need an activity, so clicks after the fragment lost it are
        // dropped.
        if (activity == null) return;
        if (id == R.id.button_reset) {
            LoadSoundTask task = new LoadSoundTask(this);
            // Reset passes openValues explicitly, while applyFilter runs the same task without
            // values.
            task.values = openValues;
            task.execute();
        } else if (id == R.id.button_save) {
            lib3c_edit_text name = new lib3c_edit_text(activity);
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.text_save_name);
            builder.setView(name);
            // DialogClickHandler receives the name field and the code 3, so the confirmed name is
            // available to it when the dialog closes.
            builder.setPositiveButton(R.string.text_yes, new DialogClickHandler(this, name, 3));
            builder.setNegativeButton(R.string.text_no, null);
            builder.showDialog(true, null);
        } else if (id == R.id.button_load) {
            // The browser lists the data folder's sounds/ directory; the chosen file reaches this
            // fragment through ScreenController with code 2.
            BrowseModel browseModel = new BrowseModel(activity, getString(R.string.text_sound_select), AppUtils.getDataPath(activity) + "/sounds/", false, new ScreenController(this, 2));
            browseModel.prepare();
            browseModel.show();
        }
    }

    @Override
    public void applyFilter() {
        // The parent's filter runs first, then the gains are loaded again.
        super.applyFilter();

        new LoadSoundTask(this).execute();
    }


    @Override
    public int getStateCount() {
        Context context = getAppContext();
        ProfileDatabase database = new ProfileDatabase(context, 0);
        ProfileEntry profile = database.getBootProfile();
        database.close();
        // 0 means the boot profile holds no sound gains.
        if (profile == null || profile.config.sound == null) return 0;

        // 0x40000 is the boot flag for the sound settings
        int state = ((profile.flags & 0x40000L) != 0L) ? 2 : 1;
        SoundControl soundControl = new SoundControl(context);
        String[] currValues = soundControl.getValues();
        final String[] profileValues = profile.config.sound;
        // The sign marks whether the gains in effect match the stored ones: when compareArrays
        // returns true, 2 becomes -2 and 1 becomes -1.
        if (VersionUtils.compareArrays(currValues, profileValues)) state = -state;
        return state;
    }

    @Override
    public int getStateLabel(int state) {
        Context context = getAppContext();
        SoundControl soundControl = new SoundControl(context);
        String[] soundValues = soundControl.getValues();
        ProfileDatabase database = new ProfileDatabase(context, 0);
        ProfileEntry profile = database.getBootProfileOrDefault();
        // Any nonzero state stores the gains in effect now; state 0 removes them from the profile.
        if (state != 0) {
            profile.config.sound = soundValues;
        } else {
            profile.config.sound = null;
        }
        // State 2 asks for the gains at boot; if writeParamAndRun fails it falls back to 1, e.g. a
        // request for 2 with a failed write ends with the gains stored, the flag cleared and 1
        // returned.
        if (state == 2) {
            if (soundControl.writeParamAndRun(getAppContext(), soundValues)) {
                profile.flags = profile.flags | 0x40000L;
            } else {
                state = 1;
            }
        }
        // For states 0 and 1, including a failed state 2, the script is installed asynchronously
        // and the boot flag cleared.
        if (state != 2) {
            soundControl.installScriptAsync(getAppContext());
            profile.flags = profile.flags & ~0x40000L;
        }
        database.saveProfile(profile);
        database.close();

        lib3c_boot_service.updateReceiverState(context);

        // Returns the state actually applied, which differs from the request when the write
        // failed.
        return state;
    }

}

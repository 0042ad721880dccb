package app.core;

import android.view.View;

import lib3c.ui.widgets.lib3c_seek_value_bar;

/**
 * Reads the current sound gains in the background, then shows them on the sound tab's bars. A
 * gain the kernel does not offer (read as 256) hides its bar; a one-channel speaker shows only the
 * front bar, a two-channel one only the left and right bars. Given gains (as getValues gives them)
 * or a saved file of them (writeGammaFile's lines, from the control's first path on) are written
 * first; a plain read keeps the first gains read as the tab's openValues.
 */
public final class LoadSoundTask extends BackgroundTask<Void, Void, Void> {
    public final SoundTweaksFragment owner;
    public int camMic;
    public int mic;
    public int[] speaker;
    public int[] headphone;
    public int[] headphonePa;
    public String[] values;
    public String path;

    public LoadSoundTask(SoundTweaksFragment owner) {
        this.owner = owner;
    }

    @Override
    public Void doInBackground(Void... params) {
        SoundControl control = new SoundControl(owner.getAppContext());
        if (path != null) {
            String[] lines = ShellUtils.readLines(path);
            // The first startIndex slots stay null, so the saved lines land at the same indexes
            // getValues would give them.
            values = new String[control.startIndex + lines.length];
            System.arraycopy(lines, 0, values, control.startIndex, lines.length);
        }
        if (values != null) {
            control.applyValues(values);
            owner.refreshState();
        } else if (owner.openValues == null) {
            owner.openValues = control.getValues();
        }
        // The gains are read after any write, so the bars show what the kernel now holds.
        camMic = control.readCamMicGain();
        mic = control.readMicGain();
        speaker = control.readSpeakerGain();
        headphone = control.readHeadphoneGain();
        headphonePa = control.readHeadphonePaGain();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // The fragment's view or activity may be gone once the read ends; nothing is shown then.
        if (owner.rootView == null || owner.getActivity() == null) return;
        // For example, speaker {10, 12} hides the front bar and shows 10 left and 12 right, while
        // {10} shows only the front bar.
        boolean stereo = speaker.length > 1;
        show(owner.speakerFront, stereo ? 256 : speaker[0]);
        show(owner.speakerLeft, stereo ? speaker[0] : 256);
        show(owner.speakerRight, stereo ? speaker[1] : 256);
        // headphone and headphonePa must each hold at least two gains, left then right.
        show(owner.headphoneLeft, headphone[0]);
        show(owner.headphoneRight, headphone[1]);
        show(owner.headphonePaLeft, headphonePa[0]);
        show(owner.headphonePaRight, headphonePa[1]);
        show(owner.mic, mic);
        show(owner.camMic, camMic);
    }

    private static void show(lib3c_seek_value_bar bar, int gain) {
        if (gain == 256) {
            bar.setVisibility(View.GONE);
        } else {
            bar.setVisibility(View.VISIBLE);
            bar.setValue(gain);
        }
    }
}

package app.core;

import lib3c.lib3c_root;

/**
 * Writes one sound setting as root. The mode selects the setting: 0 camera mic gain, 1 and 2 one
 * headphone channel each, 3 and 4 one headphone PA channel each, any other value mic gain.
 */
public final class AdjustTask extends BackgroundTask {
    public final int mode;
    public final SoundTweaksFragment owner;
    public final int value;

    public AdjustTask(SoundTweaksFragment owner, int value, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override // app.core.BackgroundTask
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                SoundTweaksFragment soundTweaksFragment = this.owner;
                SoundControl soundControl = new SoundControl(soundTweaksFragment.getAppContext());
                // The control is unlocked only for the duration of the write and locked again
                // afterwards.
                soundControl.setLocked(false);
                int mic_gain_db = this.value;
                // Negative gains wrap to an unsigned byte, for example -6 becomes 250.
                if (mic_gain_db < 0) {
                    mic_gain_db += 256;
                }
                // Version 1 takes the bare value. Later versions also expect a checksum after a
                // space.
                if (soundControl.version == 1) {
                    lib3c_root.echoToFile(String.valueOf(mic_gain_db), soundControl.basePath + soundControl.camMicGainSuffix, false);
                } else {
                    lib3c_root.echoToFile(mic_gain_db + " " + SoundControl.checksum(mic_gain_db, 0), soundControl.basePath + soundControl.camMicGainSuffix, false);
                }
                soundControl.setLocked(true);
                soundTweaksFragment.refreshState();
                return null;
            case 1:
                SoundTweaksFragment soundTweaksFragment2 = this.owner;
                SoundControl soundControl2 = new SoundControl(soundTweaksFragment2.getAppContext());
                // Reads both channels so the one not being changed is written back unchanged.
                int[] iArr = soundControl2.readHeadphoneGain();
                iArr[0] = this.value;
                soundControl2.setLocked(false);
                soundControl2.writeHeadphoneGain(iArr[0], iArr[1]);
                soundControl2.setLocked(true);
                soundTweaksFragment2.refreshState();
                return null;
            case 2:
                SoundTweaksFragment soundTweaksFragment3 = this.owner;
                SoundControl soundControl3 = new SoundControl(soundTweaksFragment3.getAppContext());
                int[] iArr2 = soundControl3.readHeadphoneGain();
                iArr2[1] = this.value;
                soundControl3.setLocked(false);
                soundControl3.writeHeadphoneGain(iArr2[0], iArr2[1]);
                soundControl3.setLocked(true);
                soundTweaksFragment3.refreshState();
                return null;
            case 3:
                SoundTweaksFragment soundTweaksFragment4 = this.owner;
                SoundControl soundControl4 = new SoundControl(soundTweaksFragment4.getAppContext());
                int[] iArr3 = soundControl4.readHeadphonePaGain();
                iArr3[0] = this.value;
                soundControl4.setLocked(false);
                soundControl4.writeHeadphonePaGain(iArr3[0], iArr3[1]);
                soundControl4.setLocked(true);
                soundTweaksFragment4.refreshState();
                return null;
            case 4:
                SoundTweaksFragment soundTweaksFragment5 = this.owner;
                SoundControl soundControl5 = new SoundControl(soundTweaksFragment5.getAppContext());
                int[] iArr4 = soundControl5.readHeadphonePaGain();
                iArr4[1] = this.value;
                soundControl5.setLocked(false);
                soundControl5.writeHeadphonePaGain(iArr4[0], iArr4[1]);
                soundControl5.setLocked(true);
                soundTweaksFragment5.refreshState();
                return null;
            default:
                SoundTweaksFragment soundTweaksFragment6 = this.owner;
                SoundControl soundControl6 = new SoundControl(soundTweaksFragment6.getAppContext());
                soundControl6.setLocked(false);
                int mic_gain_db2 = this.value;
                if (mic_gain_db2 < 0) {
                    mic_gain_db2 += 256;
                }
                if (soundControl6.version == 1) {
                    lib3c_root.echoToFile(String.valueOf(mic_gain_db2), soundControl6.basePath + soundControl6.micGainSuffix, false);
                } else {
                    lib3c_root.echoToFile(mic_gain_db2 + " " + SoundControl.checksum(mic_gain_db2, 0), soundControl6.basePath + soundControl6.micGainSuffix, false);
                }
                soundControl6.setLocked(true);
                soundTweaksFragment6.refreshState();
                return null;
        }
    }

    @Override // app.core.BackgroundTask
    public final void onPostExecute(Object obj) {
        // Nothing to do after the write, whatever the mode.
        switch (this.mode) {
            case 0:
                Void r8 = (Void) obj;
                return;
            case 1:
                Void r82 = (Void) obj;
                return;
            case 2:
                Void r83 = (Void) obj;
                return;
            case 3:
                Void r84 = (Void) obj;
                return;
            case 4:
                Void r85 = (Void) obj;
                return;
            default:
                Void r86 = (Void) obj;
                return;
        }
    }
}

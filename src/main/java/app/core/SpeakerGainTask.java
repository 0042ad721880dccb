package app.core;

import lib3c.lib3c_root;

/**
 * Writes a speaker gain in the background with the control unlocked, then reads it back; mode 0
 * and 1 set the first channel, any other mode sets the second.
 */
public final class ProgressTask extends BackgroundTask {
    public final int mode;
    public final SoundTweaksFragment owner;
    public final int value;
    public int[] values;

    public ProgressTask(SoundTweaksFragment fragment, int i, int i2) {
        this.mode = i2;
        this.owner = fragment;
        this.value = i;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                SoundTweaksFragment outerActivity = this.owner;
                SoundControl soundControl = new SoundControl(outerActivity.getContext());
                int[] iArr = soundControl.readSpeakerGain();
                this.values = iArr;
                int i = this.value;
                iArr[0] = i;
                soundControl.setLocked(false);
                int[] iArr2 = this.values;
                int i2 = iArr2[0];
                // A negative gain is moved into 0..255 before writing; for example -10 is written
                // as 246.
                if (i2 < 0) {
                    i2 += 256;
                }
                if (soundControl.version == 1) {
                    lib3c_root.echoToFile(String.valueOf(i2), soundControl.basePath + soundControl.speakerGainSuffix, false);
                } else {
                    // Newer control versions expect a checksum after the gain value.
                    lib3c_root.echoToFile(i2 + " " + SoundControl.checksum(i2, 0), soundControl.basePath + soundControl.speakerGainSuffix, false);
                }
                int[] iArr3 = soundControl.readSpeakerGain();
                this.values = iArr3;
                // If the readback differs from the request, the gain is written to both channels
                // and read again.
                if (iArr3[0] != i) {
                    soundControl.writeSpeakerGain(i, i);
                    this.values = soundControl.readSpeakerGain();
                }
                // The control is locked again after every write path.
                soundControl.setLocked(true);
                outerActivity.refreshState();
                return null;
            case 1:
                SoundTweaksFragment outerActivity2 = this.owner;
                SoundControl soundControl2 = new SoundControl(outerActivity2.getContext());
                int[] iArr4 = soundControl2.readSpeakerGain();
                this.values = iArr4;
                int i3 = this.value;
                iArr4[0] = i3;
                soundControl2.setLocked(false);
                int[] iArr5 = this.values;
                soundControl2.writeSpeakerGain(iArr5[0], iArr5[1]);
                int[] iArr6 = soundControl2.readSpeakerGain();
                this.values = iArr6;
                if (iArr6[0] != i3) {
                    soundControl2.writeSpeakerGain(i3, i3);
                    this.values = soundControl2.readSpeakerGain();
                }
                soundControl2.setLocked(true);
                outerActivity2.refreshState();
                return null;
            default:
                SoundTweaksFragment outerActivity3 = this.owner;
                SoundControl soundControl3 = new SoundControl(outerActivity3.getContext());
                int[] iArr7 = soundControl3.readSpeakerGain();
                this.values = iArr7;
                iArr7[1] = this.value;
                soundControl3.setLocked(false);
                int[] iArr8 = this.values;
                soundControl3.writeSpeakerGain(iArr8[0], iArr8[1]);
                this.values = soundControl3.readSpeakerGain();
                soundControl3.setLocked(true);
                outerActivity3.refreshState();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        int i = this.mode;
        SoundTweaksFragment soundTweaksFragment = this.owner;
        switch (i) {
            case 0:
                int[] iArr = this.values;
                if (iArr != null) {
                    int i2 = iArr[0];
                    // A readback first value of 256 leaves the sliders unchanged.
                    if (i2 != 256) {
                        soundTweaksFragment.speakerLeft.setValue(i2);
                        soundTweaksFragment.speakerRight.setValue(this.values[1]);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                int[] iArr2 = this.values;
                if (iArr2 != null) {
                    int i5 = iArr2[0];
                    if (i5 != 256) {
                        soundTweaksFragment.speakerLeft.setValue(i5);
                        soundTweaksFragment.speakerRight.setValue(this.values[1]);
                        return;
                    }
                    return;
                }
                return;
            default:
                int[] iArr3 = this.values;
                if (iArr3 != null) {
                    int i8 = iArr3[0];
                    if (i8 != 256) {
                        soundTweaksFragment.speakerLeft.setValue(i8);
                        soundTweaksFragment.speakerRight.setValue(this.values[1]);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

/*
 * Reads and writes the audio gain files of a kernel sound-control interface in sysfs, which comes
 * in two layouts. getPaths probes for /sys/kernel/sound_control_3 (version 3, gpl_ file names, a
 * checksum appended to each write) and otherwise uses /sys/kernel/sound_control with plain names
 * and no checksum (version 1). It sets version, basePath and the suffixes that every reader and
 * writer builds paths from. Readers turn raw 0–255 values into signed gains and writers turn them
 * back; getValues builds five strings in the same order as getPaths.
 */
package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * Sound control file
 */
public final class SoundControl extends KernelControl {
   public int version = 3;
   public String basePath = null;
   /**
    * Version 3 suffixes; getPaths overwrites all four with plain names when the version 3
    * directory is absent.
    */
   public String camMicGainSuffix = "/gpl_cam_mic_gain";
   public String headphoneGainSuffix = "/gpl_headphone_gain";
   public String micGainSuffix = "/gpl_mic_gain";
   public String speakerGainSuffix = "/gpl_speaker_gain";

   /**
    * Adds the low bytes of both gains, inverts the sum and keeps the low 8 bits: 10 and 10 give
    * ~20, whose low byte is 235. Single gains pass 0 as the second argument.
    */
   public static int checksum(int leftGain, int rightGain) {
      return (char) ~((leftGain & 0xff) + (rightGain & 0xff)) & 0xff;
   }

   public SoundControl(Context ctx) {
      super(ctx);
      // Field initializers run only after super(ctx) returns, so basePath is null here and
      // getPaths must set the version, base path and suffixes.
      if (basePath == null)
         getPaths();
      // the base probed the paths before the suffixes were set
      startIndex = -1;
      cache.remove(scriptName());
      initStartIndex();
   }

   @Override
   public final String scriptName() {
      return "99_at_sound";
   }

   @Override
   public final boolean isSingleFile() {
      return false;
   }

   @Override
   public final String[] getPaths() {
      if (FileAccess.fromPath("/sys/kernel/sound_control_3").isValid()) {
         version = 3;
         basePath = "/sys/kernel/sound_control_3";
         return new String[]{basePath + camMicGainSuffix,
                 basePath + headphoneGainSuffix,
                 basePath + micGainSuffix,
                 basePath + speakerGainSuffix,
                 basePath + "/gpl_sound_control_locked"
         };
      }
      else
      {
         version = 1;
         basePath = "/sys/kernel/sound_control";
         camMicGainSuffix = "/cam_mic_gain";
         headphoneGainSuffix = "/headphone_gain";
         micGainSuffix = "/mic_gain";
         speakerGainSuffix = "/speaker_gain";
         return new String[]{basePath + camMicGainSuffix,
                 basePath + headphoneGainSuffix,
                 basePath + micGainSuffix,
                 basePath + speakerGainSuffix,
                 basePath + "/gpl_sound_control_locked"
         };
      }
   }

   @Override
   public final String[] getValues() {
      String[] values = new String[5];
      if (this.version == 1) {
         int camMic = readCamMicGain();
         // Negative gains are shifted back into 0–255, so a reading of -6 is reported as 250; the
         // 256 returned for a missing file passes through unchanged.
         if (camMic < 0)
            camMic += 256;
         values[0] = String.valueOf(camMic);
         int gain[] = readHeadphoneGain();
         if (gain[0] < 0)
            gain[0] += 256;
         if (gain[1] < 0)
            gain[1] += 256;
         values[1] = gain[0] + " " + gain[1];
         int mic = readMicGain();
         if (mic < 0)
            mic += 256;
         values[2] = String.valueOf(mic);
         int speaker[] = readSpeakerGain();
         if (speaker[0] < 0)
            speaker[0] += 256;
         // The speaker file may hold one or two gains, so the second is touched only when present.
         if (speaker.length > 1 && speaker[1] < 0)
            speaker[1] += 256;
         values[3] = speaker.length > 1 ? speaker[0] + " " + speaker[1] : String.valueOf(speaker[0]);
         values[4] = "1";
      } else {
         int camMic = readCamMicGain();
         if (camMic < 0)
            camMic += 256;
         values[0] = camMic + " " + checksum(camMic, 0);
         int gain[] = readHeadphoneGain();
         if (gain[0] < 0)
            gain[0] += 256;
         if (gain[1] < 0)
            gain[1] += 256;
         // Version 3 appends the checksum: headphone gains -6 and 10 become "250 10 251".
         values[1] = gain[0] + " " + gain[1] + " " + checksum(gain[0], gain[1]);
         int mic = readMicGain();
         if (mic < 0)
            mic += 256;
         values[2] = mic + " " + checksum(mic, 0);
         int speaker[] = readSpeakerGain();
         if (speaker[0] < 0)
            speaker[0] += 256;
         if (speaker.length > 1 && speaker[1] < 0)
            speaker[1] += 256;

         // A single speaker gain is paired with 0 for its checksum.
         values[3] = speaker.length > 1 ? speaker[0] + " " + speaker[1] + " " + checksum(speaker[0], speaker[1]) : speaker[0] + " " + checksum(speaker[0], 0);
         values[4] = "1";
      }
      return values;
   }

   public final int readCamMicGain() {
      StorageFile gainFile = FileAccess.fromPath(basePath + camMicGainSuffix);
      if (gainFile.isValid()) {
         int gain = ShellUtils.readInt(gainFile.getPath());
         // Raw values above 20 are treated as negative bytes, so 250 reads as -6; values from 0 to
         // 20 stay positive.
         if (gain > 20)
            gain -= 256;
         return gain;
      }
      // 256 marks a missing file.
      return 256;
   }

   public final void writeSpeakerGain(int leftGain, int rightGain) {
      // Negative gains go back to their unsigned byte form, -6 becoming 250, before the version
      // decides whether a checksum follows.
      if (leftGain < 0) leftGain += 256;
      if (rightGain < 0) rightGain += 256;
      if (this.version == 1)
         lib3c_root.echoToFile(leftGain + " " + rightGain, basePath + speakerGainSuffix, false);
      else
         lib3c_root.echoToFile(leftGain + " " + rightGain + " " + checksum(leftGain, rightGain), basePath + speakerGainSuffix, false);
   }

   public final int[] readSpeakerGain() {
      StorageFile gainFile = FileAccess.fromPath(basePath + speakerGainSuffix);
      if (gainFile.isValid()) {
         String value = ShellUtils.readString(gainFile.getPath());
         String[] fields = VersionUtils.splitString(value, ' ');
         // Two fields give a stereo pair and one field a one-element array; any other count, like
         // a missing file, yields {256, 256}. A non-numeric field makes Integer.parseInt throw
         // NumberFormatException.
         if (fields.length == 2) {
            int[] gain = new int[]{Integer.parseInt(fields[0]), Integer.parseInt(fields[1])};
            if (gain[0] > 20)
               gain[0] -= 256;
            if (gain[1] > 20)
               gain[1] -= 256;
            return gain;
         }
         else if (fields.length == 1) {
            int[] gain = new int[]{Integer.parseInt(fields[0])};
            if (gain[0] > 20)
               gain[0] -= 256;
            return gain;
         }
      }
      return new int[]{256, 256};
   }

   public final void writeHeadphoneGain(int leftGain, int rightGain) {
      if (leftGain < 0) leftGain += 256;
      if (rightGain < 0) rightGain += 256;
      if (this.version == 1)
         lib3c_root.echoToFile(leftGain + " " + rightGain, basePath + headphoneGainSuffix, false);
      else
         lib3c_root.echoToFile(leftGain + " " + rightGain + " " + checksum(leftGain, rightGain), basePath + headphoneGainSuffix, false);
   }

   /**
    * Uses the same conversion and missing-file value as readCamMicGain.
    */
   public final int readMicGain() {
      StorageFile gainFile = FileAccess.fromPath(basePath + micGainSuffix);
      if (gainFile.isValid()) {
         int gain = ShellUtils.readInt(gainFile.getPath());
         if (gain > 20)
            gain -= 256;
         return gain;
      }
      return 256;
   }

   public final int[] readHeadphoneGain() {
      StorageFile gainFile = FileAccess.fromPath(basePath + headphoneGainSuffix);
      if (gainFile.isValid()) {
         String value = ShellUtils.readString(gainFile.getPath());
         String[] fields = VersionUtils.splitString(value, ' ');
         // Only an exact two-field value is parsed; anything else returns {256, 256}.
         if (fields.length == 2) {
            int[] gain = new int[]{Integer.parseInt(fields[0]), Integer.parseInt(fields[1])};
            if (gain[0] > 20)
               gain[0] -= 256;
            if (gain[1] > 20)
               gain[1] -= 256;
            return gain;
         }
      }
      return new int[]{256, 256};
   }

   public final int[] readHeadphonePaGain() {
      StorageFile gainFile = FileAccess.fromPath(basePath + "/gpl_headphone_pa_gain");
      if (gainFile.isValid()) {
         String value = ShellUtils.readString(gainFile.getPath());
         String[] fields = VersionUtils.splitString(value, ' ');
         if (fields.length == 2) {
            // The file stores 36 minus the gain, so a raw 30 reads as 6; no sign conversion is
            // applied.
            int[] gain = {36 - Integer.parseInt(fields[0]), 36 - Integer.parseInt(fields[1])};
            return gain;
         }
      }
      return new int[]{256, 256};
   }

   public final void writeHeadphonePaGain(int leftGain, int rightGain) {
      // Inverse of readHeadphonePaGain: a gain of 6 is written as 30.
      leftGain = 36 - leftGain;
      rightGain = 36 - rightGain;
      if (this.version == 1)
         lib3c_root.echoToFile(leftGain + " " + rightGain, basePath + "/gpl_headphone_pa_gain", false);
      else
         lib3c_root.echoToFile(leftGain + " " + rightGain + " " + checksum(leftGain, rightGain), basePath + "/gpl_headphone_pa_gain", false);
   }

   public final void setLocked(boolean locked) {
      // The lock file keeps its gpl_ name in both layouts, matching the last entry of getPaths.
      if (locked)
         lib3c_root.echoToFile("1", basePath + "/gpl_sound_control_locked", true);
      else
         lib3c_root.echoToFile("0", basePath + "/gpl_sound_control_locked", true);
   }

}

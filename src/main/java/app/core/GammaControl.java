/*
 * Reads and writes the numeric values held in the sysfs files listed in GAMMA_PATHS, using root
 * shell commands. The inherited startIndex selects one of two modes. Below 7, the per-channel
 * files, the kcal file and the refresh controls are used; otherwise only the multiplier file is
 * used, and its values are scaled by one million. applyGammaString handles a stored '|'-separated
 * string: it writes the values first, then triggers the control files, pausing 200 ms after each
 * trigger. getPaths, getValues, scriptName and isSingleFile describe these files through the
 * KernelControl overrides.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import lib3c.lib3c_root;

public final class GammaControl extends KernelControl {
   public static final String[] GAMMA_PATHS = new String[]{"/sys/devices/platform/mipi_lgit.1537/kgamma_r", "/sys/devices/platform/mipi_lgit.1537/kgamma_g", "/sys/devices/platform/mipi_lgit.1537/kgamma_b", "/sys/devices/platform/mipi_lgit.1537/kgamma_ctrl", "/sys/devices/platform/kcal_ctrl.0/kcal", "/sys/devices/platform/kcal_ctrl.0/kcal_ctrl", "/sys/devices/platform/mipi_lgit.1537/refresh_screen", "/sys/class/misc/colorcontrol/multiplier_disabled"};
   public final String gammaCtrlPath = GAMMA_PATHS[3];
   public final String kcalCtrlPath;
   public final String kcalPath;
   public final String multiplierPath;
   public final String refreshPath;

   public GammaControl(Context context) {
      super(context);
      this.kcalPath = GAMMA_PATHS[4];
      this.kcalCtrlPath = GAMMA_PATHS[5];
      this.refreshPath = GAMMA_PATHS[6];
      this.multiplierPath = GAMMA_PATHS[7];
   }

   public final void applyGammaRefresh() {
      // Skipped in the multiplier mode. The 200 ms pause blocks the calling thread.
      if(this.startIndex < 7) {
         (new RootShell2("echo 1 > " + this.gammaCtrlPath, true)).execute();
         (new RootShell2("echo 1 > " + this.refreshPath, true)).execute();
         SystemClock.sleep(200L);
      }

   }

   public final void applyKcalCtrl() {
      // Runs for every startIndex except 0, so it also runs in the multiplier mode.
      if(this.startIndex != 0) {
         (new RootShell2("echo 1 > " + this.kcalCtrlPath, true)).execute();
         SystemClock.sleep(200L);
      }

   }

   /**
    * A piece that is not an int is logged and left as 0, so pieces "10", "x", "30" give [10, 0,
    * 30]. The array length always equals the piece count.
    */
   public static int[] parseGammaValues(String text) {
      String[] parts = VersionUtils.splitString(text, ' ');
      int length = parts.length;
      int[] values = new int[length];

      for(int index = 0; index < length; ++index) {
         try {
            values[index] = Integer.parseInt(parts[index]);
         } catch (NumberFormatException e) {
            Log.e("3c.control", "Failed to read gamma definition", e);
         }
      }

      return values;
   }

   /**
    * Same parsing as parseGammaValues, applied to the file at GAMMA_PATHS[channel]. Null content
    * gives an empty array.
    */
   public static int[] readGammaChannel(int channel) {
      String content = ShellUtils.readFile(GAMMA_PATHS[channel]);
      int[] values;
      if(content == null) {
         values = new int[0];
      } else {
         String[] parts = VersionUtils.splitString(content, ' ');
         int length = parts.length;
         values = new int[length];
         int index = 0;

         while(true) {
            if(index >= length) {
               break;
            }

            try {
               values[index] = Integer.parseInt(parts[index]);
            } catch (NumberFormatException e) {
               Log.e("3c.control", "Failed to read gamma definition", e);
            }

            ++index;
         }
      }

      return values;
   }

   /**
    * In the multiplier mode each value is divided by 1000000 with truncation, so a file holding
    * "255000000 128500000" reads as [255, 128].
    */
   public final int[] readGammaValues() {
      String path;
      if(this.startIndex < 7) {
         path = this.kcalPath;
      } else {
         path = this.multiplierPath;
      }

      String content = ShellUtils.readFile(path);
      int[] values;
      if(content == null) {
         values = new int[0];
      } else {
         String[] parts = VersionUtils.splitString(content, ' ');
         int length = parts.length;
         values = new int[length];

         for(int index = 0; index < length; ++index) {
            try {
               if(this.startIndex < 7) {
                  values[index] = Integer.parseInt(parts[index]);
               } else {
                  // multiplier values are stored scaled by 1000000
                  values[index] = (int)(Long.parseLong(parts[index]) / 1000000L);
               }
            } catch (NumberFormatException e) {
               Log.e("3c.control", "Failed to read gamma definition", e);
            }
         }
      }

      return values;
   }

   /**
    * Overwrites values[0] in the caller's array: [0, 10, 20, 30] becomes [60, 10, 20, 30], and "60
    * 10 20 30" is written. Does nothing in the multiplier mode.
    */
   public final void writeGammaChannel(int channel, int[] values) {
      if(this.startIndex < 7) {
         int length = values.length;
         int index = 1;
         // the first entry holds the sum of the remaining ones
         values[0] = 0;

         while(index < length) {
            values[0] += values[index];
            ++index;
         }

         StringBuilder builder = new StringBuilder();

         for(index = 0; index < length; ++index) {
            builder.append(values[index]);
            if(index < length - 1) {
               builder.append(" ");
            }
         }

         lib3c_root.echoToFile(builder.toString(), GAMMA_PATHS[channel], true);
      }

   }

   /**
    * In the below-7 mode, a four-part array echoes only parts[0] into the kcal file through a root
    * shell, and other lengths go to the inherited applyArray. In the multiplier mode, a single
    * part is echoed into the multiplier file; otherwise parts[4] is parsed and written, so that
    * branch needs at least five parts.
    */
   public final void writeGammaCommands(String[] parts) {
      if(this.startIndex < 7) {
         if(parts.length == 4) {
            (new RootShell2(TextUtils2.appendTwo((new StringBuilder()).append("echo '").append(parts[0]).append("' > "), GAMMA_PATHS[4], "\n"))).execute();
         } else {
            this.applyArray(parts);
         }
      } else if(parts.length == 1) {
         (new RootShell2(TextUtils2.appendTwo((new StringBuilder()).append("echo '").append(parts[0]).append("' > "), GAMMA_PATHS[7], "\n"))).execute();
      } else {
         this.writeGammaValues(parseGammaValues(parts[4]));
      }

   }

   /**
    * The multiplier mode scales each value back up, so [255, 128] is written as "255000000
    * 128000000". The product is computed as a long, so it does not overflow int.
    */
   public final void writeGammaValues(int[] values) {
      int length = values.length;
      StringBuilder builder = new StringBuilder();

      for(int index = 0; index < length; ++index) {
         if(this.startIndex < 7) {
            builder.append(values[index]);
         } else {
            builder.append(values[index] * 1000000L);
         }

         if(index < length - 1) {
            builder.append(" ");
         }
      }

      if(this.startIndex < 7) {
         lib3c_root.echoToFile(builder.toString(), this.kcalPath, true);
      } else {
         lib3c_root.echoToFile(builder.toString(), this.multiplierPath, true);
      }

   }

   @Override
   public final String[] getPaths() {
      return GAMMA_PATHS;
   }

   @Override
   public final String scriptName() {
      return "99_at_gamma";
   }

   @Override
   public final boolean isSingleFile() {
      return false;
   }

   /**
    * Three or more parts also rewrite channel files 0 to 2 from parts 0 to 2, which is a no-op in
    * the multiplier mode. The kcal control and refresh triggers run only after all values are
    * written.
    */
   public final void applyGammaString(String text) {
      String[] parts = VersionUtils.splitString(text, '|');
      this.writeGammaCommands(parts);
      if(parts.length >= 3) {
         for(int channel = 0; channel < 3; ++channel) {
            this.writeGammaChannel(channel, parseGammaValues(parts[channel]));
         }
      }

      this.applyKcalCtrl();
      this.applyGammaRefresh();
   }

   @Override
   public final String[] getValues() {
      // Positions 3, 5 and 6 are where gammaCtrlPath, kcalCtrlPath and refreshPath sit in
      // GAMMA_PATHS. Those entries are forced to "1" whatever the base class returned.
      String[] values = super.getValues();
      values[3] = "1";
      values[5] = "1";
      values[6] = "1";
      return values;
   }
}

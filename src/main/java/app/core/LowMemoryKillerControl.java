/*
 * Reads and sets the kernel lowmemorykiller minfree parameter through root helpers, and
 * buildScript expresses the same change as a shell script that is run as root when the direct
 * writes fail. Support is probed once per process into the static supported flag by
 * checkSupported, which the constructor calls; getDefaultMinfree unboxes that flag, so an instance
 * must have been constructed first. getAdjIndex lazily loads the adj list and maps a value to its
 * slot.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import lib3c.lib3c_root;

/**
 * lowmemorykiller oom file
 */
public final class LowMemoryKillerControl extends ScriptInstaller {
   public static Boolean supported;

   public int[] adjValues = null;

   public LowMemoryKillerControl(Context ctx) {
      super(ctx, 1);
      checkSupported();
   }

   /**
    * Returns the current minfree string when supported, otherwise a fixed six-entry default.
    */
   public static String getDefaultMinfree() {
      // check static support
      if (supported) {
         // read real value
         return ShellUtils.readString("/sys/module/lowmemorykiller/parameters/minfree");
      }
      else {
         // default value
         return "16384,32768,49152,65536,98304,131072";
      }
   }

   @Override
   public final String buildScript(Object minfree) {
      // The cast of minfree to String is inside the try, so a non-String argument is logged and
      // null is returned.
      try {
         String script = "#!/system/bin/sh\n";
         script += "chmod 666 /sys/module/lowmemorykiller/parameters/minfree\n";
         script += "echo '" + (String) minfree + "' > /sys/module/lowmemorykiller/parameters/minfree\n";
         return script;
      } catch (Exception e) {
         Log.e("3c.control", "Failed to read source script: " + e);
         return null;
      }
   }

   @Override
   public final String scriptName() {
      return "99_at_oom";
   }

   public final void applyMinfree(Object minfree) {
      // The script runs only when the direct chmod or echo reports failure; because of
      // short-circuiting, a failed chmod skips the echo.
      if (!lib3c_root.chmodPath(true, false, "666", "/sys/module/lowmemorykiller/parameters/minfree") ||
              !lib3c_root.echoToFile((String) minfree, "/sys/module/lowmemorykiller/parameters/minfree", true)) {
         String script = buildScript(minfree);
         lib3c_root.runAsRoot(script);
      }
   }

   /**
    * Convert value to adj local values index
    *
    * @param value the value that needs adj
    * @return the adj corresponding to value, or -1 if none
    */
   public final int getAdjIndex(int value) {
      int oomIndex = -1;

      // read adj values
      if (adjValues == null) {
         // The adj list is loaded only on the first call and then reused from adjValues.
         if (supported) {
            int[] values;
            try {
               String[] data = ShellUtils.readLines("/sys/module/lowmemorykiller/parameters/adj");
               // The parameter may hold one line of separated values or one value per line; both
               // forms parse to the same int array.
               if (data.length == 1) {
                  String[] fields = ArrayUtils.split(data[0]);
                  values = new int[fields.length];
                  for (int i = 0; i < values.length; i++)
                     values[i] = Integer.parseInt(fields[i]);
               } else {
                  values = new int[data.length];
                  for (int i = 0; i < values.length; i++)
                     values[i] = Integer.parseInt(data[i]);
               }
            } catch (NumberFormatException e) {
               Log.e("3c.files", "Cannot parse int array ", e);
               // An unparsable list becomes empty, so every later call returns -1.
               values = new int[0];
            }
            adjValues = values;
         } else {
            // default adj list
            adjValues = new int[]{0, 58, 117, 176, 529, 1000};
         }
      }

      if (adjValues != null) {
         // get oomIndex from value
         for (oomIndex = 0; oomIndex < adjValues.length; oomIndex++) {
            // Returns the first slot whose adj is at least value, capped at 5; with the defaults,
            // 100 gives 2 (117) and 2000 gives 5.
            if (adjValues[oomIndex] >= value || oomIndex >= 5) {
               return oomIndex;
            }
         }
      }

      return -1;
   }

   public final boolean checkSupported() {
      // Computed once per process: the file must exist and reading it must return non-null.
      if (supported == null) {
         StorageFile file = FileAccess.fromPath("/sys/module/lowmemorykiller/parameters/minfree");
         if (file.isValid()) {
            supported = ShellUtils.readString("/sys/module/lowmemorykiller/parameters/minfree") != null;
         } else {
            supported = false;
         }
      }
      return supported;
   }
}

/*
 * Static wrappers for newer Android APIs: they read the first three colour components and set a
 * launch display or a configuration colour mode.
 */
package app.core;

import android.app.ActivityOptions;
import android.content.res.Configuration;
import android.graphics.Color;

public abstract class CompatUtils2 {

    /**
     * Components 0, 1 and 2 mean red, green and blue only when the colour's model is RGB.
     */
    public static float getRed(Color color) {
        return color.getComponent(0);
    }

    public static float getGreen(Color color) {
        return color.getComponent(1);
    }

    public static float getBlue(Color color) {
        return color.getComponent(2);
    }


    public static void setLaunchDisplay(ActivityOptions options, int displayId) {
        options.setLaunchDisplayId(displayId);
    }

    public static void setColorMode(Configuration conf, int mode) {
        conf.colorMode = mode;
    }

}

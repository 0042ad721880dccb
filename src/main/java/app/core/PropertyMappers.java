/*
 * Static helpers that register named view attributes with an
 * android.view.inspector.PropertyMapper, each returning the property ID the mapper assigns so
 * values can later be written under that ID. Tint and tint-mode properties are registered as
 * objects. The baseline, orientation and gravity helpers use fixed framework attribute IDs, and
 * the rest take the attribute ID from the caller. One helper instead turns off status-bar contrast
 * enforcement on a Window.
 */
package app.core;

import android.view.Window;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

public abstract class PropertyMappers {
    public static int mapCheckMarkTint(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("checkMarkTint", resourceId);
    }

    public static int mapCheckMarkTintMode(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("checkMarkTintMode", resourceId);
    }

    public static int mapTint(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("tint", resourceId);
    }

    public static int mapTintMode(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("tintMode", resourceId);
    }

    public static int mapBaselineAligned(PropertyMapper mapper) {
        return mapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper mapper, int resourceId) {
        return mapper.mapInt("autoSizeStepGranularity", resourceId);
    }

    /**
     * valueMapper converts each stored integer into the enum name the inspector displays for it.
     */
    public static int mapAutoSizeTextType(PropertyMapper mapper, int resourceId, IntFunction valueMapper) {
        return mapper.mapIntEnum("autoSizeTextType", resourceId, valueMapper);
    }

    public static int mapOrientation(PropertyMapper mapper, IntFunction valueMapper) {
        return mapper.mapIntEnum("orientation", android.R.attr.orientation, valueMapper);
    }

    /**
     * Passing false lets the system skip drawing a contrast scrim behind the status bar.
     */
    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static int mapBaselineAlignedChildIndex(PropertyMapper mapper) {
        return mapper.mapInt("baselineAlignedChildIndex", android.R.attr.baselineAlignedChildIndex);
    }

    public static int mapButtonTint(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("buttonTint", resourceId);
    }

    public static int mapGravity(PropertyMapper mapper) {
        return mapper.mapGravity("gravity", android.R.attr.gravity);
    }

    public static int mapButtonTintMode(PropertyMapper mapper, int resourceId) {
        return mapper.mapObject("buttonTintMode", resourceId);
    }
}

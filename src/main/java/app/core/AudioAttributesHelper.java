/*
 * Static helper that sets an AudioAttributes builder's spatialization behavior to
 * SPATIALIZATION_BEHAVIOR_AUTO.
 */
package app.core;

import android.media.AudioAttributes;

public abstract class AudioAttributesHelper {
    public static void setSpatializationBehavior(AudioAttributes.Builder builder) {
        builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO);
    }
}

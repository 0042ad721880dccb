package app.core;

import android.media.AudioAttributes;

/**
 * Holds AudioAttributes builder calls behind a static method.
 */
public abstract class AudioAttributesHelper {
    // 0: automatic spatialization behavior
    public static void setSpatializationBehavior(AudioAttributes.Builder builder) {
        builder.setSpatializationBehavior(0);
    }
}

/*
 * Static lookup tables for in-app review error codes. The codes -1, -2 and -100 each map to a
 * readable message and to a constant name. Any other code gives null from either map.
 */
package app.core;

import java.util.HashMap;

public abstract class ReviewErrors {
    public static final HashMap<Integer, String> messages;
    public static final HashMap<Integer, String> codeNames;

    static {
        messages = new HashMap<>();
        codeNames = new HashMap<>();

        messages.put(-1, "The Play Store app is either not installed or not the official version.");
        messages.put(-2, "Call first requestReviewFlow to get the ReviewInfo.");
        messages.put(-100, "Retry with an exponential backoff. Consider filing a bug if fails consistently.");

        codeNames.put(-1, "PLAY_STORE_NOT_FOUND");
        codeNames.put(-2, "INVALID_REQUEST");
        codeNames.put(-100, "INTERNAL_ERROR");
    }
}

package app.core;

import java.util.Arrays;

/**
 * The base-64 decoding table: each byte's value in the alphabet, -2 for the '=' pad and -1 for
 * bytes that are skipped.
 */
public final class Base64Tables {
    public static final int[] DECODE = new int[256];

    static {
        // Every byte starts at -1, so anything that is neither in the alphabet nor the pad is
        // skipped.
        Arrays.fill(DECODE, -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        // Each character maps to its index, e.g. 'A' to 0, 'a' to 26, '/' to 63.
        for (int i = 0; i < alphabet.length(); i++) DECODE[alphabet.charAt(i)] = i;
        DECODE['='] = -2;
    }
}

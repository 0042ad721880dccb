package app.core;

/**
 * Stand-in for Kotlin's string search helpers (renamed copy): indexOf and region matching.
 */
public final class TextSearch {

    public static int indexOf(int startIndex, int mask, CharSequence text, String str, boolean ignoreCase) {
        if (!ignoreCase && text instanceof String) {
            return ((String) text).indexOf(str, startIndex);
        }
        for (int i = Math.max(startIndex, 0); i <= text.length() - str.length(); i++) {
            if (regionMatchesChars(i, str.length(), text, str, ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean regionMatches(String str, int offset, boolean ignoreCase, String other, int otherOffset, int length) {
        return str.regionMatches(ignoreCase, offset, other, otherOffset, length);
    }

    /**
     * Whether str's first length chars match text's from textOffset.
     */
    public static boolean regionMatchesChars(int textOffset, int length, CharSequence text, String str, boolean ignoreCase) {
        if (textOffset < 0 || length > str.length() || textOffset + length > text.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char a = str.charAt(i);
            char b = text.charAt(textOffset + i);
            // Case-insensitive matching here compares only the upper-case forms, unlike Kotlin,
            // which also compares their lower-case forms, so some letters Kotlin matches fail
            // here.
            if (a != b && !(ignoreCase && Character.toUpperCase(a) == Character.toUpperCase(b))) {
                return false;
            }
        }
        return true;
    }
}

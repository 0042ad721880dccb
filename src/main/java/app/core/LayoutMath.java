package app.core;

/**
 * Layout arithmetic shared by the chart views.
 */
public final class LayoutMath {

    /**
     * The padding that centers the short side in the long one: a share (1/div) of the difference
     * added to the given padding. For example 300 by 200 with div 2 and padding 4 gives 54.
     */
    public static int centeredPadding(int big, int small, int div, int padding) {
        // Integer division truncates, so 301 by 200 with div 2 and padding 0 gives 50. A div of 0
        // throws ArithmeticException.
        return (big - small) / div + padding;
    }

    /**
     * The text followed by the number, e.g. "Unknown Priority for value 7".
     */
    public static String format(int value, String text) {
        // No space is added, so the text must end with its own separator.
        return text + value;
    }

    public static StringBuilder concatToBuilder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}

package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner size (play-services-ads is not served here): width and
 * height in dp, -1 for the full width and -2 for a height that fits the screen.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

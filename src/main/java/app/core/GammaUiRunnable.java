package app.core;

/**
 * Work for the gamma tab on the UI thread; kind 1 shows the display's current colour values.
 */
public final class GammaUiRunnable implements Runnable {
    public final GammaFragment fragment;
    public final int kind;

    public GammaUiRunnable(GammaFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Does nothing for other kinds, after the activity is gone, or before the view exists.
        if (kind == 1 && !fragment.isActivityGone() && fragment.valuesText != null) {
            int[] values = fragment.control.readGammaValues();
            StringBuilder text = new StringBuilder();
            for (int value : values) {
                // Values are separated by single spaces. For example {255, 128, 0} shows "255 128
                // 0".
                if (text.length() != 0) text.append(' ');
                text.append(value);
            }
            fragment.valuesText.setText(text);
        }
    }
}

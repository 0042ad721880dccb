package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.SeekValueFormatter;
import app.core.SeekValueListener;
import app.core.SeekValueTask;

/**
 * A seek bar over a value range with a step, showing the value and its unit. A value the user
 * lets go of is passed through valueFilter in the background, shown, then reported to
 * valueListener.
 */
public class lib3c_seek_value_bar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public final lib3c_seek_bar seekBar;
    public final TextView valueView;
    public SeekValueFormatter valueFilter;
    public SeekValueListener valueListener;
    public Context dialogContext;
    public String unit = "";
    public int minValue = 0;
    public int maxValue = 100;
    public int step = 1;
    public int value;

    public lib3c_seek_value_bar(Context context) {
        this(context, null);
    }

    public lib3c_seek_value_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new lib3c_seek_bar(context);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        valueView = new lib3c_text_view(context);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This needs valueView from above, because it sets the bar's max and shows the clamped
        // starting value.
        setValueRange(minValue, maxValue);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        showValue(value);
    }

    public void setValueRange(int min, int max) {
        minValue = min;
        maxValue = max;
        // step must not be 0. For 50..150 with step 25 the bar's max is 4, and 0..100 with step 30
        // tops out at 90.
        seekBar.setMax((max - min) / step);
        setValue(value);
    }

    public void setStep(int step) {
        // Re-runs the range so the bar's max follows the new step.
        this.step = step;
        setValueRange(minValue, maxValue);
    }

    /**
     * Shows the value, kept within the range, without reporting it.
     */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        // Progress rounds down to a step, so 60 in 50..150 with step 25 sits at position 0.
        seekBar.setProgress((this.value - minValue) / step);
        showValue(this.value);
    }

    /**
     * Sets the value as if the user chose it: filtered, shown, then reported.
     */
    public void applyValue(int value) {
        new SeekValueTask(this, value).execute();
    }

    public void setOnValueChanged(SeekValueListener listener) {
        valueListener = listener;
    }

    public void setDialogContext(Context context) {
        dialogContext = context;
    }

    public final void showValue(int value) {
        valueView.setText(value + " " + unit);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Dragging only shows the value; it is filtered and reported once the finger lifts.
        if (fromUser) {
            showValue(minValue + progress * step);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        applyValue(minValue + bar.getProgress() * step);
    }
}

package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import lib3c.ui.widgets.lib3c_color_alpha;
import lib3c.ui.widgets.lib3c_color_gradient;
import lib3c.ui.widgets.lib3c_color_view;

/**
 * A color picker: a hue ring, a shade bar and an alpha bar. Tapping the ring's center, or the
 * optional button with its fixed color, reports the color to colorListener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    public final ColorChangeListener colorListener;
    public final lib3c_color_view colorView;
    public final lib3c_color_gradient gradientView;
    public final lib3c_color_alpha alphaView;
    public final Button button;

    public ColorPickerDialog(Context context, ColorChangeListener listener, int color) {
        super(context);
        this.colorListener = listener;

        colorView = new lib3c_color_view(context);
        gradientView = new lib3c_color_gradient(context);
        alphaView = new lib3c_color_alpha(context);
        // All three views start at the given color, so the picker opens showing it.
        colorView.setInitialColor(color);
        gradientView.setInitialColor(color);
        alphaView.setInitialColor(color);
        // A hue feeds the shade and alpha bars, a shade feeds the alpha bar, and each shows in the
        // ring's center.
        colorView.setOnColorChangeUpdater(hue -> {
            gradientView.setInitialColor(hue);
            alphaView.setInitialColor(hue);
        });
        gradientView.setOnColorChangeUpdater(shade -> {
            colorView.setInitialColor(shade);
            alphaView.setInitialColor(shade);
        });
        // Alpha changes feed only the center; they move neither the ring nor the shade bar.
        alphaView.setOnColorChangeUpdater(colorView::setInitialColor);
        // Tapping the center goes through the host, which holds this dialog so that it can close
        // it.
        colorView.setOnColorSelectedListener(new ColorPickerHost(this));

        LinearLayout bars = new LinearLayout(context);
        bars.addView(colorView);
        bars.addView(gradientView);
        bars.addView(alphaView);
        button = new Button(context);
        // The fixed-color button stays hidden until setButtonColor is called.
        button.setVisibility(View.GONE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(bars);
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * Shows a button labelled textRes, in the given color, that picks that color.
     */
    public void setButtonColor(int textRes, int color) {
        button.setText(textRes);
        button.setBackgroundColor(color);
        // The color is captured now. Calling again replaces this listener with one for the new
        // color.
        button.setOnClickListener(v -> {
            // A null listener is allowed; the button then only closes the dialog.
            if (colorListener != null) {
                colorListener.onColorChanged(color);
            }
            dismiss();
        });
        button.setVisibility(View.VISIBLE);
    }
}

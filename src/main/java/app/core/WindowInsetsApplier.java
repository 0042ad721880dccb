package app.core;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewGroupCompat;

/**
 * Hands inset handling to the view's own and returns its result unchanged.
 */
public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return view.onApplyWindowInsets(windowInsets);
    }
}

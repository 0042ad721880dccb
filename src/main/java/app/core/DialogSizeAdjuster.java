/*
 * Once the dialog's layout is done, shrinks the window so it is at most 90% of the display in each
 * direction.
 */
package app.core;

import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

public final class DialogSizeAdjuster implements
                               android.view.ViewTreeObserver.OnGlobalLayoutListener {
  public final ButtonDialogActivity activity;

  public DialogSizeAdjuster(ButtonDialogActivity activity) { this.activity = activity; }

  @Override
  public final void onGlobalLayout() {
    // The listener removes itself first so that it runs only once, because setAttributes causes
    // another layout pass.
    ButtonDialogActivity.getDialogView(this.activity)
        .getViewTreeObserver()
        .removeOnGlobalLayoutListener(this);

    Window window = this.activity.getWindow();
    int width = window.getDecorView().getWidth();
    int height = window.getDecorView().getHeight();
    WindowManager.LayoutParams lp = window.getAttributes();
    DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
    // For example, a display 1080 pixels wide gives a limit of 972. A decor 1000 pixels wide is
    // cut to 972, while one 900 pixels wide is left alone.
    int newWidth = (int)((dm.widthPixels) * 0.9);
    int newHeight = (int)((dm.heightPixels) * 0.9);

    if (width > newWidth)
      lp.width = newWidth;
    if (height > newHeight)
      lp.height = newHeight;
    window.setAttributes(lp);
  }
}

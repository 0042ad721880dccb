/*
 * Clears the popup reference held by a drop-down button when its popup window is dismissed. The
 * kind field picks which of the two widget classes the button is cast to.
 */
package app.core;

import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import lib3c.ui.widgets.lib3c_drop_days;
import lib3c.ui.widgets.lib3c_drop_down;

public final class DropDownDismissListener implements PopupWindow.OnDismissListener
    {
        public final AppCompatButton button;
        public final int kind;

        public DropDownDismissListener(AppCompatButton button, int kind)
        {
            this.kind = kind;
            this.button = button;
        }

        @Override
        public void onDismiss()
        {
            // Kind 0 casts to lib3c_drop_days and any other kind to lib3c_drop_down, so a kind
            // that does not match the button's class throws ClassCastException.
            if (kind == 0) {
                ((lib3c_drop_days) button).popupWindow = null;
            }
            else {
                ((lib3c_drop_down) button).popupWindow = null;
            }
        }
    }

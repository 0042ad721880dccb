/*
 * A password edit text with a trailing eye icon that switches between masked and plain text. At
 * construction it gets a PasswordTextWatcher that is handed the view, and setHasText adds or
 * removes the eye. onTouchEvent checks whether a touch lands on the eye; on release it flips shown
 * and swaps the transformation method, and any other touch goes to the normal text handling.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.core.PasswordTextWatcher;

import ccc71.kt.R;

/**
 * A password field. Once it holds text it shows an eye at its end; tapping the eye shows or hides
 * the password.
 */
public class lib3c_password_edit_text extends lib3c_edit_text {
    /**
     * True while the password shows as plain text. It starts false, which matches the masked input
     * type set in the constructor.
     */
    public boolean shown;

    public lib3c_password_edit_text(Context context) {
        this(context, null);
    }

    public lib3c_password_edit_text(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addTextChangedListener(new PasswordTextWatcher(this));
    }

    public void setHasText(boolean hasText) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, hasText ? R.drawable.lib3c_password_eye : 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable eye = getCompoundDrawablesRelative()[2];
        // The eye is drawn at the end edge, which is the left edge in right-to-left layouts and
        // the right edge otherwise. The hit zone is that side's padding plus the icon's width.
        // With no eye set, no touch counts as on it.
        boolean onEye = eye != null && (getLayoutDirection() == LAYOUT_DIRECTION_RTL
                ? event.getX() <= getPaddingLeft() + eye.getBounds().width()
                : event.getX() >= getWidth() - getPaddingRight() - eye.getBounds().width());
        if (onEye && event.getAction() == MotionEvent.ACTION_UP) {
            shown = !shown;
            // Replacing the transformation method can move the cursor, so the selection end is
            // saved here and restored afterwards.
            int selection = getSelectionEnd();
            setTransformationMethod(shown ? null : PasswordTransformationMethod.getInstance());
            setSelection(selection);
            return true;
        }
        return super.onTouchEvent(event);
    }
}

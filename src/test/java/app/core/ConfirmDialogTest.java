/*
 * Checks ConfirmDialog's remembered answers. A positive click with remember ticked reports true
 * exactly once. A second dialog of the same prompt type then answers true at once without creating
 * a dialog. A plain prompt dismissed without pressing a button reports false.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    @Test
    public void aRememberedAnswerIsGivenOnceAndThenWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Boolean> answers = new ArrayList<>();

        ConfirmDialog first = new ConfirmDialog(activity, PromptType.RESET_SYSCTL, "Reset?", answers::add, true);
        // Ticking remember stores the answer under the prompt type for later dialogs.
        first.remember.setChecked(true);
        first.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the dismiss that follows the button gives no second answer
        assertEquals("[true]", answers.toString());

        ConfirmDialog second = new ConfirmDialog(activity, PromptType.RESET_SYSCTL, "Reset?", answers::add, true);
        // A null dialog shows that nothing was displayed; the stored answer went straight to the
        // callback.
        assertNull(second.dialog);
        assertEquals("[true, true]", answers.toString());

        // a dismissed plain prompt counts as no
        ConfirmDialog plain = new ConfirmDialog(activity, "Go?", answers::add, true);
        plain.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true, true, false]", answers.toString());
        // Clears the stored answer, a preference keyed by the prompt type, so later runs are asked
        // again.
        AppUtils.setPref("confirm.RESET_SYSCTL", null);
    }
}

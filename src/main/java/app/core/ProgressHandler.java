/*
 * Applies messages, on the handler's looper, to a progress activity that is held only through a
 * weak reference. Message 1 closes the activity with no transition. Message 3 copies the texts,
 * title, icon and, for each of two bars, the progress, maximum and type from the message bundle,
 * then redraws the dialog. All other codes are ignored, as is every message once the activity has
 * been collected or is finishing. activityRef must be set before the first message arrives.
 */
package app.core;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ccc71.kt.R;

import java.lang.ref.WeakReference;

import lib3c.ui.progress.lib3c_ui_progress;

public final class ProgressHandler extends Handler {
    public WeakReference activityRef;

    public ProgressHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        lib3c_ui_progress progressActivity = (lib3c_ui_progress) this.activityRef.get();
        if (progressActivity != null && !progressActivity.isFinishing()) {
            int what = message.what;
            if (what != 1) {
                if (what == 3) {
                    BaseBundle data = message.getData();
                    // A missing msg, msg2 or title key keeps the text already shown, so a message
                    // can change only some fields.
                    String msg = data.getString("ccc71.progress.msg");
                    if (msg != null) {
                        progressActivity.msg = msg;
                    }
                    String msg2 = data.getString("ccc71.progress.msg2");
                    if (msg2 != null) {
                        progressActivity.msg2 = msg2;
                    }
                    String title = data.getString("android.intent.extra.TITLE");
                    if (title != null) {
                        progressActivity.title = title;
                    }
                    // Unlike the other fields, a missing icon key resets the icon to the default
                    // drawable instead of keeping the current one.
                    progressActivity.icon = data.getInt("ccc71.progress.icon", R.drawable.widget_label_clear);
                    // Missing progress, max or type keys keep their current values. For example, a
                    // bundle with only the bar 2 progress key moves bar 2 and leaves bar 1 as it
                    // was.
                    progressActivity.progress1 = data.getInt("ccc71.progress.1.progress", progressActivity.progress1);
                    progressActivity.max1 = data.getInt("ccc71.progress.1.max", progressActivity.max1);
                    progressActivity.type1 = data.getInt("ccc71.progress.1.type", progressActivity.type1);
                    progressActivity.progress2 = data.getInt("ccc71.progress.2.progress", progressActivity.progress2);
                    progressActivity.max2 = data.getInt("ccc71.progress.2.max", progressActivity.max2);
                    progressActivity.type2 = data.getInt("ccc71.progress.2.type", progressActivity.type2);
                    progressActivity.updateDialog();
                }
            } else {
                progressActivity.finish();
                // Zero for both animations closes the activity without a transition.
                progressActivity.overridePendingTransition(0, 0);
            }
        }
    }
}

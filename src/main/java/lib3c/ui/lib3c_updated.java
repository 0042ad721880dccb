/*
 * Responds to an app-update event by passing the context to UpdateHelper.handleUpdate.
 */
package lib3c.ui;

import android.content.Context;

import app.core.UpdateHelper;
import app.core.UpdateListener;

public class lib3c_updated implements UpdateListener {

    @Override
    public void onUpdate(Context context) {
        UpdateHelper.handleUpdate(context);
    }
}

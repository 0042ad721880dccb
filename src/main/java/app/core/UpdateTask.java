package app.core;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the icons an editor cached into its database in the background (kind 2, from
 * SettingsEditor.flush).
 */
public final class UpdateTask extends BackgroundTask {
    public final int kind;
    public final SettingsEditor editor;
    public final HashMap<String, Object> values;

    public UpdateTask(int kind, SettingsEditor editor, HashMap<String, Object> values) {
        this.kind = kind;
        this.editor = editor;
        this.values = values;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // the flushing editor is closed: a new one on the same database takes the values
        SettingsEditor target = new SettingsEditor(editor.context, editor.mode);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Only cached icons are written here; values of any other type are skipped.
            if (entry.getValue() instanceof BitmapDrawable) {
                BitmapDrawable drawable = (BitmapDrawable) entry.getValue();
                // Saved at the drawable's own size, so the stored bitmap is not scaled.
                target.saveBitmap(entry.getKey(), drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        // Closed here because this task opened the editor.
        target.close();
        return null;
    }
}

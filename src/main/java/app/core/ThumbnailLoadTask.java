/*
 * Loads a BitmapDrawable sized width by height off the main thread and applies it to an ImageView
 * afterwards, but only while the view still points to this task.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ccc71.kt.R;

public final class ThumbnailLoadTask extends BackgroundTask {
    /**
     * Null until doInBackground runs. It is set on the background thread and read in
     * onPostExecute.
     */
    public BitmapDrawable thumbnail;
    public final Context context;
    public final int height;
    public final ImageView imageView;
    public final int width;

    public ThumbnailLoadTask(int width, int height, Context context, ImageView imageView) {
        super();
        this.context = context;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override // app.core.BackgroundTask
    public final Object doInBackground(Object[] params) {
        this.thumbnail = BitmapLoader.createDrawable(this.context, this.width, this.height);
        return null;
    }

    @Override // app.core.BackgroundTask
    public final void onPostExecute(Object result) {
        ImageView imageView = this.imageView;
        Object tag = imageView.getTag(R.id.tag_hue);
        // Only apply the result if this task is still the one bound to the view
        if ((tag instanceof Object[]) && ((Object[]) tag)[0] == this && !future.isCancelled() && imageView.getParent() != null) {
            // The tag must be an Object[] with this task first, the future must not be cancelled,
            // and the view must still have a parent. A recycled view tagged with a newer task
            // keeps its image.
            imageView.setImageDrawable(this.thumbnail);
            imageView.invalidate();
        }
    }
}

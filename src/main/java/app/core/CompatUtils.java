/*
 * Static helpers that wrap JDK and Android calls. There are spliterators over three collection
 * types that report immutable, non-null, ordered elements, and zip readers that decode with a
 * chosen charset. There is also an empty no-op, and a helper that opens a view's context menu at
 * the view's top-left corner.
 */
package app.core;

import android.view.View;

import com.google.android.gms.internal.common.zzag;
import com.google.android.gms.internal.consent_sdk.zzdb;
import com.google.android.gms.internal.play_billing.zzcj;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public abstract class CompatUtils {
    /**
     * SIZED and SUBSIZED are added for a collection, so the collection's size must stay fixed while
     * the spliterator is in use.
     */
    public static Spliterator spliteratorForCommon(zzag collection) {
        return Spliterators.spliterator(collection, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
    }

    /**
     * Takes the same flags as the common variant, and IMMUTABLE promises that the source is not
     * modified while it is traversed.
     */
    public static Spliterator spliteratorForConsent(zzdb collection) {
        return Spliterators.spliterator(collection, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
    }

    public static Spliterator spliteratorForBilling(zzcj collection) {
        return Spliterators.spliterator(collection, Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED);
    }

    /**
     * The charset decodes entry names and comments, and the caller must close the returned
     * ZipFile.
     */
    public static ZipFile openZipFile(String name, Charset charset) throws IOException {
        return new ZipFile(name, charset);
    }

    /**
     * Closing the returned stream also closes inputStream.
     */
    public static ZipInputStream openZipInputStream(InputStream inputStream, Charset charset) {
        return new ZipInputStream(inputStream, charset);
    }

    public static void noOp() {
    }

    public static boolean showContextMenuAtOrigin(View view) {
        // The coordinates are relative to the view, so the menu is anchored at its top-left
        // corner; the result says whether a menu was shown.
        return view.showContextMenu(0.0f, 0.0f);
    }
}

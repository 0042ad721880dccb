/*
 * Static wrappers around newer platform and JDK calls: resetting a toolbar title margin, building
 * MediaCodec crypto patterns, casting to an audio routing listener, reading the first locale,
 * creating spliterators and passing a string to a Consumer.
 */
package app.core;

import android.media.AudioRouting.OnRoutingChangedListener;
import android.media.MediaCodec;
import android.os.LocaleList;
import android.widget.Toolbar;

import com.google.android.gms.internal.ads.zzfya;

import java.util.Locale;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;

public abstract class PlatformCompat2 {
    public static void noop() {}
    public static void resetTitleMarginStart(Toolbar toolbar) { toolbar.setTitleMarginStart(0); }

    public static MediaCodec.CryptoInfo.Pattern createCryptoPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static MediaCodec.CryptoInfo.Pattern createPattern(int blocks, int skip) {
        return new MediaCodec.CryptoInfo.Pattern(blocks, skip);
    }

    public static OnRoutingChangedListener asRoutingChangedListener(Object listener) {
        // A plain cast, so an object that does not implement OnRoutingChangedListener throws
        // ClassCastException.
        return (OnRoutingChangedListener) listener;
    }

    public static Locale getFirstLocale(LocaleList localeList) {
        // Index 0 is the highest-priority locale in the list.
        return localeList.get(0);
    }

    public static Spliterator spliteratorOf(zzfya settings) {
        // The spliterator takes its size from the collection and also reports ordered, non-null
        // and immutable elements.
        return Spliterators.spliterator(settings, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.IMMUTABLE);
    }

    public static Spliterator.OfInt spliteratorOfInts(int[] values, int start, int end) {
        // Covers values[start] up to end exclusive; Spliterators adds the sized characteristics
        // itself, so 0 asks for no others.
        return Spliterators.spliterator(values, start, end, 0);
    }

    public static void acceptString(String value, Consumer consumer) {
        consumer.accept(value);
    }
}

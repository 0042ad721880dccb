/*
 * Unrelated static helpers with no shared state of their own. They cover integer and sine
 * arithmetic, reading an IObjectWrapper from a Parcel, size sums built on zzgya, zzgr and zzjj,
 * and mapping connection-type names to codes. The rest build strings, log through zzea.zzf, and
 * register algorithms or XMSSMT parameters with callers' providers and maps.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zzgya;
import com.google.android.gms.internal.measurement.zzjj;
import com.google.android.gms.internal.play_billing.zzgr;

import java.util.HashMap;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.pqc.crypto.xmss.XMSSMTParameters;

public abstract class ProviderHelper {

    /**
     * The product is divided after it is formed, truncating toward zero; e.g. (7, 3, 2, 1) gives
     * 21 / 2 = 10, plus 1 = 11. A c of 0 throws ArithmeticException.
     */
    public static int scaledOffset(int a, int b, int c, int d) {
        return (a * b / c) + d;
    }

    public static double sineScaled(double val, double amp, double offset) {
        return amp * Math.sin(val) + offset;
    }

    public static IObjectWrapper readWrapper(Parcel parcel) {
        // The parcel is recycled right after the read, so the caller must not touch it once this
        // returns.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public static int sizeSum(int a, int b, int c) {
        return zzgya.zzD(a) + b + c;
    }

    /**
     * Matching is exact and case-sensitive, from "SMB2" giving 1 through "NFS" giving 7. Any other
     * text, such as "smb", throws IllegalArgumentException, and null throws NullPointerException
     * before any comparison.
     */
    public static int typeFromName(String connectionType) {
        if (connectionType == null)
            throw new NullPointerException("Name is null"); //$NON-NLS-1$
        if (connectionType.equals("SMB2")) { //$NON-NLS-1$
            return 1;
        } else if (connectionType.equals("FTP")) { //$NON-NLS-1$
            return 2;
        } else if (connectionType.equals("WEB")) { //$NON-NLS-1$
            return 3;
        } else if (connectionType.equals("DropBox")) { //$NON-NLS-1$
            return 4;
        } else if (connectionType.equals("Google")) { //$NON-NLS-1$
            return 5;
        } else if (connectionType.equals("SMB")) { //$NON-NLS-1$
            return 6;
        } else if (connectionType.equals("NFS")) { //$NON-NLS-1$
            return 7;
        } else {
            throw new IllegalArgumentException("No enum constant lib3c.files.data.lib3c_net_folder.Type." + connectionType);
        }
    }

    /**
     * The returned text includes whatever the builder already held, followed by the view and its
     * adapter, layout manager and context.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.toString()).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());
        return stringBuilder.toString();
    }

    /**
     * A null message is appended as the text "null".
     */
    public static String appendMessage(Exception exception, StringBuilder stringBuilder) {
        stringBuilder.append(exception.getMessage());
        return stringBuilder.toString();
    }

    public static void putXmssParameters(int n, int height, ASN1ObjectIdentifier treeDigest, HashMap params, Integer id) {
        params.put(id, new XMSSMTParameters(n, height, treeDigest));
    }

    public static void putTwoEntries(int a, HashMap map, String keyA, int b, String keyB) {
        // Both ints are autoboxed to Integer; if keyA equals keyB, b overwrites a.
        map.put(keyA, a);
        map.put(keyB, b);
    }

    public static void putTimestamp(DefaultProvider defaultProvider, Bundle bundle, String key) {
        // Stores the current wall-clock time, in milliseconds since the epoch, under key.
        bundle.putLong(key, System.currentTimeMillis());
    }

    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void logConcat(String prefix, String result, String tag) {
        // prefix is appended after result, so ("A", "B", tag) logs "BA". A null prefix becomes
        // "null" through String.valueOf, while a null result throws NullPointerException.
        zzea.zzf(tag, result.concat(String.valueOf(prefix)));
    }

    /**
     * The algorithm is registered with the builder's full text after the append, not just text.
     */
    public static void appendAndAdd(StringBuilder sb, String text, ConfigurableProvider configurableProvider, String key) {
        sb.append(text);
        configurableProvider.addAlgorithm(key, sb.toString());
    }

    public static String concatWithInts(String pre, int first, String mid, int second) {
        // Ints are appended as decimal text, e.g. ("w", 3, "x", 4) gives "w3x4".
        return new StringBuilder(pre).append(first).append(mid).append(second).toString();
    }

    public static String concatWithClass(String pre, Class c, String post) {
        // The class is appended through its toString, so the text reads like "class
        // java.lang.String" between pre and post.
        return new StringBuilder(pre).append(c).append(post).toString();
    }

    public static String concatFour(String firstPart, String secondPart, String thirdPart, String fourthPart) {
        return firstPart + secondPart + thirdPart + fourthPart;
    }

    public static String addAlgorithmAndConcat(String keyName, String val, org.bouncycastle.jcajce.provider.config.ConfigurableProvider provider, String prefix, String suffix) {
        // The registration and the return value are independent: keyName and val go to the
        // provider, and the result is only prefix + suffix.
        provider.addAlgorithm(keyName, val);
        return prefix + suffix;
    }

    public static void logPrefixed(int value, String prefix, String tag) {
        zzea.zzf(tag, prefix + value);
    }

    public static StringBuilder appendAndAddAlgorithm(String val, String key, String extraVal, StringBuilder sb, ConfigurableProvider provider) {
        // sb keeps the appended text and is registered with its full content. The caller gets a
        // new builder seeded with extraVal, not sb.
        sb.append(val);
        provider.addAlgorithm(key, sb.toString());
        return new StringBuilder().append(extraVal);
    }

    public static StringBuilder addAlgorithmConcat(String valA, String valB, ConfigurableProvider provider, String key, String initSb) {
        provider.addAlgorithm(key, valA + valB);
        return new StringBuilder(initSb);
    }

    public static int sizeWithTag(int a, int b, int c) {
        return zzgr.zzz(a) + b + c;
    }

    public static int sizeThree(int first, int second, int third) {
        // With int arithmetic the grouping of second + third does not change the sum, even when it
        // wraps on overflow.
        return zzjj.zzA(first) + (second + third);
    }

    public static int sizeFour(int a, int b, int c, int d) {
        return zzjj.zzA(a) + b + (c + d);
    }

    public static StringBuilder addTwoAlgorithms(ConfigurableProvider provider, String key1, String val1, String key2, String val2) {
        provider.addAlgorithm(key1, val1);
        provider.addAlgorithm(key2, val2);
        return new StringBuilder();
    }
}

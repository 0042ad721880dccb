/*
 * Static helpers that build strings from several parts and wrap small calls on BouncyCastle ASN.1
 * and EC types, a Conscrypt OpenSSLProvider and a BouncyCastle ConfigurableProvider. The methods
 * share no state. Most return either a new string or the full content of the passed StringBuilder,
 * and several register provider entries before building that string. generalEcAttributes reads
 * EC's static attribute map by reflection so that addEcAlgorithms can register two algorithms with
 * it.
 */
package app.core;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.jcajce.provider.asymmetric.EC;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.util.Arrays;
import org.conscrypt.OpenSSLProvider;

public abstract class TextUtils2 {
    public static void appendAll(StringBuilder builder, String part1, String part2, String part3, String part4) {
        builder.append(part1);
        builder.append(part2);
        builder.append(part3);
        builder.append(part4);
    }

    /**
     * put stores the builder's whole content, not just the two parts: a builder holding "A" with
     * parts "B" and "C" maps the key to "ABC".
     */
    public static void appendAndPut(StringBuilder builder, String part1, String part2,
        OpenSSLProvider provider, String key) {
        builder.append(part1);
        builder.append(part2);
        provider.put(key, builder.toString());
    }

    public static byte[] getOctets2(ASN1Sequence sequence, int index) {
        return ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets();
    }

    /**
     * Unlike getOctets2, this returns an Arrays.clone copy of the octets at the index.
     */
    public static byte[] cloneOctets(ASN1Sequence sequence, int index) {
        return Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(index)).getOctets());
    }

    /**
     * Maps a value from base into a scaled range; for example (5 - 1) * 2 + 3 gives 11.
     */
    public static float scaleOffset(float value, float base, float scale, float offset) {
        return (value - base) * scale + offset;
    }

    /**
     * The product and sums wrap on long overflow without any error.
     */
    public static long multiplyAdd(long a, long b, long c, long d) {
        return a * b + c + d;
    }

    /**
     * Returns everything in the builder, including any text appended before the exception's
     * toString.
     */
    public static String appendException(Exception ex, StringBuilder builder) {
        builder.append(ex.toString());
        return builder.toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatIOException(String prefix, IOException ex) {
        return new StringBuilder(prefix).append(ex).toString();
    }

    public static String concat2(String part1, String part2) {
        return part1 + part2;
    }

    public static String concat3(String part1, String part2, String part3) {
        return part1 + part2 + part3;
    }

    public static String concat4(String part1, String part2, String part3, String part4) {
        return new StringBuilder(part1).append(part2).append(part3).append(part4).toString();
    }

    public static String concat5(String part1, String part2, String part3, String part4, String part5) {
        return new StringBuilder(part1).append(part2).append(part3).append(part4).append(part5).toString();
    }

    public static String concatSpec(String prefix, AlgorithmParameterSpec spec) {
        return new StringBuilder(prefix).append(spec).toString();
    }

    public static String concatIdentifier(String prefix, ASN1ObjectIdentifier identifier, String suffix) {
        return new StringBuilder(prefix).append(identifier).append(suffix).toString();
    }

    /**
     * The number is appended before the text despite the parameter order, so (builder, "s", 3)
     * adds "3s".
     */
    public static String appendIntAndString(StringBuilder builder, String text, int number) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendKeyClass(Key key, StringBuilder builder, String suffix) {
        builder.append(key.getClass());
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder builder) {
        builder.append(sequence.size());
        return builder.toString();
    }

    /**
     * The algorithm is registered before the string is built; the returned text does not reflect
     * the registration.
     */
    public static String addAlgorithmAndConcat(ConfigurableProvider provider, String key, String value,
        String prefix, ASN1ObjectIdentifier identifier) {
        provider.addAlgorithm(key, value);
        return new StringBuilder(prefix).append(identifier).toString();
    }

    public static StringBuilder newIntStringBuilder(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * This and the two methods below check two arguments for null, passing their names for the
     * error message. They return a new builder that holds only item; text is not appended.
     */
    public static StringBuilder checkedAppendFn(CharSequence text, String textName,
        FunctionInterface callback, String callbackName, CharSequence item) {
        Preconditions.checkNotNullParameter(text, textName);
        Preconditions.checkNotNullParameter(callback, callbackName);
        return new StringBuilder().append(item);
    }

    public static StringBuilder checkedAppendSeq(CharSequence text, String textName,
        SequenceSource source, String sourceName, CharSequence item) {
        Preconditions.checkNotNullParameter(text, textName);
        Preconditions.checkNotNullParameter(source, sourceName);
        return new StringBuilder().append(item);
    }

    public static StringBuilder checkedAppend2(CharSequence text, String textName, CharSequence name,
        String nameValue, CharSequence item) {
        Preconditions.checkNotNullParameter(text, textName);
        Preconditions.checkNotNullParameter(name, nameValue);
        return new StringBuilder().append(item);
    }

    /**
     * For example, ("Item ", 2, "/", 5, "") gives "Item 2/5".
     */
    public static StringBuilder buildMixed(String prefix, int index, String separator, int count, String suffix) {
        return new StringBuilder(prefix).append(index).append(separator).append(count).append(suffix);
    }

    /**
     * Returns a fresh empty builder, unrelated to the two entries put.
     */
    public static StringBuilder putTwo(OpenSSLProvider provider, String key1, String value1, String key2, String value2) {
        provider.put(key1, value1);
        provider.put(key2, value2);
        return new StringBuilder();
    }

    /**
     * Both algorithms are registered with the same map instance read from EC, which is also
     * returned.
     */
    public static Map addEcAlgorithms(String key1, String value1, ConfigurableProvider provider, String key2, String value2) {
        Map attributes = generalEcAttributes();
        provider.addAlgorithm(key1, value1, attributes);
        provider.addAlgorithm(key2, value2, attributes);
        return attributes;
    }

    // the served bcprov keeps EC.generalEcAttributes private
    private static Map generalEcAttributes() {
        // Reflection failures surface as IllegalStateException, so callers have no checked
        // exception to handle.
        try {
            Field field = EC.class.getDeclaredField("generalEcAttributes");
            field.setAccessible(true);
            return (Map) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ASN1ObjectIdentifier oidFrom(String value) {
        // intern returns the shared canonical instance for this identifier.
        return new ASN1ObjectIdentifier(value).intern();
    }

    /**
     * Computes element1 squared, plus element2, plus element3, in the field.
     */
    public static ECFieldElement squareAdd(ECFieldElement element1, ECFieldElement element2, ECFieldElement element3) {
        return element1.square().add(element2).add(element3);
    }

    /**
     * The int sum wraps on overflow before the callback receives it.
     */
    public static void invokeSum(int first, int second, FunctionInterface callback) {
        callback.invoke(first + second);
    }
}

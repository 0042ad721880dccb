/*
 * Thin static wrappers, each forwarding to one newer Android framework call: content-info
 * builders, expedited jobs and package checksum requests. None of them checks the platform level
 * or validates arguments, so each behaves exactly as the framework method it calls.
 */
package app.core;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.content.pm.Checksum;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;

import com.google.android.gms.internal.ads.zzaum;
import com.google.android.gms.internal.ads.zzayk;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class ApiCompat {
    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    /**
     * The cast throws ClassCastException when the argument is not an OutcomeReceiver; a null
     * argument is returned as null.
     */
    public static OutcomeReceiver asOutcomeReceiver(Object receiver) {
        return (OutcomeReceiver) receiver;
    }

    public static ContentInfo.Builder newBuilderFromClip(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static ContentInfo.Builder newBuilderFromInfo(ContentInfo contentInfo) {
        return new ContentInfo.Builder(contentInfo);
    }

    public static void noop() {
    }

    /**
     * The flag is always set to true; this helper offers no way to clear it.
     */
    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void requestChecksums(PackageManager packageManager, String packageName, ArrayList trustedInstallers, zzaum listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // A whole-file SHA-256 checksum is requested for the base package only, without split APKs.
        packageManager.requestChecksums(packageName, /* includeSplits= */ false, Checksum.TYPE_WHOLE_SHA256, trustedInstallers, listener);
    }

    /**
     * Same request as the other overload, differing only in the listener type passed on; both ask
     * for the base package only, with splits excluded.
     */
    public static void requestChecksums(PackageManager packageManager, String packageName, ArrayList trustedInstallers, zzayk listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        packageManager.requestChecksums(packageName, /* includeSplits= */ false, Checksum.TYPE_WHOLE_SHA256, trustedInstallers, listener);
    }

    public static void setSource(ContentInfo.Builder builder, int source) {
        builder.setSource(source);
    }

    public static void setClip(ContentInfo.Builder builder, ClipData clip) {
        builder.setClip(clip);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}

/*
 * Value object holding one snapshot of a split-install session: session and status codes, download
 * byte counts, module and language lists, and an optional confirmation intent and list of split
 * file intents. Instances come from create, which leaves both intents null, or from fromBundle,
 * which reads every field from a Bundle. equals, hashCode and toString all cover the same nine
 * fields and treat null lists and intents as ordinary values.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class SplitInstallState {
    public final List moduleNames;
    public final List languages;
    public final long totalBytesToDownload;
    public final long bytesDownloaded;
    public final int sessionId;
    public final int status;
    public final int errorCode;
    public final PendingIntent resolutionIntent;
    public final ArrayList splitFileIntents;

    /**
     * Lists and intents are stored by reference, and any of them may be null.
     */
    public SplitInstallState(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, List moduleNames, List languages, PendingIntent resolutionIntent, ArrayList splitFileIntents) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.moduleNames = moduleNames;
        this.languages = languages;
        this.resolutionIntent = resolutionIntent;
        this.splitFileIntents = splitFileIntents;

    }

    /**
     * Status 8 is refused with IllegalArgumentException. Any other status builds a state whose
     * resolution intent and split file intents are null.
     */
    public static SplitInstallState create(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, List moduleNames, List languages) {
        if (status == 8)
            throw new IllegalArgumentException("REQUIRES_USER_CONFIRMATION state not supported.");

        return new SplitInstallState(sessionId, status, errorCode, bytesDownloaded, totalBytesToDownload, moduleNames, languages, null, null);
    }

    /**
     * For missing keys, Bundle returns 0 for the int and long fields and null for the lists and
     * intents, and those values are stored as they come.
     */
    public static SplitInstallState fromBundle(Bundle bundle) {
        return new SplitInstallState(
                bundle.getInt("session_id"),
                bundle.getInt("status"),
                bundle.getInt("error_code"),
                bundle.getLong("bytes_downloaded"),
                bundle.getLong("total_bytes_to_download"),
                bundle.getStringArrayList("module_names"),
                bundle.getStringArrayList("languages"),
                (PendingIntent) bundle.getParcelable("user_confirmation_intent"),
                (ArrayList) bundle.getParcelableArrayList("split_file_intents"));
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof SplitInstallState) {
            SplitInstallState state = (SplitInstallState) other;
            // The primitive fields are compared first. After that, each nullable field matches
            // only when both sides are null or equals holds, and the first mismatch returns false.
            if (this.sessionId == state.sessionId && this.status == state.status && this.errorCode == state.errorCode && this.bytesDownloaded == state.bytesDownloaded && this.totalBytesToDownload == state.totalBytesToDownload) {
                List moduleList = this.moduleNames;

                if (moduleList == null ? state.moduleNames == null: moduleList.equals(state.moduleNames)) {
                    List languageList = this.languages;

                    if (languageList == null ? state.languages == null: languageList.equals(state.languages)) {
                        PendingIntent intent = this.resolutionIntent;
                        PendingIntent otherIntent = state.resolutionIntent;

                        if (intent == null ? otherIntent == null: intent.equals(otherIntent)) {
                            ArrayList splitIntents = this.splitFileIntents;
                            ArrayList otherSplitIntents = state.splitFileIntents;
                            return splitIntents == null ? otherSplitIntents == null: splitIntents.equals(otherSplitIntents);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    @Override
    public final int hashCode() {
        // Each field is XORed into a running value that is then multiplied by 1000003, so field
        // order changes the result. Overflow simply wraps around in int arithmetic.
        int hashCode = ((this.sessionId ^ 1000003) * 1000003 ^ this.status) * 1000003 ^ this.errorCode;
        List moduleList = this.moduleNames;
        // A long is folded to an int by XORing its high half into its low half. For 4294967301
        // (2^32 + 5) the high half is 1, and 5 ^ 1 = 4, so the field contributes 4.
        int hashCode2 = (((hashCode * 1000003 ^ (int) (this.bytesDownloaded ^ this.bytesDownloaded >>> 32)) * 1000003
                ^ (int) (this.totalBytesToDownload ^ this.totalBytesToDownload >>> 32)) * 1000003
                ^ (moduleList == null ? 0 : moduleList.hashCode())) * 1000003;
        // A null list or intent contributes 0, which stays consistent with equals treating two
        // nulls as equal.
        int hashCode3 = (hashCode2 ^ (this.languages == null ? 0 : this.languages.hashCode())) * 1000003;
        PendingIntent resolutionIntent = this.resolutionIntent;
        int hashCode4 = (hashCode3 ^ (resolutionIntent == null ? 0 : resolutionIntent.hashCode())) * 1000003;
        ArrayList splitFileIntents = this.splitFileIntents;
        return hashCode4 ^ (splitFileIntents != null ? splitFileIntents.hashCode() : 0);
    }


    @Override
    public final String toString() {
        // String.valueOf turns a null field into the text "null" instead of throwing.
        String moduleNamesText = String.valueOf(this.moduleNames);
        String languagesText = String.valueOf(this.languages);
        String resolutionIntentText = String.valueOf(this.resolutionIntent);
        String splitFileIntentsText = String.valueOf(this.splitFileIntents);
        // The output uses these labels, including the Nullable suffixes, rather than the field
        // names.
        StringBuilder stringBuilder = new StringBuilder("SplitInstallSessionState{sessionId=");
        stringBuilder.append(this.sessionId);
        stringBuilder.append(", status=");
        stringBuilder.append(this.status);
        stringBuilder.append(", errorCode=");
        stringBuilder.append(this.errorCode);
        stringBuilder.append(", bytesDownloaded=");
        stringBuilder.append(this.bytesDownloaded);
        stringBuilder.append(", totalBytesToDownload=");
        stringBuilder.append(this.totalBytesToDownload);
        stringBuilder.append(", moduleNamesNullable=");
        stringBuilder.append(moduleNamesText);
        TextUtils2.appendAll(stringBuilder, ", languagesNullable=", languagesText, ", resolutionIntent=", resolutionIntentText);
        return stringBuilder.append(", splitFileIntents=").append(splitFileIntentsText).append("}").toString();
    }
}

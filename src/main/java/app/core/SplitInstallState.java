package app.core;

import android.app.PendingIntent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable snapshot of a split install session; equality covers every field.
 */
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
     * The list fields are stored as given, without a copy.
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

    public static SplitInstallState create(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, List moduleNames, List languages) {
        // Status 8 needs a resolution intent, and this factory cannot supply one.
        if (status == 8)
            throw new IllegalArgumentException("REQUIRES_USER_CONFIRMATION state not supported.");

        return new SplitInstallState(sessionId, status, errorCode, bytesDownloaded, totalBytesToDownload, moduleNames, languages, null, null);
    }

    /**
     * Missing keys read as 0 or null, so an empty bundle gives session 0 with null lists.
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
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SplitInstallState) {
            SplitInstallState a = (SplitInstallState) obj;
            if (this.sessionId == a.sessionId && this.status == a.status && this.errorCode == a.errorCode && this.bytesDownloaded == a.bytesDownloaded && this.totalBytesToDownload == a.totalBytesToDownload) {
                List list = this.moduleNames;

                // A null list only equals another null list.
                if (list == null ? a.moduleNames == null: list.equals(a.moduleNames)) {
                    List list2 = this.languages;

                    if (list2 == null ? a.languages == null: list2.equals(a.languages)) {
                        PendingIntent locale1 = this.resolutionIntent;
                        PendingIntent locale2 = a.resolutionIntent;

                        if (locale1 == null ? locale2 == null: locale1.equals(locale2)) {
                            ArrayList localdata1 = this.splitFileIntents;
                            ArrayList localdata2 = a.splitFileIntents;
                            return localdata1 == null ? localdata2 == null: localdata1.equals(localdata2);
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
        // Mixes each field in turn with the prime 1000003, in the same order as the equals check.
        int hashCode = ((this.sessionId ^ 1000003) * 1000003 ^ this.status) * 1000003 ^ this.errorCode;
        List list = this.moduleNames;
        // Each long is folded into an int by XOR-ing its high 32 bits into its low 32 bits.
        int hashCode2 = (((hashCode * 1000003 ^ (int) (this.bytesDownloaded ^ this.bytesDownloaded >>> 32)) * 1000003
                ^ (int) (this.totalBytesToDownload ^ this.totalBytesToDownload >>> 32)) * 1000003
                ^ (list == null ? 0 : list.hashCode())) * 1000003;
        int hashCode3 = (hashCode2 ^ (this.languages == null ? 0 : this.languages.hashCode())) * 1000003;
        PendingIntent resolutionIntent = this.resolutionIntent;
        int i2 = (hashCode3 ^ (resolutionIntent == null ? 0 : resolutionIntent.hashCode())) * 1000003;
        ArrayList splitFileIntents = this.splitFileIntents;
        return i2 ^ (splitFileIntents != null ? splitFileIntents.hashCode() : 0);
    }


    @Override
    public final String toString() {
        String arrays1 = String.valueOf(this.moduleNames);
        String arrays2 = String.valueOf(this.languages);
        String valueOf = String.valueOf(this.resolutionIntent);
        String valueOf2 = String.valueOf(this.splitFileIntents);
        // This label text differs from the class name; anything that parses this output depends on
        // the exact text.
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
        stringBuilder.append(arrays1);
        TextUtils2.appendAll(stringBuilder, ", languagesNullable=", arrays2, ", resolutionIntent=", valueOf);
        return stringBuilder.append(", splitFileIntents=").append(valueOf2).append("}").toString();
    }
}

package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Play Core's fake split-install manager (needs the Play store): the session's state
 * and the module and language lists its steps add to; its steps run at once on the caller's thread,
 * and nothing collects its state flows.
 */
public final class FakeSplitInstallManager {
    public static final long stepDelay = 1000;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final AtomicReference state = new AtomicReference(SplitInstallState.create(0, 0, 0, 0, 0, new ArrayList(), new ArrayList()));
    public final ArrayList itemsB = new ArrayList();
    public final ArrayList itemsC = new ArrayList();
    public final Executor executor = Runnable::run;
    public final FlowState primaryFlow = value -> {
    };
    public final FlowState secondaryFlow = value -> {
    };

    /** The state with the given status and error code; a null value keeps the one it had. */
    public void updateState(int status, int errorCode, Integer sessionId, Long bytesDownloaded, Long totalBytes, List moduleNames, List languages) {
        SplitInstallState old = (SplitInstallState) state.get();
        state.set(SplitInstallState.create(sessionId != null ? sessionId : old.sessionId, status, errorCode,
                bytesDownloaded != null ? bytesDownloaded : old.bytesDownloaded, totalBytes != null ? totalBytes : old.totalBytesToDownload,
                moduleNames != null ? moduleNames : old.moduleNames, languages != null ? languages : old.languages));
    }
}

package app.core;

import java.util.List;

/**
 * Receives the outcome of a purchases query or purchase and the purchases it reports.
 */
public interface ResultListener {
    void notifyResult(AppInfo result, List purchases);
}

package app.core;

/**
 * An app activity as the ads and permission code sees it.
 */
public interface ActivityHost {
    void showAdsPrompt();

    void setResultCallback(BooleanListener resultCallback);

    /**
     * Lets callers skip showing anything on an activity that is closing.
     */
    boolean isFinishing();
}

package app.core;

/**
 * An app activity that also runs the first-start work (OperationTask2) and tells when it is done.
 */
public interface StateActivity extends ActivityHost, InitContext {
    void onStateChanged();

    String getHelpTopic();
}

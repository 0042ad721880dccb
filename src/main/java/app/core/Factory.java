package app.core;

/**
 * One method turns a creation request into an AppSetIdInfo.
 */
public interface Factory {
    AppSetIdInfo create(CreationRequest request);
}

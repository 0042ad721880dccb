package app.core;

/**
 * Told once the user's ads consent is known and applied.
 */
public interface ConsentCallback {
    /**
     * Carries no answer; the call itself means consent is settled.
     */
    void onAccepted();
}

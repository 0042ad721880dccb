package app.core;

/**
 * Reports failure to update consent information.
 */
public interface ConsentInfoListener {

    /** Called when an error occurred when trying to update the user's consent information. */
    public abstract void onConsentInfoUpdateFailure(NamedLabel formError);
}

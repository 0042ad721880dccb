package app.core;

/**
 * Stand-in for Play services' sign-in options of a client's settings (not served): the default,
 * which asks for nothing.
 */
public final class SignInOptions {
    public static final SignInOptions DEFAULT = new SignInOptions();
}

package app.core;

/**
 * Stand-in for Play Core's Dagger module (needs the Play store): the context it provides.
 */
public final class AppModule {
    public Object value;
}

/*
 * Stateless singleton implementation of Provider2; share INSTANCE instead of constructing new
 * ones.
 */
package app.core;

public final class DefaultProvider implements Provider2 {

    public static final DefaultProvider INSTANCE = new DefaultProvider();
}

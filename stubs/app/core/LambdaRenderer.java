package app.core;

/**
 * Stand-in for Kotlin's lambda-to-string rendering (renamed copy): the lambda's class name.
 */
public final class LambdaRenderer {

    public static String render(Object lambda) {
        return lambda.getClass().getName();
    }
}

package app.core;

/**
 * Builds the entries the billing client logs about its calls.
 */
public final class LogPayloads {

    /**
     * One entry: why it is logged, which billing operation, and the outcome.
     */
    public static String newLogPayload(int reason, int operation, AppInfo result) {
        // For example, reason 2 and operation 5 give "reason 2, operation 5, " followed by the
        // result's text.
        return "reason " + reason + ", operation " + operation + ", " + result;
    }
}

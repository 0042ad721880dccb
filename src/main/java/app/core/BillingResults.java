package app.core;

/**
 * The billing outcomes the client reports itself, with the Play billing response codes.
 */
public final class BillingResults {
    /**
     * In the Play billing library, codes 0, 1 and 4 are OK, USER_CANCELED and ITEM_UNAVAILABLE.
     * Codes -1 and -3 are SERVICE_DISCONNECTED and SERVICE_TIMEOUT.
     */
    public static final AppInfo ok = new AppInfo(0, "");
    public static final AppInfo userCanceled = new AppInfo(1, "The purchase was not completed.");
    public static final AppInfo itemUnavailable = new AppInfo(4, "The product is not available.");
    public static final AppInfo notConnected = new AppInfo(-1, "Service connection is disconnected.");
    public static final AppInfo serviceTimeout = new AppInfo(-3, "Timeout communicating with service.");
}

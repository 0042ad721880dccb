package app.core;

/**
 * The product ids an app sells and how it sells them; a null id means the feature is not sold.
 */
public interface BillingApi {

    /**
     * The answer decides how the ids below are sold: as subscriptions or not.
     */
    boolean isSubscribeModel();

    String getProID();

    String getAdsRemovalID();

    String getManageTabsID();

    String getAdvancedThemeID();

    String getRateID();

    int[] subscriptionContent();

    int[] subscriptionContentExtra();

    String[] getAllIDs();

    String getMultiNotifs();
}

/*
 * A billing table with no products: every product id is null, every id and content array is empty,
 * and the subscription model is off, so callers checking these find nothing to buy.
 */
package app.core;

/**
 * The product table used when the app's own one cannot be created: nothing is sold.
 */
public final class FallbackBilling implements BillingApi {

    @Override
    public boolean isSubscribeModel() {
        return false;
    }

    @Override
    public String getProID() {
        return null;
    }

    @Override
    public String getAdsRemovalID() {
        return null;
    }

    @Override
    public String getManageTabsID() {
        return null;
    }

    @Override
    public String getAdvancedThemeID() {
        return null;
    }

    @Override
    public String getRateID() {
        return null;
    }

    @Override
    public int[] subscriptionContent() {
        // Empty arrays rather than null let callers iterate without a null check.
        return new int[0];
    }

    @Override
    public int[] subscriptionContentExtra() {
        return new int[0];
    }

    @Override
    public String[] getAllIDs() {
        return new String[0];
    }

    @Override
    public String getMultiNotifs() {
        return null;
    }
}

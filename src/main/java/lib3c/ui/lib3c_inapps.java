/*
 * Supplies the billing product identifiers for this app through the BillingApi interface. Five
 * features have fixed string IDs, which getAllIDs also returns together. Most other feature
 * getters return null. The billing model is reported as subscription-based, with a fixed pro ID
 * and fixed integer arrays describing subscription content.
 */
package lib3c.ui;

import app.core.BillingApi;

@SuppressWarnings("SameReturnValue")
public class lib3c_inapps implements BillingApi {

    /**
     * Product ID strings; each of these five constants is returned by its own getter and also
     * listed by getAllIDs.
     */
    private static final String IA_MANAGE_NAV = "navigation";
    private static final String IA_ADV_THEMING = "advanced_theming";
    private static final String IA_MULTI_NOTIFS = "multi_notifs";
    private static final String IA_MULTI_SD_LINKS = "multi_sd_links";
    private static final String IA_REMOVE_ADS = "remove_ads_id";

    /**
     * Returns null, as do the other feature getters up to getSortApps, so none of these features
     * has a product ID here.
     */
    public String getAutoKillID() {
        return null;
    }

    public String getAutoMarkers() {
        return null;
    }

    public String getBoost() {
        return null;
    }

    public String getTrim() {
        return null;
    }

    public String getBuildPresetsID() {
        return null;
    }

    public String getChargerConfig() {
        return null;
    }

    public String getCleanSystem() {
        return null;
    }

    public String getFullRecordingID() {
        return null;
    }

    public String getPercentMV() {
        return null;
    }

    public String getFileMultiSelectID() {
        return null;
    }

    public String getMultiOverlays() { return null; }

    public String getMultiWatches() { return null; }

    public String getMultiLimits() { return null; }

    public String getMultiBatteries() { return null; }

    public String getMultiBackups() { return null; }

    public String getMultiSchedules() { return null; }

    public String getMultiProfiles() { return null; }

    public String getMultiApps() { return null; }

    public String getSecondaryBackupID() { return null; }

    public String getAppsInstall() { return null; }

    public String getWidgetsID() {
        return null;
    }

    public String getSortApps() { return null; }

    @Override
    public boolean isSubscribeModel() {
        return true;
    }

    @Override
    public String getProID() {
        // A fixed string, so the pro ID is never null from this class.
        return "ccc71.at";
    }

    @Override
    public String getAdsRemovalID() {
        return IA_REMOVE_ADS;
    }

    @Override
    public String getManageTabsID() {
        return IA_MANAGE_NAV;
    }

    @Override
    public String getAdvancedThemeID() {
        return IA_ADV_THEMING;
    }

    @Override
    public String getRateID() {
        return null;
    }

    @Override
    public int[] subscriptionContent() {
        // A new array is allocated on each call, so a caller that modifies it does not affect
        // later callers.
        return new int[] { 0, 1, 2, 23, 24 };
    }

    @Override
    public int[] subscriptionContentExtra() {
        // An empty array, not null, so callers can iterate it without a null check.
        return new int[] { };
    }

    @Override
    public String[] getAllIDs() {
        // Lists all five constants declared above.
        return new String[] { IA_REMOVE_ADS, IA_MANAGE_NAV, IA_ADV_THEMING, IA_MULTI_NOTIFS, IA_MULTI_SD_LINKS };
    }

    @Override
    public String getMultiNotifs() {
        return IA_MULTI_NOTIFS;
    }

    public String getMultiSDLinksID() {
        return IA_MULTI_SD_LINKS;
    }
}

package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads reward of a rewarded ad (play-services-ads is not served
 * here): how much of what the user earned.
 */
public interface RewardItem {
    int getAmount();

    String getType();
}

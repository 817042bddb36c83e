/*
 * Declares the ad and rating calls the game makes; each launcher puts an implementation in
 * GameConfig.adManager before the game starts.
 */
package com.jalnetor.catte;

/** The ad service of the platform the game runs on. */
public interface AdManager {
    interface RewardCallback {
        void onResult(boolean rewarded);
    }

    /** Plays a rewarded video, then reports whether it was watched. */
    void showRewardedAd(RewardCallback cb);

    /** Whether a rewarded video can play now. */
    boolean isAdLoaded();

    void showInterstitial();

    /** Opens the store's rating page. */
    void showRate();
}

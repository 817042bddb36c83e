// Stand-in for the mobile ad network, which a desktop build cannot have: no ad is shown.
// A rewarded ad counts as loaded and watched, so the reward code runs; interstitial and rate only log.
package com.jalnetor.catte.stubs;

import com.badlogic.gdx.Gdx;
import com.jalnetor.catte.AdManager;

public class DesktopAds implements AdManager {
    public void showRewardedAd(RewardCallback cb) {
        Gdx.app.log("ads", "rewarded ad watched");
        cb.onResult(true);
    }

    public boolean isAdLoaded() {
        return true;
    }

    public void showInterstitial() {
        Gdx.app.log("ads", "interstitial");
    }

    public void showRate() {
        Gdx.app.log("ads", "open the store's rating page");
    }
}

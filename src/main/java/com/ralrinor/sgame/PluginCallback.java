package com.ralrinor.sgame;

/**
 * Events of the rewarded video ad that RewardAdHelper passes on; the game implements this and
 * hands it in through setPluginCallback.
 */
public interface PluginCallback {
    void onRewarded();
    void onRewardedVideoAdClosed();
    void onRewardedVideoAdFailedToLoad();
}

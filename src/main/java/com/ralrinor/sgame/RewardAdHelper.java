/*
 * Wraps the Google Mobile Ads rewarded video API behind one shared instance. Callers create it
 * with init, optionally set a PluginCallback and the show-after-load flag, then call load with an
 * ad unit id; the SDK reports back through the listener methods here. Loading and showing are both
 * posted to the activity's UI thread. After an ad closes, it requests the last unit id again so
 * the next ad is already loading, and the int state read by isAdLoaded tracks readiness.
 */
package com.ralrinor.sgame;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardAdHelper
         implements RewardedVideoAdListener {

    //region CONSTANT -----------------------------------------------------------
    public static final String REWARD_AD_ID =     "ca-app-pub-3940256099942544/5224354917"; // AD TEST
    // endregion

    //region VARIABLE -----------------------------------------------------------
    private static final String TAG = RewardAdHelper.class.getSimpleName();
    /**
     * Created on the first init call and never replaced, so later init calls ignore their Activity
     * argument and return the first instance.
     */
    private static RewardAdHelper _singleton = null;

    private Activity mContext = null;
    private RewardedVideoAd mRewardedVideoAd = null;
    private boolean    showAdAfterLoadDone   = false;
    private String     mAdId                 = null;
    private PluginCallback pluginCallback    = null;
    /**
     * Only two values are written: 1 after a successful load, and 0 when the ad closes or fails to
     * load.
     */
    private int        adState               = 0;
    //endregion

    //region NAKED FUNCTION ------------------------------------------------------
    public RewardAdHelper(Activity context) {
        mContext = context;
        adState  = 0;
    }
    public static RewardAdHelper init(Activity context){
        if ( _singleton == null) {
            _singleton = new RewardAdHelper(context);
        }
        return _singleton;
    }
    public static RewardAdHelper getInstance(){
        return _singleton;
    }
    public RewardAdHelper setAdUnitId(String rewardAdId) {
        return this;
    }
    public void load(final String rewardAdId) {

        // Remembered so onRewardedVideoAdClosed can request the same unit again.
        mAdId = rewardAdId;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                _load(rewardAdId);
            }
        });

    }
    public RewardAdHelper setPluginCallback(PluginCallback listener) {
        pluginCallback = listener;
        return this;
    }
    public RewardAdHelper setShowAfterLoaded(boolean enableAd) {
        showAdAfterLoadDone = enableAd;
        return this;
    }
    public void show() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no load has started or the ad is not ready yet, so a show call
                // made before onRewardedVideoAdLoaded is silently dropped.
                if (mRewardedVideoAd != null
                 && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }
        });

    }
    private void _load(final String rewardAdId) {
        // Fetches the SDK's rewarded video object and registers this helper as its listener before
        // every load, so all callbacks arrive here.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mRewardedVideoAd.setRewardedVideoAdListener(RewardAdHelper.this);
        mRewardedVideoAd.loadAd(rewardAdId,
                new AdRequest.Builder().build());
    }
    //endregion

    //region IMPLEMENT INTERFACE FUNCTION
    public void onRewardedVideoAdLoaded() {
        Log.d(TAG, "onRewardedVideoAdLoaded");
        adState     = 1;

        // Load xong lập tức show nếu có yêu cầu
        if (showAdAfterLoadDone){
            // Cleared first so the auto-show happens once; the reload after close will not show by
            // itself unless the flag is set again.
            showAdAfterLoadDone = false;
            show();
        }
    }
    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened");
    }
    public void onRewardedVideoStarted() {
        Log.d(TAG, "onRewardedVideoStarted");
    }
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed");
        adState = 0;

        // load again
        if (mAdId != null){
            // Reloads before notifying the callback, so the next ad is already requested while the
            // game handles the close.
            load(mAdId);
        }

        if (pluginCallback != null){
            pluginCallback.onRewardedVideoAdClosed();
        }
    }
    public void onRewarded(RewardItem rewardItem) {
        Log.d(TAG, "onRewarded");

        if (pluginCallback != null){
            pluginCallback.onRewarded();
        }

    }
    public void onRewardedVideoAdLeftApplication() {
        Log.d(TAG, "onRewardedVideoAdLeftApplication");
    }
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d(TAG, "onRewardedVideoAdFailedToLoad");
        adState = 0;

        if (pluginCallback != null){
            pluginCallback.onRewardedVideoAdFailedToLoad();
        }

    }
    public void onRewardedVideoCompleted(){
    }
    // endregion

    //region COMMON INTERFACE
    public int isAdLoaded() {
        // Stays 1 from the loaded callback until the ad is closed, including while it is on
        // screen.
        return adState;
    }
    //endregion

    //region STATIC
    public static void showAdmobReward(final Activity context, final String admobId) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Creates or reuses the helper, arms the one-time auto-show, then loads, so the ad
                // appears as soon as onRewardedVideoAdLoaded fires.
                RewardAdHelper.init(context)
                        .setShowAfterLoaded(true)
                        .load(admobId);
            }
        });
    }
    //endregion
}

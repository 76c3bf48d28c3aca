/*
 * Checks RewardAdHelper against RewardedVideoAd, which reports through the main looper. A good
 * load, show, reward, close and reload are checked, then the static showAdmobReward path, then a
 * load without an ad unit id that must reach the game as a failure. After each call, idle() is run
 * before asserting.
 */
package com.ralrinor.sgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each event by name in arrival order, so both which events came and their order can
     * be asserted.
     */
    private final PluginCallback callback = new PluginCallback() {
        public void onRewarded() { heard.add("rewarded"); }
        public void onRewardedVideoAdClosed() { heard.add("closed"); }
        public void onRewardedVideoAdFailedToLoad() { heard.add("failed"); }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadedAdRewardsClosesAndLoadsTheNext() {
        RewardAdHelper helper = RewardAdHelper.init(activity).setPluginCallback(callback);
        helper.load(RewardAdHelper.REWARD_AD_ID);
        idle();
        assertEquals(1, helper.isAdLoaded());

        helper.show();
        idle();
        assertEquals(Arrays.asList("rewarded", "closed"), heard);
        // RewardedVideoAd.show leaves the ad unloaded, so a 1 here means the helper started a new
        // load on close and idle() delivered it.
        assertEquals(1, helper.isAdLoaded());

        // The static call gets no callback argument, yet the callback given to init's helper is
        // expected to hear both events.
        RewardAdHelper.showAdmobReward(activity, RewardAdHelper.REWARD_AD_ID);
        idle();
        assertEquals(Arrays.asList("rewarded", "closed", "rewarded", "closed"), heard);
        assertEquals(1, helper.isAdLoaded());
    }

    @Test
    public void failedLoadReachesTheGame() {
        RewardAdHelper helper = RewardAdHelper.init(activity).setPluginCallback(callback);
        // An empty ad unit id makes InterstitialAd fail the load as an invalid request, so only
        // "failed" arrives and nothing is loaded.
        helper.load("");
        idle();
        assertEquals(Arrays.asList("failed"), heard);
        assertEquals(0, helper.isAdLoaded());
    }
}

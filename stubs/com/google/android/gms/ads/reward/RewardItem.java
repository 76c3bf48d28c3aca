// Stand-in for the Google Mobile Ads SDK, which is not served here; the game brings the real one.
package com.google.android.gms.ads.reward;

/**
 * The reward of a watched video.
 */
public class RewardItem {
}

// Stand-in for the Google Mobile Ads SDK, which is not served here; the game brings the real one.
package com.google.android.gms.ads;

/**
 * Events of an InterstitialAd, delivered on the main thread; override the ones wanted.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}

// Stand-in for the Google Mobile Ads SDK, which is not served here; the game brings the real one.
package com.google.android.gms.ads;

/**
 * An ad request. The test devices are taken and not used: the stand-in serves no real ads.
 */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

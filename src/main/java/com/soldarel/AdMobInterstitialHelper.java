/*
 * Wraps one AdMob interstitial, choosing its ad unit id at construction and gating loading and
 * showing on flags in the shared preferences that AdmobAsyncTask writes. load() builds a request
 * with test devices, attaches a listener and starts loading; on success the listener shows the ad
 * at once if the object was built with showAdmob true, then calls an optional MyListener. Closing
 * a shown ad requests a new one. show() displays only an ad that has finished loading and
 * otherwise just logs.
 */
package com.soldarel;

import static com.soldarel.tasks.AdmobAsyncTask.ADS_ID_ADMOB;
import static com.soldarel.tasks.AdmobAsyncTask.ADS_ID_STARTAPP;
import static com.soldarel.tasks.AdmobAsyncTask.KEY_ADMOB_ENABLE;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.soldarel.tasks.AdmobAsyncTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Manages an AdMob interstitial,
 * provides simple UIs: load(), show()
 */
public class AdMobInterstitialHelper {

    public static final int NUM_STOP_SHOW_ADS = 2;

    /**
     * getAdmobId indexes this array only with 0, 1 or 2, so it must keep at least three entries.
     */
    private static final String[] INIT_ADMOBS = {"ca-app-pub-0000000000000000/0000000001",
            "ca-app-pub-0000000000000000/0000000002",
            "ca-app-pub-0000000000000000/0000000003"
            };

    private final InterstitialAd mAd;

    /**
     * When true, the next successful load shows the ad immediately; it is cleared after that show,
     * after a failed load, or ten seconds into a load in the ADS_ID_STARTAPP setting.
     */
    private boolean showAdAfterLoadDone = false;
    private SharedPreferences prefs = null;
    // interface listen event
    private MyListener listener = null;
    /**
     * Called after each successful load, never after a failed one.
     */
    public interface MyListener {
        void onDone();
    }

    // picks one of the ad unit ids based on the current time
    private static String getAdmobId() {
        String value = INIT_ADMOBS[0];
        try {
            long current = System.currentTimeMillis();
            // currentTimeMillis is positive, so the remainder is 0, 1 or 2; for example 1000 ms
            // gives 1000 % 3 = 1 and picks INIT_ADMOBS[1].
            if((current%3) == 0) {
                value =  INIT_ADMOBS[0];
            } else if((current%3) == 1) {
                value =  INIT_ADMOBS[1];
            } else {
                value =  INIT_ADMOBS[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Opens the same preferences file AdmobAsyncTask writes, found by that class's simple name;
     * with no stored value the enable setting defaults to ADS_ID_ADMOB.
     */
    public AdMobInterstitialHelper(Context context) {
        prefs = context.getSharedPreferences(AdmobAsyncTask.class.getSimpleName(), Context.MODE_PRIVATE);
        mAd = new InterstitialAd(context);

        int admobON = prefs.getInt(KEY_ADMOB_ENABLE, ADS_ID_ADMOB);
        if(admobON == ADS_ID_ADMOB) {
            mAd.setAdUnitId(getAdmobId());
        } else {
            mAd.setAdUnitId(getAdmobId());
        }
    }

    /**
     * Same setup as the one-argument constructor, plus the flag that makes the next successful
     * load show the ad.
     */
    public AdMobInterstitialHelper(Context context, boolean showAdmob) {
        prefs = context.getSharedPreferences(AdmobAsyncTask.class.getSimpleName(), Context.MODE_PRIVATE);
        mAd = new InterstitialAd(context);

        int admobON = prefs.getInt(KEY_ADMOB_ENABLE, ADS_ID_ADMOB);
        if(admobON == ADS_ID_ADMOB) {
            mAd.setAdUnitId(getAdmobId());
        } else {
            mAd.setAdUnitId(getAdmobId());
        }
        showAdAfterLoadDone = showAdmob;
    }

    /**
     * Returns this so it can be chained, as in new
     * AdMobInterstitialHelper(ctx).setListener(l).load().
     */
    public AdMobInterstitialHelper setListener(MyListener lis) {
        listener = lis;
        return this;
    }

    public void load() {
        AdRequest adRequest = null;
        // Either preference flag stops the load entirely, so no listener is attached and a later
        // show() finds nothing loaded.
        boolean removeads = prefs.getBoolean("IS_REMOVED_ADS", false);
        if(removeads) {
            Log.i("tt", "remove ads already");
        } else if(prefs.getBoolean("IS_VN", false)) {
            Log.i("tt", "cannot load ads");
        } else {

            // ADS_ID_ADMOB loads straight away; ADS_ID_STARTAPP also loads but limits the
            // auto-show to ten seconds; any other value returns without loading.
            int admobON = prefs.getInt(KEY_ADMOB_ENABLE, ADS_ID_ADMOB);
            if(admobON == ADS_ID_ADMOB) {
                Log.d("www","show admob");
            } else if(admobON == ADS_ID_STARTAPP) {
                // new Handler() binds to the calling thread's Looper, so in this setting load()
                // must run on a thread that has one, such as the main thread; after 10000 ms the
                // runnable clears the auto-show flag, so an ad that loads later is kept but not
                // shown.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("www","show startapp");
                        showAdAfterLoadDone = false;
                    }
                }, 10000);
            } else {
                Log.d("www","show NOthing");
                return;
            }


            // Devices listed here receive test ads instead of live ones; the same devices are
            // listed again in onAdClosed, so a change must be made in both places.
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("932BC0F3A6CE1358D9188149103BBE6E")
                    .addTestDevice("763FDD86ECB4C08618E736044A27EA7B")
                    .addTestDevice("B53FB0A64A7E1F79B0014B6A494BF37E")
                    .addTestDevice("C2BC5B3947C1F9C9F2E9A7452583C299")
                    .addTestDevice("761118FD5FED942571390A8CFB409576")
                    .addTestDevice("3FAE4E2976A0D9E37A6AA1DA607D9D1D")
                    .addTestDevice("D00843E546ECFB688B6871EC88E40B21")
                    .addTestDevice("2E326DF75AAD727026C9310CFF849395")
                    .addTestDevice("7FC51DDEC19DAEA781D4E2C53347FC12")
                    .addTestDevice("DBC4C6A3929266CC110D6AC957B37ED3")
                    .addTestDevice("7F56C24A74D304D798BC4B26CBE48FA6")
                    .addTestDevice("2E326DF75AAD727026C9310CFF849395")
                    .addTestDevice("15708F0D300B92635D05A45249A33E17");
            requestBuilder.addTestDevice("E7C3E06787B388290A6C323EF2222F92");
            adRequest = requestBuilder.build();

            Log.d("INTERSTITIAL", "Loading...");
            mAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    // show() rechecks the preference flags and isLoaded; the flag is cleared so
                    // later loads, including the one started after closing, do not show on their
                    // own.
                    if(showAdAfterLoadDone) {
                        show();
                        showAdAfterLoadDone = false;
                    }
                    if(listener != null) {
                        listener.onDone();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    // A failed load does not call the listener, and the flag is dropped so a later
                    // load will not show automatically.
                    if(showAdAfterLoadDone) {
                        showAdAfterLoadDone = false;
                    }
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    super.onAdClosed();
                    // Requests the next ad as soon as this one closes; this reload skips the
                    // preference checks in load() and, with the flag already cleared, will not
                    // show by itself.
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    requestBuilder.addTestDevice("932BC0F3A6CE1358D9188149103BBE6E")
                            .addTestDevice("763FDD86ECB4C08618E736044A27EA7B")
                            .addTestDevice("B53FB0A64A7E1F79B0014B6A494BF37E")
                            .addTestDevice("C2BC5B3947C1F9C9F2E9A7452583C299")
                            .addTestDevice("3FAE4E2976A0D9E37A6AA1DA607D9D1D")
                            .addTestDevice("7FC51DDEC19DAEA781D4E2C53347FC12")
                            .addTestDevice("2E326DF75AAD727026C9310CFF849395")
                            .addTestDevice("DBC4C6A3929266CC110D6AC957B37ED3")
                            .addTestDevice("D00843E546ECFB688B6871EC88E40B21")
                            .addTestDevice("7F56C24A74D304D798BC4B26CBE48FA6")
                            .addTestDevice("761118FD5FED942571390A8CFB409576")
                            .addTestDevice("15708F0D300B92635D05A45249A33E17");

                    requestBuilder.addTestDevice("E7C3E06787B388290A6C323EF2222F92");

                    AdRequest adRequest = requestBuilder.build();
                    mAd.loadAd(adRequest);
                }
            });
            mAd.loadAd(adRequest);
        }
    }

    public void show() {
        boolean removeads = prefs.getBoolean("IS_REMOVED_ADS", false);
        if(removeads) {
            Log.i("tt", "remove ads already");
        } else if(prefs.getBoolean("IS_VN", false)) {

        } else {
            // Calling show() before loading finishes only logs a warning, so callers should wait
            // for MyListener.onDone or use the auto-show constructor.
            if (mAd.isLoaded()) {
                Log.d("INTERSTITIAL", "Done loading");
                mAd.show();
            } else {
                Log.w("INTERSTITIAL", "NOT Done loading but show() called");
            }
        }
    }
}

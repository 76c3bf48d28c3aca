/*
 * Checks when AdMobInterstitialHelper loads and shows interstitials by counting its listener calls
 * in done. Before each test, an AdmobAsyncTask runs on the calling thread and writes the ad config
 * into the shared prefs file. The tests then flip IS_REMOVED_ADS, IS_VN and the ads mode to see
 * which of them stop loading and showing.
 */
package com.soldarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.soldarel.tasks.AdmobAsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            app.getSharedPreferences(AdmobAsyncTask.class.getSimpleName(), Context.MODE_PRIVATE);
    private int done = 0;

    @Before
    public void writeConfig() {
        // With AsyncTask work run inline, the config is fully written before any test body starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new AdmobAsyncTask(app).execute();
    }

    /**
     * Starts one load and idles, so done has gone up once for each listener call so far.
     */
    private AdMobInterstitialHelper loaded(AdMobInterstitialHelper helper) {
        helper.setListener(() -> done++).load();
        idle();
        return helper;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowAndLoadTheNextAfterClose() {
        AdMobInterstitialHelper helper = loaded(new AdMobInterstitialHelper(app));
        assertEquals(1, done);

        helper.show();
        idle();
        assertEquals(2, done);
    }

    @Test
    public void showAdmobShowsTheFirstLoadOnly() {
        // With true as the second argument, a single load must already bring done to 2: the helper
        // shows the ad it loaded, and reports again when that ad closes.
        loaded(new AdMobInterstitialHelper(app, true));
        assertEquals(2, done);
    }

    @Test
    public void removedAdsAndVietnamStopLoadAndShow() {
        for (String flag : new String[]{"IS_REMOVED_ADS", "IS_VN"}) {
            done = 0;
            // For each flag, a load with the flag clear makes done 1. With the flag set, neither
            // the show nor a second load may call the listener; the second loaded() idles, so a
            // close posted by show would also be counted. The flag is then cleared for the next
            // round.
            AdMobInterstitialHelper helper = loaded(new AdMobInterstitialHelper(app, false));
            prefs.edit().putBoolean(flag, true).apply();
            helper.show();
            loaded(new AdMobInterstitialHelper(app, false));
            assertEquals(flag, 1, done);
            prefs.edit().putBoolean(flag, false).apply();
        }
    }

    @Test
    public void adsModeChoosesWhetherToLoad() {
        // With ADS_ID_STARTAPP as the mode, a load still reports once. With mode 0, a new helper
        // must not report, so done stays at 1.
        prefs.edit().putInt(AdmobAsyncTask.KEY_ADMOB_ENABLE, AdmobAsyncTask.ADS_ID_STARTAPP).apply();
        loaded(new AdMobInterstitialHelper(app, false));
        assertEquals(1, done);

        prefs.edit().putInt(AdmobAsyncTask.KEY_ADMOB_ENABLE, 0).apply();
        loaded(new AdMobInterstitialHelper(app, false));
        assertEquals(1, done);
    }
}

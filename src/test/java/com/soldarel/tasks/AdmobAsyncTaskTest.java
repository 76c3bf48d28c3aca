/*
 * Checks loadAdmobConfig with the IP-to-country server on a free loopback port, answering for
 * 127.0.0.1. The config keys must be written, and the lookup sets IS_VN true for VN and false
 * otherwise. A failed lookup keeps the earlier IS_VN value but the config is still written. Tasks
 * run on the calling thread, so the prefs are complete once loadAdmobConfig returns, and
 * interstitial loads are counted to see the effect of IS_VN.
 */
package com.soldarel.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.soldarel.AdMobInterstitialHelper;
import com.sun.net.httpserver.HttpServer;

import ipcountry.IpCountryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdmobAsyncTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            app.getSharedPreferences(AdmobAsyncTask.class.getSimpleName(), Context.MODE_PRIVATE);
    /**
     * Set only by loadConfigFrom; it stays null in the test that never starts a server, which is
     * why stopServer checks for null.
     */
    private HttpServer server = null;
    private int done = 0;

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs the config with the IP-to-country stand-in answering country for this machine. */
    private void loadConfigFrom(String country) throws Exception {
        server = IpCountryServer.start(0, Collections.singletonMap("127.0.0.1", country));
        // IP_COUNTRY_LINK is static and shared by the whole process, so every test sets it before
        // loading the config.
        IpTask.IP_COUNTRY_LINK = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AdmobAsyncTask.loadAdmobConfig(app);
    }

    /**
     * Returns 1 if the helper's load completed and 0 if it did not load; done belongs to the test
     * instance, so it starts at 0 in each test.
     */
    private int interstitialLoads() {
        new AdMobInterstitialHelper(app).setListener(() -> done++).load();
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    @Test
    public void configIsWrittenAndVietnamStopsAds() throws Exception {
        loadConfigFrom("VN");
        assertEquals(AdmobAsyncTask.ADS_ID_ADMOB, prefs.getInt(AdmobAsyncTask.KEY_ADMOB_ENABLE, 0));
        assertEquals("ca-app-pub-0000000000000000/0000000004", prefs.getString(AdmobAsyncTask.KEY_ADMOB_ID, null));
        assertEquals(2, prefs.getInt(AdmobAsyncTask.KEY_INT_PLUS, 0));
        assertEquals(3, prefs.getInt(AdmobAsyncTask.KEY_INT_RANDOM, 0));
        assertEquals(1, prefs.getInt(AdmobAsyncTask.KEY_INT_SMART, 0));
        assertTrue(prefs.getBoolean("IS_VN", false));
        // IS_VN is now true, so no load happens and the listener is never called.
        assertEquals(0, interstitialLoads());
    }

    @Test
    public void otherCountryAllowsAds() throws Exception {
        // IS_VN is preset to true so that the assertion below shows the lookup overwrote it with
        // false.
        prefs.edit().putBoolean("IS_VN", true).apply();
        loadConfigFrom("US");
        assertFalse(prefs.getBoolean("IS_VN", true));
        assertEquals(1, interstitialLoads());
    }

    @Test
    public void failedLookupKeepsIsVnAndStillWritesConfig() throws Exception {
        // Binds a free port and closes it straight away, so the link points at a port with no
        // listener. The connection then fails, and IpTask's catch leaves IS_VN untouched.
        try (ServerSocket free = new ServerSocket(0)) {
            IpTask.IP_COUNTRY_LINK = "http://127.0.0.1:" + free.getLocalPort() + "/";
        }
        prefs.edit().putBoolean("IS_VN", true).apply();
        AdmobAsyncTask.loadAdmobConfig(app);
        assertTrue(prefs.getBoolean("IS_VN", false));
        // The ad mode is written even though the lookup failed.
        assertEquals(AdmobAsyncTask.ADS_ID_ADMOB, prefs.getInt(AdmobAsyncTask.KEY_ADMOB_ENABLE, 0));
    }
}

/*
 * Runs the plug-in's public calls in the order a game would use them and prints each result. The
 * ad config comes first so that its prefs, including IS_VN from a lookup against a local
 * IP-to-country server answering US, exist before the interstitial reads them. Alarms, help rows
 * and both ads follow. Every call whose result arrives through the main looper is followed by
 * idle(), so the listener lines print before the next step.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrinor.help.HelpAdapter;
import com.ralrinor.sgame.PluginCallback;
import com.ralrinor.sgame.R;
import com.ralrinor.sgame.RewardAdHelper;
import com.ralrinor.sgame.rev.AlarmReceiver;
import com.soldarel.AdMobInterstitialHelper;
import com.soldarel.tasks.AdmobAsyncTask;
import com.soldarel.tasks.IpTask;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;

import ipcountry.IpCountryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.Date;

/**
 * Does the game's part under Robolectric: starts the Unity player stand-in and calls the plug-in as
 * the game's scripts would, then prints what came back. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Drains every message queued on the paused main looper, which is where InterstitialAd and
     * RewardedVideoAd post their load, close and reward events; without it no listener would have
     * run yet.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        // Sends Robolectric's Log output to stdout, so the plug-in's own logging appears between
        // the printed results.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        // Ad config, with IpTask asking the IP-to-country stand-in on this machine; the tasks run at once.
        HttpServer server = IpCountryServer.start(0, Collections.singletonMap("127.0.0.1", "US"));
        // Port 0 made the server bind a free port, so the link is built from the port it actually
        // got; IP_COUNTRY_LINK is static, so it stays set for the rest of the run.
        IpTask.IP_COUNTRY_LINK = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Running AsyncTask work on the calling thread lets the lookup finish inside
        // loadAdmobConfig, which is why the server can be stopped on the very next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdmobAsyncTask.loadAdmobConfig(activity);
        server.stop(0);
        System.out.println("Ad config: " + activity.getSharedPreferences(
                AdmobAsyncTask.class.getSimpleName(), Context.MODE_PRIVATE).getAll());

        // Each alarm's PendingIntent still holds its broadcast intent, and the TIME_OF_DAY extra
        // there is the hour; -1 would show an alarm that lacks it.
        AlarmReceiver.scheduleNotification(activity);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            System.out.println("Alarm for hour " + shadowOf(alarm.operation).getSavedIntent()
                    .getIntExtra(AlarmReceiver.TIME_OF_DAY, -1) + " at " + new Date(alarm.triggerAtTime));
        }

        ListView list = new ListView(activity);
        HelpAdapter help = new HelpAdapter(activity);
        list.setAdapter(help);
        activity.setContentView(list);
        for (int i = 0; i < help.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so the
            // rows can be read without laying out the list.
            TextView text = help.getView(i, null, list).findViewById(R.id.txt_item_explain);
            System.out.println("Help row " + i + ": " + text.getText());
        }

        // The anonymous PluginCallback takes the game's side; setPluginCallback returns the
        // helper, so it can be chained.
        RewardAdHelper reward = RewardAdHelper.init(activity).setPluginCallback(new PluginCallback() {
            public void onRewarded() { System.out.println("Game heard: onRewarded"); }
            public void onRewardedVideoAdClosed() { System.out.println("Game heard: onRewardedVideoAdClosed"); }
            public void onRewardedVideoAdFailedToLoad() { System.out.println("Game heard: onRewardedVideoAdFailedToLoad"); }
        });
        reward.load(RewardAdHelper.REWARD_AD_ID);
        idle();
        System.out.println("Rewarded ad loaded: " + reward.isAdLoaded());
        // Once idle() runs, RewardAdHelperTest expects onRewarded and then
        // onRewardedVideoAdClosed, in that order.
        reward.show();
        idle();

        // AdMobInterstitialHelperTest expects onDone once when the load finishes and again after
        // the shown ad closes, as long as the prefs allow ads.
        AdMobInterstitialHelper interstitial = new AdMobInterstitialHelper(activity)
                .setListener(() -> System.out.println("Game heard: interstitial onDone"));
        interstitial.load();
        idle();
        interstitial.show();
        idle();
    }
}

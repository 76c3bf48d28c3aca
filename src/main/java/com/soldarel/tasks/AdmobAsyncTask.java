/*
 * Writes a fixed ad configuration into the shared preferences named after this class, which
 * AdMobInterstitialHelper opens under the same name. doInBackground stores ADS_ID_ADMOB as the
 * enable setting, one ad unit id and three integer settings, each with its own edit and apply.
 * loadAdmobConfig starts this task and an IpTask on the shared thread pool.
 */
package com.soldarel.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

public class AdmobAsyncTask extends AsyncTask<Void, Void, Void> {
    private static final String ADMOB_ID_LINK = "http://config.example/int_series.txt";

    public static final String KEY_ADMOB_ENABLE = "Keys.KEY_ADMOB_ENABLE";
    public static final String KEY_ADMOB_ID = "Keys.KEY_ADMOB_ID";

    public static final String KEY_INT_PLUS = "Keys.KEY_INT_PLUS";
    public static final String KEY_INT_RANDOM = "Keys.KEY_INT_RANDOM";
    public static final String KEY_INT_SMART = "Keys.KEY_INT_SMART";

    public static final int ADS_ID_ADMOB = 1;
    public static final int ADS_ID_STARTAPP = 2;


    private Context mContext = null;
    private SharedPreferences prefs = null;

    public AdmobAsyncTask(Context ctx) {
        mContext = ctx;
        prefs = ctx.getSharedPreferences(AdmobAsyncTask.class.getSimpleName(), Context.MODE_PRIVATE);
        mPackage = ctx.getPackageName();
    }

    private String mPackage = null;

    /**
     * Static, so it is shared by every instance; a task that starts while another is still writing
     * returns without writing.
     */
    private static boolean isRunning = false;

    @Override
    protected Void doInBackground(Void... params) {
        if(isRunning) {
            return null;
        }
        try {
            isRunning = true;

            int admobEnable = ADS_ID_ADMOB;
            String admobId = "ca-app-pub-0000000000000000/0000000004";
            int int_plus = 2;
            int int_rand = 3;
            int int_smart = 1;

            prefs.edit().putInt(KEY_ADMOB_ENABLE, admobEnable).apply();
            prefs.edit().putString(KEY_ADMOB_ID, admobId).apply();

            prefs.edit().putInt(KEY_INT_PLUS, int_plus).apply();
            prefs.edit().putInt(KEY_INT_RANDOM, int_rand).apply();
            prefs.edit().putInt(KEY_INT_SMART, int_smart).apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reset in finally so an exception during the writes does not block later runs.
            isRunning = false;
        }
        return null;
    }

    /**
     * Both tasks run concurrently on THREAD_POOL_EXECUTOR, so neither waits for the other and this
     * method returns at once.
     */
    public static void loadAdmobConfig(Context ctx) {
        AdmobAsyncTask task = new AdmobAsyncTask(ctx);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        IpTask ipTask = new IpTask(ctx);
        ipTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}

package com.soldarel.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks an IP-to-country web service for the country of this device's IP address and stores IS_VN
 * (true for Vietnam) in the prefs file that AdmobAsyncTask writes and AdMobInterstitialHelper reads.
 * When the lookup fails IS_VN keeps its value.
 */
public class IpTask extends AsyncTask<Void, Void, Void> {
    /**
     * The service answers a GET with the caller's two-letter country code.
     */
    public static String IP_COUNTRY_LINK = "http://ipcountry.example/";

    private SharedPreferences prefs = null;

    public IpTask(Context ctx) {
        prefs = ctx.getSharedPreferences(AdmobAsyncTask.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(IP_COUNTRY_LINK).openConnection();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String country = reader.readLine().trim();
                prefs.edit().putBoolean("IS_VN", "VN".equalsIgnoreCase(country)).apply();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

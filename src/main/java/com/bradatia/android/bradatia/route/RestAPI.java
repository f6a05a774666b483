/*
 * Fetches the settings document from the server_url string plus "settings" on a new thread and
 * parses it with Gson into a SettingResponse. The result goes to the listener through a Handler on
 * the main looper. The context field has to be set first, as RestAPI_ does, because getSetting
 * reads the URL from it.
 */
package com.bradatia.android.bradatia.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bradatia.android.bradatia.R;
import com.bradatia.android.bradatia.model.response.product.SettingResponse;
import com.bradatia.android.bradatia.service.RouteListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls the app's server at the server_url setting. Requests run off the main thread; the answer, or
 * null when the request fails, is handed to the listener on the main thread.
 */
public class RestAPI {
    public static final String TAG = RestAPI.class.getSimpleName();
    protected Context context;

    public void getSetting(RouteListener<SettingResponse> listener) {
        String url = this.context.getString(R.string.server_url) + "settings";
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            SettingResponse response = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    // Gson yields null for an empty body, so the listener can receive null even
                    // when nothing throws.
                    response = new Gson().fromJson(reader, SettingResponse.class);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | JsonParseException e) {
                Log.e(TAG, "getSetting: " + url, e);
            }
            // Copied into an effectively final local because the lambda cannot capture the
            // reassigned response.
            SettingResponse answer = response;
            mainHandler.post(() -> listener.onSuccess(answer));
        }).start();
    }
}

/*
 * Fetches a push token for the sender id in gcm_defaultSenderId on the service's worker thread. It
 * keeps the token in QuickstartPreferences.deviceToken and records success in the
 * SENT_TOKEN_TO_SERVER preference. It then broadcasts registrationComplete locally, with the token
 * under DEVICE_TOKEN when one was obtained.
 */
package com.bradatia.android.bradatia;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Gets the device token for push messages, keeps it and tells the home screen through the local
 * "registrationComplete" broadcast, without a token when none could be had.
 */
public class RegistrationIntentService extends IntentService {
    public static final String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        // Stays false when getToken throws or returns null, so the stored flag records only a
        // token actually received.
        boolean sent = false;
        try {
            String token = FirebaseInstanceId.getInstance().getToken(getString(R.string.gcm_defaultSenderId), "FCM");
            QuickstartPreferences.deviceToken = token;
            registrationComplete.putExtra(QuickstartPreferences.DEVICE_TOKEN, token);
            sent = token != null;
        } catch (Exception e) {
            Log.i(TAG, "Failed to get a device token", e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, sent).apply();
        // Sent after a caught failure too, so the receiver also hears about a failed registration.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
